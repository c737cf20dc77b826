/*
 * Connects an AddProductFragment to the views of its layout. The constructor finds each required
 * view by id and stores it in the matching fragment field. It also attaches two listeners that
 * call back into the fragment: SpinnerItemSelected when the cpg_spinner selection changes, and
 * submit when the submit button is clicked. It keeps its own references to those two views so
 * unbind can detach the listeners later. unbind clears every field it set and may run once; a
 * second call throws.
 */
package com.selretec.ebslwvt.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selretec.ebslwvt.R;
import com.google.android.material.textfield.TextInputLayout;

public class AddProductFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private AddProductFragment target;

  /**
   * Kept so unbind can remove the selection listener after the fragment's own field has been
   * cleared.
   */
  private View cpgSpinnerView;

  private View submitButtonView;

  public AddProductFragment_ViewBinding(final AddProductFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class. The quoted text names the field in that error.
    target.rv_root = Utils.findRequiredViewAsType(source, R.id.content, "field 'rv_root'", LinearLayout.class);
    // The view is looked up once and used both for the cpgSpinner field and for the listener, so
    // the description names both.
    View view = Utils.findRequiredView(source, R.id.cpg_spinner, "field 'cpgSpinner' and method 'SpinnerItemSelected'");
    target.cpgSpinner = Utils.castView(view, R.id.cpg_spinner, "field 'cpgSpinner'", Spinner.class);
    cpgSpinnerView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // Casts the AdapterView to Spinner and passes on only the selected position; the row view
        // and the row id are dropped.
        target.SpinnerItemSelected(Utils.castParam(p0, "onItemSelected", 0, "SpinnerItemSelected", 0, Spinner.class), p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.farmerSpinner = Utils.findRequiredViewAsType(source, R.id.farmer_spinner, "field 'farmerSpinner'", Spinner.class);
    target.edt_quantity = Utils.findRequiredViewAsType(source, R.id.et_quantity_kgs, "field 'edt_quantity'", EditText.class);
    target.edt_amount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'edt_amount'", EditText.class);
    target.variety_container = Utils.findRequiredViewAsType(source, R.id.variety_container, "field 'variety_container'", TextInputLayout.class);
    target.edt_description = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'edt_description'", EditText.class);
    target.unitSpinner = Utils.findRequiredViewAsType(source, R.id.unit_of_measure, "field 'unitSpinner'", Spinner.class);
    target.sellerTypeSpinner = Utils.findRequiredViewAsType(source, R.id.seller_type_spinner, "field 'sellerTypeSpinner'", Spinner.class);
    target.paymentMethodSpinner = Utils.findRequiredViewAsType(source, R.id.payment_method, "field 'paymentMethodSpinner'", Spinner.class);
    target.edt_availability_date = Utils.findRequiredViewAsType(source, R.id.availability_date, "field 'edt_availability_date'", EditText.class);
    target.edt_availability_time = Utils.findRequiredViewAsType(source, R.id.availability_time, "field 'edt_availability_time'", EditText.class);
    target.edt_credit_period = Utils.findRequiredViewAsType(source, R.id.credeit_period, "field 'edt_credit_period'", EditText.class);
    target.edt_vessel_num = Utils.findRequiredViewAsType(source, R.id.et_vessel, "field 'edt_vessel_num'", EditText.class);
    target.quality_checkbox = Utils.findRequiredViewAsType(source, R.id.qualityCheckbox, "field 'quality_checkbox'", CheckBox.class);
    target.quality_standards = Utils.findRequiredViewAsType(source, R.id.quality_standards, "field 'quality_standards'", TextView.class);
    target.packagingSpinner = Utils.findRequiredViewAsType(source, R.id._packaging, "field 'packagingSpinner'", Spinner.class);
    target.priceTypeSpinner = Utils.findRequiredViewAsType(source, R.id.price_type_spinner, "field 'priceTypeSpinner'", Spinner.class);
    target.taxTypeSpinner = Utils.findRequiredViewAsType(source, R.id.tax_type_spinner, "field 'taxTypeSpinner'", Spinner.class);
    target.numPackages = Utils.findRequiredViewAsType(source, R.id.num_packages, "field 'numPackages'", EditText.class);
    target.edt_variety = Utils.findRequiredViewAsType(source, R.id.et_variety, "field 'edt_variety'", EditText.class);
    target.edt_grade = Utils.findRequiredViewAsType(source, R.id.et_grade, "field 'edt_grade'", EditText.class);
    target.edt_quotation_validity_days = Utils.findRequiredViewAsType(source, R.id.quotation_validty_days, "field 'edt_quotation_validity_days'", EditText.class);
    target.edt_delivery_pickup_location = Utils.findRequiredViewAsType(source, R.id.delivery_pickup_location, "field 'edt_delivery_pickup_location'", EditText.class);
    target.quotation_validity_days_time = Utils.findRequiredViewAsType(source, R.id.quotation_validty_days_time, "field 'quotation_validity_days_time'", TextView.class);
    target.price_per_kg = Utils.findRequiredViewAsType(source, R.id.price_per_kg, "field 'price_per_kg'", TextView.class);
    target.select_farmer_group_title_tv = Utils.findRequiredViewAsType(source, R.id.select_farmer_group_title, "field 'select_farmer_group_title_tv'", TextView.class);
    // The submit button has no fragment field; the view is stored only so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.btn_signup_submit, "method 'submit'");
    submitButtonView = view;
    // DebouncingOnClickListener ignores a click that arrives before the reset it posts after the
    // previous click has run, so a fast double tap calls submit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    AddProductFragment target = this.target;
    // A second unbind finds target already null and throws here instead of going on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is copied to a local and the field cleared first, so the lines below still reach
    // the fragment while the binding no longer holds it.
    this.target = null;

    target.rv_root = null;
    target.cpgSpinner = null;
    target.farmerSpinner = null;
    target.edt_quantity = null;
    target.edt_amount = null;
    target.variety_container = null;
    target.edt_description = null;
    target.unitSpinner = null;
    target.sellerTypeSpinner = null;
    target.paymentMethodSpinner = null;
    target.edt_availability_date = null;
    target.edt_availability_time = null;
    target.edt_credit_period = null;
    target.edt_vessel_num = null;
    target.quality_checkbox = null;
    target.quality_standards = null;
    target.packagingSpinner = null;
    target.priceTypeSpinner = null;
    target.taxTypeSpinner = null;
    target.numPackages = null;
    target.edt_variety = null;
    target.edt_grade = null;
    target.edt_quotation_validity_days = null;
    target.edt_delivery_pickup_location = null;
    target.quotation_validity_days_time = null;
    target.price_per_kg = null;
    target.select_farmer_group_title_tv = null;

    ((AdapterView<?>) cpgSpinnerView).setOnItemSelectedListener(null);
    cpgSpinnerView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
