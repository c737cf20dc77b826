/*
 * Connects NewAssetsFragment's annotated fields to the views in its inflated layout and sends taps
 * on the submit button to its proceed method; ButterKnife.bind in onCreateView creates it. The
 * constructor looks up each view by id and type, and a missing view throws. unbind reverses this:
 * it clears every bound field, removes the click listener, and may be called only once.
 */
package com.selretec.ebslwvt.fragments;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selretec.ebslwvt.R;

public class NewAssetsFragment_ViewBinding implements Unbinder {
  private NewAssetsFragment target;

  /**
   * Holds the submit button so unbind can remove the listener it set.
   */
  private View view7f0a0105;

  @UiThread
  public NewAssetsFragment_ViewBinding(final NewAssetsFragment target, View source) {
    this.target = target;

    View view;
    target.edt_asset_type = Utils.findRequiredViewAsType(source, R.id.asset_type, "field 'edt_asset_type'", EditText.class);
    target.edt_asset_name = Utils.findRequiredViewAsType(source, R.id.asset_name, "field 'edt_asset_name'", EditText.class);
    target.edt_asset_cost = Utils.findRequiredViewAsType(source, R.id.asset_cost, "field 'edt_asset_cost'", EditText.class);
    target.edt_description = Utils.findRequiredViewAsType(source, R.id.description, "field 'edt_description'", EditText.class);
    target.farmerSpinner = Utils.findRequiredViewAsType(source, R.id.farmer_spinner, "field 'farmerSpinner'", Spinner.class);
    target.fmSelect = Utils.findRequiredViewAsType(source, R.id.fm_select, "field 'fmSelect'", AutoCompleteTextView.class);
    target.edt_asset_date_purchase = Utils.findRequiredViewAsType(source, R.id.asset_year_month_purchase, "field 'edt_asset_date_purchase'", EditText.class);
    target.spinner_asset_type = Utils.findRequiredViewAsType(source, R.id.asset_type_spinner, "field 'spinner_asset_type'", Spinner.class);
    target.spinner_payment_modes = Utils.findRequiredViewAsType(source, R.id.asset_mode_of_payment, "field 'spinner_payment_modes'", Spinner.class);
    // The description string names the bound method and appears in the error if bt_submit is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.bt_submit, "method 'proceed'");
    view7f0a0105 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // quick double tap calls proceed only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.proceed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewAssetsFragment target = this.target;
    // The target is cleared first, so a second call to unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_asset_type = null;
    target.edt_asset_name = null;
    target.edt_asset_cost = null;
    target.edt_description = null;
    target.farmerSpinner = null;
    target.fmSelect = null;
    target.edt_asset_date_purchase = null;
    target.spinner_asset_type = null;
    target.spinner_payment_modes = null;

    // Removing the listener stops the button from keeping a reference back to the binding and the
    // fragment.
    view7f0a0105.setOnClickListener(null);
    view7f0a0105 = null;
  }
}
