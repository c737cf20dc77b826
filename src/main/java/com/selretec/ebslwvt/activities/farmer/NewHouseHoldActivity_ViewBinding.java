/*
 * Connects NewHouseHoldActivity's annotated fields, including edt_hh_other_name, to views in its
 * layout and routes taps on the send button to submit; unbind clears them again. Each lookup
 * throws an exception naming the field or method when the id is missing or the view has the wrong
 * type.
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

public class NewHouseHoldActivity_ViewBinding implements Unbinder {
  private NewHouseHoldActivity target;

  private View btSendView;

  public NewHouseHoldActivity_ViewBinding(NewHouseHoldActivity target) {
    // With no source view given, views are found under the window's decor view, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public NewHouseHoldActivity_ViewBinding(final NewHouseHoldActivity target, View source) {
    this.target = target;

    View view;
    target.rv_root = Utils.findRequiredViewAsType(source, R.id.content, "field 'rv_root'", RelativeLayout.class);
    target.edt_hh_name = Utils.findRequiredViewAsType(source, R.id.et_hh_name, "field 'edt_hh_name'", EditText.class);
    target.edt_hh_description = Utils.findRequiredViewAsType(source, R.id.et_hh_description, "field 'edt_hh_description'", EditText.class);
    target.edt_hh_other_name = Utils.findRequiredViewAsType(source, R.id.et_hh_other_name, "field 'edt_hh_other_name'", EditText.class);
    target.velnerabilitySpinner = Utils.findRequiredViewAsType(source, R.id.edt_hh_vulnerability, "field 'velnerabilitySpinner'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.bt_send, "method 'submit'");
    btSendView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so one tap triggers
    // only one submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    NewHouseHoldActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_root = null;
    target.edt_hh_name = null;
    target.edt_hh_description = null;
    target.edt_hh_other_name = null;
    target.velnerabilitySpinner = null;

    // Removing the listener stops the button from keeping the activity reachable after unbind.
    btSendView.setOnClickListener(null);
    btSendView = null;
  }
}
