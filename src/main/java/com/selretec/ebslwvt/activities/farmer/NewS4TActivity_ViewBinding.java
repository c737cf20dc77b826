/*
 * Connects NewS4TActivity's fields to views in its layout and routes taps on the send button to
 * submit. Each view is looked up as required, and the button listener is debounced. The button is
 * kept in a field, so unbind can detach that listener and clear every bound field.
 */
package com.selretec.ebslwvt.activities.farmer;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selretec.ebslwvt.R;
import com.google.android.material.textfield.TextInputEditText;

public class NewS4TActivity_ViewBinding implements Unbinder {
  private NewS4TActivity target;

  private View view7f0a0102;

  @UiThread
  public NewS4TActivity_ViewBinding(NewS4TActivity target) {
    // With no view given, the window's decor view is searched, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewS4TActivity_ViewBinding(final NewS4TActivity target, View source) {
    this.target = target;

    View view;
    target.rv_root = Utils.findRequiredViewAsType(source, R.id.content, "field 'rv_root'", RelativeLayout.class);
    target.edt_group_name = Utils.findRequiredViewAsType(source, R.id.et_group_name, "field 'edt_group_name'", TextInputEditText.class);
    target.edt_group_description = Utils.findRequiredViewAsType(source, R.id.et_group_description, "field 'edt_group_description'", TextInputEditText.class);
    target.regTypeSpinner = Utils.findRequiredViewAsType(source, R.id.edt_group_reg_type, "field 'regTypeSpinner'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.bt_send, "method 'submit'");
    view7f0a0102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // DebouncingOnClickListener forwards the tap, so repeated quick taps do not call submit
        // more than once at a time.
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewS4TActivity target = this.target;
    // A second unbind throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_root = null;
    target.edt_group_name = null;
    target.edt_group_description = null;
    target.regTypeSpinner = null;

    view7f0a0102.setOnClickListener(null);
    view7f0a0102 = null;
  }
}
