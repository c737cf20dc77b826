/*
 * Wires a WeeklyPricesCollectionFragment to its inflated layout. The constructor looks up each
 * required view under the given source view and assigns it into the fragment's fields. It then
 * hooks the submit button so that a click calls the fragment's proceed method. The binding's only
 * state is the fragment and the submit view, which lets unbind later clear every field it filled
 * and detach the listener. The constructor must run once the layout exists, and unbind may run
 * only once per binding, because a second call throws.
 */
package com.selretec.ebslwvt.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selretec.ebslwvt.R;

public class WeeklyPricesCollectionFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null and uses that null to detect a repeated unbind.
   */
  private WeeklyPricesCollectionFragment target;

  /**
   * Kept only so unbind can remove the click listener it installed; the fragment has no field for
   * this button.
   */
  private View btSubmit;

  /**
   * Each lookup requires the view to exist with the expected type. ButterKnife's
   * findRequiredViewAsType throws if an id is missing from source, so a layout lacking any of
   * these ids fails here at bind time rather than later on first use. The quoted strings only
   * label the target in that error message.
   */
  public WeeklyPricesCollectionFragment_ViewBinding(final WeeklyPricesCollectionFragment target, View source) {
    this.target = target;

    target.commodityCategorySpinner = Utils.findRequiredViewAsType(source, R.id.commodity_category_spinner, "field 'commodityCategorySpinner'", Spinner.class);
    target.commoditySpinner = Utils.findRequiredViewAsType(source, R.id.commodity_spinner, "field 'commoditySpinner'", Spinner.class);
    target.sellerSpinner = Utils.findRequiredViewAsType(source, R.id.seller_spinner, "field 'sellerSpinner'", Spinner.class);
    target.marketSpinner = Utils.findRequiredViewAsType(source, R.id.market_spinner, "field 'marketSpinner'", Spinner.class);
    target.monthSpinner = Utils.findRequiredViewAsType(source, R.id._month, "field 'monthSpinner'", Spinner.class);
    target.weekSpinner = Utils.findRequiredViewAsType(source, R.id._week, "field 'weekSpinner'", Spinner.class);
    target.unitSpinner = Utils.findRequiredViewAsType(source, R.id.unit_spinner, "field 'unitSpinner'", Spinner.class);
    target.edt_year = Utils.findRequiredViewAsType(source, R.id._year, "field 'edt_year'", EditText.class);
    target.packagingSpinner = Utils.findRequiredViewAsType(source, R.id._packaging, "field 'packagingSpinner'", Spinner.class);
    target.edt_package_weight = Utils.findRequiredViewAsType(source, R.id.package_weight, "field 'edt_package_weight'", EditText.class);
    target.edt_units = Utils.findRequiredViewAsType(source, R.id.num_units, "field 'edt_units'", EditText.class);
    target.edt_price = Utils.findRequiredViewAsType(source, R.id._price, "field 'edt_price'", EditText.class);
    target.edt_remarks = Utils.findRequiredViewAsType(source, R.id.remarks, "field 'edt_remarks'", EditText.class);
    target.edt_commodity_grade = Utils.findRequiredViewAsType(source, R.id.gate_price, "field 'edt_commodity_grade'", EditText.class);
    target.edt_start_date = Utils.findRequiredViewAsType(source, R.id.start_date, "field 'edt_start_date'", EditText.class);
    target.edt_end_date = Utils.findRequiredViewAsType(source, R.id.end_date, "field 'edt_end_date'", EditText.class);

    // The description names the method this view serves, and it appears in the error if bt_submit
    // is missing.
    View submitView = Utils.findRequiredView(source, R.id.bt_submit, "method 'proceed'");
    btSubmit = submitView;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid double
    // tap calls proceed once rather than twice.
    submitView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.proceed();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the field into a local before clearing it, so the rest of the method can still reach
    // the fragment.
    WeeklyPricesCollectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field lets the fragment outlive its views without keeping them referenced.
    target.commodityCategorySpinner = null;
    target.commoditySpinner = null;
    target.sellerSpinner = null;
    target.marketSpinner = null;
    target.monthSpinner = null;
    target.weekSpinner = null;
    target.unitSpinner = null;
    target.edt_year = null;
    target.packagingSpinner = null;
    target.edt_package_weight = null;
    target.edt_units = null;
    target.edt_price = null;
    target.edt_remarks = null;
    target.edt_commodity_grade = null;
    target.edt_start_date = null;
    target.edt_end_date = null;

    // The listener captured target, so it is removed before the view reference is dropped.
    btSubmit.setOnClickListener(null);
    btSubmit = null;
  }
}
