/*
 * Binds the views of a NewMarketProjectionFragment layout to the fragment's fields and wires the
 * submit button, using Butter Knife's Unbinder contract. The constructor looks up every required
 * view in the given source by id, casts it to the field's type and stores it on the target. It
 * also hooks bt_submit to the fragment's proceed method. The owner must call unbind exactly once,
 * when the view goes away, to drop these references.
 */
package com.selretec.ebslwvt.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selretec.ebslwvt.R;

public class NewMarketProjectionFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind clears it, so a null value here means the bindings are
   * already released.
   */
  private NewMarketProjectionFragment target;

  /**
   * The submit button is kept so that unbind can remove its click listener.
   */
  private View btSubmitView;

  public NewMarketProjectionFragment_ViewBinding(final NewMarketProjectionFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted description if the id is missing from the layout or the
    // view has another type, so the layout must contain all of these ids.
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
    // The submit button is fetched as a plain View because only its click listener is needed, and
    // the description names proceed as the method that depends on it.
    view = Utils.findRequiredView(source, R.id.bt_submit, "method 'proceed'");
    btSubmitView = view;
    // Butter Knife's debouncing listener drops a tap that arrives while an earlier one is still
    // being handled, so a quick double tap runs proceed only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.proceed();
      }
    });
  }

  @Override
  public void unbind() {
    NewMarketProjectionFragment target = this.target;
    // A second call to unbind fails here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // The anonymous listener captures the final target, so detaching it stops the button from
    // keeping the fragment reachable.
    btSubmitView.setOnClickListener(null);
    btSubmitView = null;
  }
}
