/*
 * Binds views from BuyerNewContractActivity's layout into that activity's fields and connects the
 * submit button to its submit method. The constructor looks up each view by id and assigns it.
 * unbind later clears every one of those fields and removes the button's listener. unbind may run
 * only once per binding, because it nulls the target, and a second call throws.
 */
package com.selretec.ebslwvt.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selretec.ebslwvt.R;
import com.google.android.material.textfield.TextInputLayout;

public class BuyerNewContractActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind so the click listener can reach the activity. Setting it to null is also how
   * a repeated unbind is detected.
   */
  private BuyerNewContractActivity target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View submitButtonView;

  public BuyerNewContractActivity_ViewBinding(BuyerNewContractActivity target) {
    // Uses the window's decor view as the search root, so it must run after setContentView, or the
    // required lookups find nothing.
    this(target, target.getWindow().getDecorView());
  }

  public BuyerNewContractActivity_ViewBinding(BuyerNewContractActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the given type. If the view is missing, the
    // call throws, and the quoted field name identifies which one failed.
    target.rv_root = Utils.findRequiredViewAsType(source, R.id.content, "field 'rv_root'", RelativeLayout.class);
    target.orderCompanySpinner = Utils.findRequiredViewAsType(source, R.id.order_company, "field 'orderCompanySpinner'", Spinner.class);
    target.deliveryFrequencySpinner = Utils.findRequiredViewAsType(source, R.id.delivery_frequency, "field 'deliveryFrequencySpinner'", Spinner.class);
    target.edtVariety = Utils.findRequiredViewAsType(source, R.id.et_variety, "field 'edtVariety'", EditText.class);
    target.edtGrade = Utils.findRequiredViewAsType(source, R.id.et_grade, "field 'edtGrade'", EditText.class);
    target.edtPackaging = Utils.findRequiredViewAsType(source, R.id.et_packaging_type, "field 'edtPackaging'", EditText.class);
    target.edtPackageWeight = Utils.findRequiredViewAsType(source, R.id.packaging_weight, "field 'edtPackageWeight'", EditText.class);
    target.edtPackageQuantity = Utils.findRequiredViewAsType(source, R.id.edt_packages_quantity, "field 'edtPackageQuantity'", EditText.class);
    target.edtPackagePrice = Utils.findRequiredViewAsType(source, R.id.edt_package_price, "field 'edtPackagePrice'", EditText.class);
    target.edtDeliveryDate = Utils.findRequiredViewAsType(source, R.id.delivery_date, "field 'edtDeliveryDate'", EditText.class);
    target.edtDeliveryTime = Utils.findRequiredViewAsType(source, R.id.delivery_time, "field 'edtDeliveryTime'", EditText.class);
    target.edtRemarks = Utils.findRequiredViewAsType(source, R.id.remarks, "field 'edtRemarks'", EditText.class);
    target.edtContractingOfficer = Utils.findRequiredViewAsType(source, R.id.contracting_officer, "field 'edtContractingOfficer'", EditText.class);
    target.edtContractingOfficerPosition = Utils.findRequiredViewAsType(source, R.id.contracting_officer_position, "field 'edtContractingOfficerPosition'", EditText.class);
    target.edtContractStart = Utils.findRequiredViewAsType(source, R.id.contract_start_date, "field 'edtContractStart'", EditText.class);
    target.edtContractEnd = Utils.findRequiredViewAsType(source, R.id.contract_end_date, "field 'edtContractEnd'", EditText.class);
    target.edt_delivery_pickup_location = Utils.findRequiredViewAsType(source, R.id.delivery_pickup_location, "field 'edt_delivery_pickup_location'", EditText.class);
    target.dateLayout = Utils.findRequiredViewAsType(source, R.id.availability_date_layout, "field 'dateLayout'", TextInputLayout.class);
    target.packageWeightLayout = Utils.findRequiredViewAsType(source, R.id.package_weight_layout, "field 'packageWeightLayout'", TextInputLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button_submit, "method 'submit'");
    submitButtonView = view;
    // The debouncing listener ignores further taps while an earlier one is still being debounced,
    // so one burst of taps calls submit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target to a local variable first, so it can clear the field before resetting the
    // views through that copy.
    BuyerNewContractActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_root = null;
    target.orderCompanySpinner = null;
    target.deliveryFrequencySpinner = null;
    target.edtVariety = null;
    target.edtGrade = null;
    target.edtPackaging = null;
    target.edtPackageWeight = null;
    target.edtPackageQuantity = null;
    target.edtPackagePrice = null;
    target.edtDeliveryDate = null;
    target.edtDeliveryTime = null;
    target.edtRemarks = null;
    target.edtContractingOfficer = null;
    target.edtContractingOfficerPosition = null;
    target.edtContractStart = null;
    target.edtContractEnd = null;
    target.edt_delivery_pickup_location = null;
    target.dateLayout = null;
    target.packageWeightLayout = null;

    // Removing the listener stops the button from keeping a reference to the activity through this
    // binding.
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
