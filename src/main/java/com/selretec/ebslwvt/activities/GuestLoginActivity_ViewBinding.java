/*
 * Connects the guest login layout's three text fields and type spinner to the activity, and sends
 * login button clicks to onLoginClick. The button has no field on the activity, so its view is
 * kept here only so unbind can remove the listener.
 */
package com.selretec.ebslwvt.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selretec.ebslwvt.R;

public class GuestLoginActivity_ViewBinding implements Unbinder {
  private GuestLoginActivity target;

  private View loginButtonView;

  public GuestLoginActivity_ViewBinding(GuestLoginActivity target) {
    // The window's decor view serves as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public GuestLoginActivity_ViewBinding(final GuestLoginActivity target, View source) {
    this.target = target;

    View view;
    target.et_guest_name = Utils.findRequiredViewAsType(source, R.id.et_guest_name, "field 'et_guest_name'", EditText.class);
    target.et_guest_email = Utils.findRequiredViewAsType(source, R.id.et_guest_email, "field 'et_guest_email'", EditText.class);
    target.typeSpinner = Utils.findRequiredViewAsType(source, R.id.guest_type_spinner, "field 'typeSpinner'", Spinner.class);
    target.et_guest_position = Utils.findRequiredViewAsType(source, R.id.et_guest_position, "field 'et_guest_position'", EditText.class);
    // The description names only the method, since the button is never stored on the activity.
    view = Utils.findRequiredView(source, R.id.bt_login, "method 'onLoginClick'");
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
  }

  @Override
  public void unbind() {
    GuestLoginActivity target = this.target;
    // Clearing target first makes any later unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_guest_name = null;
    target.et_guest_email = null;
    target.typeSpinner = null;
    target.et_guest_position = null;

    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
