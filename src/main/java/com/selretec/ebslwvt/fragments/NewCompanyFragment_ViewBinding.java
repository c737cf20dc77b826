/*
 * Binds NewCompanyFragment's form views to its fields and its submit button to proceed(), and
 * undoes this in unbind. The constructor looks up each view by id in the given root, and Utils
 * reports a view that is missing or of the wrong type using the supplied description. unbind nulls
 * the fields and removes the click listener. Calling unbind a second time throws.
 */
package com.selretec.ebslwvt.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selretec.ebslwvt.R;

public class NewCompanyFragment_ViewBinding implements Unbinder {
  private NewCompanyFragment target;

  /**
   * Kept only so unbind can detach the listener from the submit button.
   */
  private View btSubmitView;

  @UiThread
  public NewCompanyFragment_ViewBinding(final NewCompanyFragment target, View source) {
    this.target = target;

    View view;
    target.phone_prefix = Utils.findRequiredViewAsType(source, R.id.phone_prefix, "field 'phone_prefix'", Spinner.class);
    target.edt_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'edt_phone'", EditText.class);
    target.edt_fname = Utils.findRequiredViewAsType(source, R.id.officer_first_name, "field 'edt_fname'", EditText.class);
    target.edt_address = Utils.findRequiredViewAsType(source, R.id.address, "field 'edt_address'", EditText.class);
    target.edt_enterprise_owner = Utils.findRequiredViewAsType(source, R.id.enterprise_owner, "field 'edt_enterprise_owner'", EditText.class);
    target.edt_enterprise_employees = Utils.findRequiredViewAsType(source, R.id.enterprise_employees, "field 'edt_enterprise_employees'", EditText.class);
    target.edt_enterprise_assets = Utils.findRequiredViewAsType(source, R.id.enterprise_assets, "field 'edt_enterprise_assets'", EditText.class);
    target.edt_idnum = Utils.findRequiredViewAsType(source, R.id.farmer_idnumber, "field 'edt_idnum'", EditText.class);
    target.cpgSpinner = Utils.findRequiredViewAsType(source, R.id.cpg_spinner, "field 'cpgSpinner'", Spinner.class);
    target.enterpriseType = Utils.findRequiredViewAsType(source, R.id.enterprise_spinner, "field 'enterpriseType'", Spinner.class);
    target.registrationeType = Utils.findRequiredViewAsType(source, R.id.type_of_reg, "field 'registrationeType'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.bt_submit, "method 'proceed'");
    btSubmitView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not start two
    // uploads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.proceed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCompanyFragment target = this.target;
    // target is cleared on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phone_prefix = null;
    target.edt_phone = null;
    target.edt_fname = null;
    target.edt_address = null;
    target.edt_enterprise_owner = null;
    target.edt_enterprise_employees = null;
    target.edt_enterprise_assets = null;
    target.edt_idnum = null;
    target.cpgSpinner = null;
    target.enterpriseType = null;
    target.registrationeType = null;

    // Removing the listener stops it from holding a reference to the fragment after unbinding.
    btSubmitView.setOnClickListener(null);
    btSubmitView = null;
  }
}
