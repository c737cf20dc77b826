/*
 * Looks up LoginActivity's spinner, phone field, country picker and password field in the given
 * view tree and writes them into the activity's fields. It then puts a click listener on each of
 * four views that calls the matching activity method. The views are kept in fields so that unbind
 * can detach those listeners. unbind may run only once, and a second call throws.
 */
package com.selretec.ebslwvt;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;

/**
 * Binds LoginActivity's four input views and the clicks of its login button and its register,
 * forgot-password and guest links.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View registerLinkView;

  private View forgotPasswordView;

  private View guestLoginView;

  private View loginButtonView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set with
    // setContentView or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description when the id is missing or the view
    // is of another type.
    target.userType = Utils.findRequiredViewAsType(source, R.id.officer_type_spinner, "field 'userType'", Spinner.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.officer_phone, "field 'et_phone'", EditText.class);
    target.et_country_picker = Utils.findRequiredViewAsType(source, R.id.ccp, "field 'et_country_picker'", CountryCodePicker.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_link, "method 'register'");
    registerLinkView = view;
    // The debouncing listener drops a repeat tap that arrives before the first one has been
    // handled, so a quick double tap calls register once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgot_password, "method 'reset'");
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reset();
      }
    });
    view = Utils.findRequiredView(source, R.id.guest_login, "method 'guestLogin'");
    guestLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.guestLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_button, "method 'onLoginClick'");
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
    LoginActivity target = this.target;
    // Clearing the target before the other steps makes this check reject a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userType = null;
    target.et_phone = null;
    target.et_country_picker = null;
    target.et_password = null;

    registerLinkView.setOnClickListener(null);
    registerLinkView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
    guestLoginView.setOnClickListener(null);
    guestLoginView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
