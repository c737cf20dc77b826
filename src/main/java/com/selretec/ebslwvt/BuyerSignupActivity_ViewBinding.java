/*
 * Connects BuyerSignupActivity's annotated fields to views found under a root view, and routes
 * taps on the submit button to proceed. unbind reverses this by clearing every field and the click
 * listener, and it may run only once.
 */
package com.selretec.ebslwvt;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;

public class BuyerSignupActivity_ViewBinding implements Unbinder {
  private BuyerSignupActivity target;

  private View view7f0a0115;

  /**
   * Uses the window's decor view as the root, so it must run after setContentView has inflated the
   * layout.
   */
  public BuyerSignupActivity_ViewBinding(BuyerSignupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BuyerSignupActivity_ViewBinding(final BuyerSignupActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.edt_fname = Utils.findRequiredViewAsType(source, R.id.officer_fname, "field 'edt_fname'", EditText.class);
    target.edt_lname = Utils.findRequiredViewAsType(source, R.id.officer_lname, "field 'edt_lname'", EditText.class);
    target.edt_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'edt_phone'", EditText.class);
    target.edt_password = Utils.findRequiredViewAsType(source, R.id.officer_password, "field 'edt_password'", EditText.class);
    target.edt_resid = Utils.findRequiredViewAsType(source, R.id.res_id, "field 'edt_resid'", EditText.class);
    target.phone_prefix = Utils.findRequiredViewAsType(source, R.id.phone_prefix, "field 'phone_prefix'", CountryCodePicker.class);
    target.edt_confirmpassword = Utils.findRequiredViewAsType(source, R.id.officer_confirm_password, "field 'edt_confirmpassword'", EditText.class);
    target.edt_resid_wrap = Utils.findRequiredViewAsType(source, R.id.res_id_wrapper, "field 'edt_resid_wrap'", LinearLayout.class);
    target.terms_checkbox = Utils.findRequiredViewAsType(source, R.id.checkBox1, "field 'terms_checkbox'", CheckBox.class);
    target.sla_checkbox = Utils.findRequiredViewAsType(source, R.id.slaCheckbox, "field 'sla_checkbox'", CheckBox.class);
    target.privacy_checkbox = Utils.findRequiredViewAsType(source, R.id.privacyCheckbox, "field 'privacy_checkbox'", CheckBox.class);
    target.safe_guarding_checkbox = Utils.findRequiredViewAsType(source, R.id.safeguardingcheckbox, "field 'safe_guarding_checkbox'", CheckBox.class);
    target.child_protection_checkbox = Utils.findRequiredViewAsType(source, R.id.childprotectionCheckbox, "field 'child_protection_checkbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_signup_submit, "method 'proceed'");
    // Kept so unbind can detach the listener later.
    view7f0a0115 = view;
    // The debouncing listener drops taps that arrive while an earlier one is still pending, so a
    // quick double tap calls proceed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.proceed();
      }
    });
  }

  @Override
  public void unbind() {
    BuyerSignupActivity target = this.target;
    // Calling unbind a second time throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding the views after unbinding.
    target.edt_fname = null;
    target.edt_lname = null;
    target.edt_phone = null;
    target.edt_password = null;
    target.edt_resid = null;
    target.phone_prefix = null;
    target.edt_confirmpassword = null;
    target.edt_resid_wrap = null;
    target.terms_checkbox = null;
    target.sla_checkbox = null;
    target.privacy_checkbox = null;
    target.safe_guarding_checkbox = null;
    target.child_protection_checkbox = null;

    // Removes the listener, which captured target, so the button no longer refers to the activity.
    view7f0a0115.setOnClickListener(null);
    view7f0a0115 = null;
  }
}
