/*
 * Connects an EnterpriseEditActivity to its layout. The constructor looks up each required view by
 * id and stores it in the activity's fields. It also makes a click on the submit button call the
 * activity's proceed method through a debouncing listener. unbind undoes this once: it nulls every
 * bound field and detaches the click listener, and a second call throws.
 */
package com.selretec.ebslwvt.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selretec.ebslwvt.R;

public class EnterpriseEditActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null afterwards marks the bindings as released.
   */
  private EnterpriseEditActivity target;

  /**
   * Keeps the submit button so unbind can remove the listener from the same view it was set on.
   */
  private View view7f0a0105;

  public EnterpriseEditActivity_ViewBinding(EnterpriseEditActivity target) {
    // Searches from the window's decor view, so the activity's content view must be set before
    // this runs or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public EnterpriseEditActivity_ViewBinding(final EnterpriseEditActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is not found or the view has another type; the quoted text
    // names the field in that error.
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
    target.edt_email_address = Utils.findRequiredViewAsType(source, R.id.et_email_address, "field 'edt_email_address'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_submit, "method 'proceed'");
    view7f0a0105 = view;
    // The debouncing listener ignores further clicks until the first has been handled, so a quick
    // double tap does not run proceed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.proceed();
      }
    });
  }

  @Override
  public void unbind() {
    EnterpriseEditActivity target = this.target;
    // A null target means unbind already ran; a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.edt_email_address = null;

    // Removing the listener drops the button's reference to the anonymous listener, which holds
    // the activity.
    view7f0a0105.setOnClickListener(null);
    view7f0a0105 = null;
  }
}
