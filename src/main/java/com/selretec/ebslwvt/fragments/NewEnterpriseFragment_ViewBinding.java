/*
 * Binds the views of a new-enterprise form into the fields of a NewEnterpriseFragment and routes
 * taps on the submit button to its proceed method. The constructor looks up every view in the
 * given root, and unbind later clears those fields and detaches the click listener. The object
 * must be built once with an inflated root, then unbound at most once.
 */
package com.selretec.ebslwvt.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selretec.ebslwvt.R;

public class NewEnterpriseFragment_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the fragment; setting it to null is what marks the bindings as
   * cleared.
   */
  private NewEnterpriseFragment target;

  /**
   * Keeps the submit button so unbind can remove its click listener.
   */
  private View view7f0a0105;

  /**
   * Each required lookup throws if the id is absent from source or the view has a different type,
   * naming the quoted field in the message, so source must be the layout that holds all these ids.
   */
  public NewEnterpriseFragment_ViewBinding(final NewEnterpriseFragment target, View source) {
    this.target = target;

    target.phone_prefix = Utils.findRequiredViewAsType(source, R.id.phone_prefix, "field 'phone_prefix'", Spinner.class);
    target.edt_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'edt_phone'", EditText.class);
    target.edt_fname = Utils.findRequiredViewAsType(source, R.id.officer_first_name, "field 'edt_fname'", EditText.class);
    target.edt_address = Utils.findRequiredViewAsType(source, R.id.address, "field 'edt_address'", EditText.class);
    target.edt_enterprise_owner = Utils.findRequiredViewAsType(source, R.id.enterprise_owner, "field 'edt_enterprise_owner'", EditText.class);
    target.edt_enterprise_employees = Utils.findRequiredViewAsType(source, R.id.enterprise_employees, "field 'edt_enterprise_employees'", EditText.class);
    target.edt_enterprise_assets = Utils.findRequiredViewAsType(source, R.id.enterprise_assets, "field 'edt_enterprise_assets'", EditText.class);
    target.edt_idnum = Utils.findRequiredViewAsType(source, R.id.farmer_idnumber, "field 'edt_idnum'", EditText.class);
    target.edt_bank_acc_name = Utils.findRequiredViewAsType(source, R.id.b_acc_name, "field 'edt_bank_acc_name'", EditText.class);
    target.edt_bank_acc_number = Utils.findRequiredViewAsType(source, R.id.b_acc_number, "field 'edt_bank_acc_number'", EditText.class);
    target.edt_bank_name = Utils.findRequiredViewAsType(source, R.id.b_bank_name, "field 'edt_bank_name'", EditText.class);
    target.edt_bank_branch = Utils.findRequiredViewAsType(source, R.id.b_branch, "field 'edt_bank_branch'", EditText.class);
    target.edt_m_acc_name = Utils.findRequiredViewAsType(source, R.id.m_acc_name, "field 'edt_m_acc_name'", EditText.class);
    target.edt_m_acc_number = Utils.findRequiredViewAsType(source, R.id.m_acc_number, "field 'edt_m_acc_number'", EditText.class);
    target.edt_m_provider = Utils.findRequiredViewAsType(source, R.id.m_provider, "field 'edt_m_provider'", EditText.class);
    target.edt_m_id_number = Utils.findRequiredViewAsType(source, R.id.m_id_number, "field 'edt_m_id_number'", EditText.class);
    target.cpgSpinner = Utils.findRequiredViewAsType(source, R.id.cpg_spinner, "field 'cpgSpinner'", Spinner.class);
    target.enterpriseType = Utils.findRequiredViewAsType(source, R.id.enterprise_spinner, "field 'enterpriseType'", Spinner.class);
    target.registrationeType = Utils.findRequiredViewAsType(source, R.id.type_of_reg, "field 'registrationeType'", Spinner.class);
    target.edt_email_address = Utils.findRequiredViewAsType(source, R.id.et_email_address, "field 'edt_email_address'", EditText.class);
    // Only a click listener is needed here, so the view is not cast to a narrower type.
    View view = Utils.findRequiredView(source, R.id.bt_submit, "method 'proceed'");
    view7f0a0105 = view;
    // The debouncing listener ignores a second tap that comes right after the first, so a quick
    // double tap runs proceed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.proceed();
      }
    });
  }

  @Override
  public void unbind() {
    NewEnterpriseFragment target = this.target;
    // A second unbind fails loudly instead of doing nothing, since target was nulled on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines the fragment's view fields are null, so code touching them after unbind
    // must check for null.
    target.phone_prefix = null;
    target.edt_phone = null;
    target.edt_fname = null;
    target.edt_address = null;
    target.edt_enterprise_owner = null;
    target.edt_enterprise_employees = null;
    target.edt_enterprise_assets = null;
    target.edt_idnum = null;
    target.edt_bank_acc_name = null;
    target.edt_bank_acc_number = null;
    target.edt_bank_name = null;
    target.edt_bank_branch = null;
    target.edt_m_acc_name = null;
    target.edt_m_acc_number = null;
    target.edt_m_provider = null;
    target.edt_m_id_number = null;
    target.cpgSpinner = null;
    target.enterpriseType = null;
    target.registrationeType = null;
    target.edt_email_address = null;

    // Detaching the listener stops the button from keeping a path back to the fragment through the
    // captured target.
    view7f0a0105.setOnClickListener(null);
    view7f0a0105 = null;
  }
}
