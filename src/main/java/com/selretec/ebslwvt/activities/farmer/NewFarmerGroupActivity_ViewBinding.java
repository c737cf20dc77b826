/*
 * Connects NewFarmerGroupActivity's annotated fields to views in its layout and routes taps on the
 * send button to submit; unbind undoes both. Each lookup throws an exception naming the field or
 * method if the id is missing or the view has the wrong type.
 */
package com.selretec.ebslwvt.activities.farmer;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selretec.ebslwvt.R;

public class NewFarmerGroupActivity_ViewBinding implements Unbinder {
  private NewFarmerGroupActivity target;

  private View btSendView;

  public NewFarmerGroupActivity_ViewBinding(NewFarmerGroupActivity target) {
    // With no source view given, views are looked up under the window's decor view, which must
    // already hold the inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  public NewFarmerGroupActivity_ViewBinding(final NewFarmerGroupActivity target, View source) {
    this.target = target;

    View view;
    target.rv_root = Utils.findRequiredViewAsType(source, R.id.content, "field 'rv_root'", RelativeLayout.class);
    target.edt_group_name = Utils.findRequiredViewAsType(source, R.id.et_group_name, "field 'edt_group_name'", EditText.class);
    target.edt_group_description = Utils.findRequiredViewAsType(source, R.id.et_group_description, "field 'edt_group_description'", EditText.class);
    target.regTypeSpinner = Utils.findRequiredViewAsType(source, R.id.edt_group_reg_type, "field 'regTypeSpinner'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.bt_send, "method 'submit'");
    btSendView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so one tap starts
    // only one submission.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    NewFarmerGroupActivity target = this.target;
    // unbind may run only once, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_root = null;
    target.edt_group_name = null;
    target.edt_group_description = null;
    target.regTypeSpinner = null;

    // The listener is removed so the button no longer holds a reference to the activity.
    btSendView.setOnClickListener(null);
    btSendView = null;
  }
}
