/*
 * Wires a ResetPasswordActivity's fields to views under a source view and sends taps on the reset
 * button to the activity's proceed method. Each lookup is required, so a missing or wrongly typed
 * view throws rather than leaving a field null. unbind reverses the work: it nulls the fields,
 * detaches the button listener and refuses a second call.
 */
package com.selretec.ebslwvt;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  private ResetPasswordActivity target;

  /**
   * Keeps the reset button apart from the btn_reset field so unbind can still reach it and detach
   * its listener after that field is nulled.
   */
  private View view7f0a0101;

  /**
   * Uses the window's decor view as the lookup root, so it must be called after setContentView;
   * before that, the required lookups would not find their views.
   */
  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_country_picker = Utils.findRequiredViewAsType(source, R.id.phone_prefix, "field 'et_country_picker'", CountryCodePicker.class);
    target.edt_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'edt_code'", EditText.class);
    target.edt_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'edt_password'", EditText.class);
    // The button is fetched untyped first because one view serves as both the btn_reset field and
    // the click source; the description names both for the error message.
    view = Utils.findRequiredView(source, R.id.bt_reset_pass, "field 'btn_reset' and method 'proceed'");
    target.btn_reset = Utils.castView(view, R.id.bt_reset_pass, "field 'btn_reset'", Button.class);
    view7f0a0101 = view;
    // DebouncingOnClickListener ignores further clicks until a runnable it posts to the view has
    // run, so a quick double tap calls proceed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.proceed();
      }
    });
    target.edt_confirm_password = Utils.findRequiredViewAsType(source, R.id.confirm_new_password, "field 'edt_confirm_password'", EditText.class);
    target.phone_r_layout = Utils.findRequiredViewAsType(source, R.id.phone_layout, "field 'phone_r_layout'", LinearLayout.class);
    target.pass_wrapper = Utils.findRequiredViewAsType(source, R.id.passwordWrapper, "field 'pass_wrapper'", TextInputLayout.class);
    target.pass_confirm_wrapper = Utils.findRequiredViewAsType(source, R.id.ConfirmpasswordWrapper, "field 'pass_confirm_wrapper'", TextInputLayout.class);
    target.code_wrapper = Utils.findRequiredViewAsType(source, R.id.CodedWrapper, "field 'code_wrapper'", TextInputLayout.class);
    target.userType = Utils.findRequiredViewAsType(source, R.id.officer_type_spinner, "field 'userType'", Spinner.class);
  }

  @Override
  public void unbind() {
    ResetPasswordActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_phone = null;
    target.et_country_picker = null;
    target.edt_code = null;
    target.edt_password = null;
    target.btn_reset = null;
    target.edt_confirm_password = null;
    target.phone_r_layout = null;
    target.pass_wrapper = null;
    target.pass_confirm_wrapper = null;
    target.code_wrapper = null;
    target.userType = null;

    // Removing the listener drops the anonymous class's hold on the activity, which the view would
    // otherwise keep.
    view7f0a0101.setOnClickListener(null);
    view7f0a0101 = null;
  }
}
