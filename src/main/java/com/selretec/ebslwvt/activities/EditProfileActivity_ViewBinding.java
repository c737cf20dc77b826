/*
 * Connects EditProfileActivity's annotated fields to their views and routes clicks on the submit
 * button to proceed, then undoes that in unbind. The one-argument constructor searches the
 * activity's window decor view. The two-argument constructor looks up each id in the given view
 * and throws if a view is missing or of the wrong type. Clicks pass through a debouncing listener.
 * unbind clears the target and all five views and removes the listener, and a second call throws.
 */
package com.selretec.ebslwvt.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selretec.ebslwvt.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class EditProfileActivity_ViewBinding implements Unbinder {
  private EditProfileActivity target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View btnSignupSubmitView;

  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    this.target = target;

    View view;
    target.edt_fname = Utils.findRequiredViewAsType(source, R.id.et_fname, "field 'edt_fname'", EditText.class);
    target.edt_lname = Utils.findRequiredViewAsType(source, R.id.et_lname, "field 'edt_lname'", EditText.class);
    target.edt_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'edt_email'", EditText.class);
    target.edt_phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'edt_phone'", TextView.class);
    target.photo_preview = Utils.findRequiredViewAsType(source, R.id.imagePreviw, "field 'photo_preview'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_signup_submit, "method 'proceed'");
    btnSignupSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.proceed();
      }
    });
  }

  @Override
  public void unbind() {
    EditProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_fname = null;
    target.edt_lname = null;
    target.edt_email = null;
    target.edt_phone = null;
    target.photo_preview = null;

    btnSignupSubmitView.setOnClickListener(null);
    btnSignupSubmitView = null;
  }
}
