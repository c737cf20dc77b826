/*
 * Binds the views of MtfNewOrderFragment's layout onto its fields and wires the submit button,
 * following ButterKnife's Unbinder contract. The constructor looks up each required view by id,
 * casts it to the field's type and assigns it, then attaches a debounced click listener that calls
 * target.submit(). unbind undoes all of this: it clears the stored target, nulls every field set
 * in the constructor and removes the click listener. It can run only once per binding, since a
 * second call throws.
 */
package com.selretec.ebslwvt.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selretec.ebslwvt.R;

public class MtfNewOrderFragment_ViewBinding implements Unbinder {
  private MtfNewOrderFragment target;

  /**
   * Keeps the submit button so unbind can remove the click listener installed in the constructor.
   */
  private View view7f0a0115;

  public MtfNewOrderFragment_ViewBinding(final MtfNewOrderFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception quoting the given description when the id is
    // missing or the view has another type, so layout and field must agree.
    target.rv_root = Utils.findRequiredViewAsType(source, R.id.content, "field 'rv_root'", LinearLayout.class);
    target.sellerTypeSpinner = Utils.findRequiredViewAsType(source, R.id.seller_type_spinner, "field 'sellerTypeSpinner'", Spinner.class);
    target.farmerSpinner = Utils.findRequiredViewAsType(source, R.id.farmer_spinner, "field 'farmerSpinner'", Spinner.class);
    target.edt_quantity = Utils.findRequiredViewAsType(source, R.id.et_quantity_kgs, "field 'edt_quantity'", EditText.class);
    target.edt_amount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'edt_amount'", EditText.class);
    target.edt_description = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'edt_description'", EditText.class);
    target.unitSpinner = Utils.findRequiredViewAsType(source, R.id.unit_of_measure, "field 'unitSpinner'", Spinner.class);
    target.edt_availability_date = Utils.findRequiredViewAsType(source, R.id.availability_date, "field 'edt_availability_date'", EditText.class);
    target.edt_availability_time = Utils.findRequiredViewAsType(source, R.id.availability_time, "field 'edt_availability_time'", EditText.class);
    target.edt_credit_period = Utils.findRequiredViewAsType(source, R.id.credeit_period, "field 'edt_credit_period'", EditText.class);
    target.payment_option = Utils.findRequiredViewAsType(source, R.id.buyer_readiness, "field 'payment_option'", Spinner.class);
    target.packagingSpinner = Utils.findRequiredViewAsType(source, R.id._packaging, "field 'packagingSpinner'", Spinner.class);
    target.numPackages = Utils.findRequiredViewAsType(source, R.id.num_packages, "field 'numPackages'", EditText.class);
    target.priceTypeSpinner = Utils.findRequiredViewAsType(source, R.id.price_type_spinner, "field 'priceTypeSpinner'", Spinner.class);
    target.edt_variety = Utils.findRequiredViewAsType(source, R.id.et_variety, "field 'edt_variety'", EditText.class);
    target.edt_grade = Utils.findRequiredViewAsType(source, R.id.et_grade, "field 'edt_grade'", EditText.class);
    // The description names the method so a missing button produces an error that points at
    // submit.
    view = Utils.findRequiredView(source, R.id.btn_signup_submit, "method 'submit'");
    view7f0a0115 = view;
    // DebouncingOnClickListener drops clicks that arrive before an earlier one has been handled,
    // so a quick double tap calls submit only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    MtfNewOrderFragment target = this.target;
    // Clearing target right after the check makes a second unbind call throw instead of silently
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its references to the destroyed view hierarchy.
    target.rv_root = null;
    target.sellerTypeSpinner = null;
    target.farmerSpinner = null;
    target.edt_quantity = null;
    target.edt_amount = null;
    target.edt_description = null;
    target.unitSpinner = null;
    target.edt_availability_date = null;
    target.edt_availability_time = null;
    target.edt_credit_period = null;
    target.payment_option = null;
    target.packagingSpinner = null;
    target.numPackages = null;
    target.priceTypeSpinner = null;
    target.edt_variety = null;
    target.edt_grade = null;

    // Removing the listener releases the anonymous class that holds the fragment, then the button
    // reference itself is dropped.
    view7f0a0115.setOnClickListener(null);
    view7f0a0115 = null;
  }
}
