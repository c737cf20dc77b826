/*
 * Wires the household edit form's text fields and spinners into fields of its activity and sends
 * submit clicks to proceed. The constructor finds each view by id under the given root and checks
 * its class, throwing if a view is missing or has the wrong type. unbind reverses this by nulling
 * the same fields and clearing the submit listener. Ids and field names often differ; for example,
 * edt_fname comes from officer_first_name. The pairing here, not the names, decides which input
 * each field reads.
 */
package com.selretec.ebslwvt.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selretec.ebslwvt.R;

public class HouseHoldEditActivity_ViewBinding implements Unbinder {
  /**
   * Nulled at the start of unbind so that a second call can be detected.
   */
  private HouseHoldEditActivity target;

  /**
   * Kept only so unbind can remove the click listener, because the submit button has no field on
   * the activity.
   */
  private View submitButtonView;

  public HouseHoldEditActivity_ViewBinding(HouseHoldEditActivity target) {
    // Uses the decor view, so the activity's layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public HouseHoldEditActivity_ViewBinding(final HouseHoldEditActivity target, View source) {
    this.target = target;

    View view;
    // Each description string appears in the exception message when its id is absent or its view
    // is not of the stated class. A layout without et_phone therefore fails here at bind time
    // rather than on first use.
    target.edt_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'edt_phone'", EditText.class);
    target.edt_fname = Utils.findRequiredViewAsType(source, R.id.officer_first_name, "field 'edt_fname'", EditText.class);
    target.edt_lname = Utils.findRequiredViewAsType(source, R.id.officer_last_name, "field 'edt_lname'", EditText.class);
    target.edt_idnum = Utils.findRequiredViewAsType(source, R.id.farmer_idnumber, "field 'edt_idnum'", EditText.class);
    // edt_acres reads farmer_acrearange, and its unit comes from unitSpinner, bound below from
    // acrage_unit.
    target.edt_acres = Utils.findRequiredViewAsType(source, R.id.farmer_acrearange, "field 'edt_acres'", EditText.class);
    target.edt_trees = Utils.findRequiredViewAsType(source, R.id.num_of_trees, "field 'edt_trees'", EditText.class);
    target.edt_employees = Utils.findRequiredViewAsType(source, R.id.num_of_employees, "field 'edt_employees'", EditText.class);
    // Only the spinner views are bound here; giving them adapters is left to the activity.
    target.cpgSpinner = Utils.findRequiredViewAsType(source, R.id.cpg_spinner, "field 'cpgSpinner'", Spinner.class);
    target.genderSpinner = Utils.findRequiredViewAsType(source, R.id.gender_spinner, "field 'genderSpinner'", Spinner.class);
    target.ageSpinner = Utils.findRequiredViewAsType(source, R.id.age_spinner, "field 'ageSpinner'", Spinner.class);
    target.unitSpinner = Utils.findRequiredViewAsType(source, R.id.acrage_unit, "field 'unitSpinner'", Spinner.class);
    target.edt_biz_name = Utils.findRequiredViewAsType(source, R.id.biz_name, "field 'edt_biz_name'", EditText.class);
    target.edt_address = Utils.findRequiredViewAsType(source, R.id.address, "field 'edt_address'", EditText.class);
    target.edt_next_of_kin = Utils.findRequiredViewAsType(source, R.id.next_of_kin, "field 'edt_next_of_kin'", EditText.class);
    target.edt_assets = Utils.findRequiredViewAsType(source, R.id.assets_and_value, "field 'edt_assets'", EditText.class);
    target.edt_email_address = Utils.findRequiredViewAsType(source, R.id.et_email_address, "field 'edt_email_address'", EditText.class);
    // The bank group has two account number inputs, b_acc_number and b_acc_number_2, each bound to
    // its own field.
    target.edt_bank_acc_name = Utils.findRequiredViewAsType(source, R.id.b_acc_name, "field 'edt_bank_acc_name'", EditText.class);
    target.edt_bank_acc_number = Utils.findRequiredViewAsType(source, R.id.b_acc_number, "field 'edt_bank_acc_number'", EditText.class);
    target.edt_b_acc_number_2 = Utils.findRequiredViewAsType(source, R.id.b_acc_number_2, "field 'edt_b_acc_number_2'", EditText.class);
    target.edt_bank_name = Utils.findRequiredViewAsType(source, R.id.b_bank_name, "field 'edt_bank_name'", EditText.class);
    target.edt_bank_branch = Utils.findRequiredViewAsType(source, R.id.b_branch, "field 'edt_bank_branch'", EditText.class);
    // The m_ fields form a second account group, separate from the bank group above.
    target.edt_m_acc_name = Utils.findRequiredViewAsType(source, R.id.m_acc_name, "field 'edt_m_acc_name'", EditText.class);
    target.edt_m_acc_number = Utils.findRequiredViewAsType(source, R.id.m_acc_number, "field 'edt_m_acc_number'", EditText.class);
    target.edt_m_provider = Utils.findRequiredViewAsType(source, R.id.m_provider, "field 'edt_m_provider'", EditText.class);
    target.edt_m_id_number = Utils.findRequiredViewAsType(source, R.id.m_id_number, "field 'edt_m_id_number'", EditText.class);
    // Crop, poultry and livestock spinners come in ranked slots. Each slot is paired with a text
    // field bound below, for example top_crop_1 with top_crop_1_acreage and top_poultry_1 with
    // top_poultry_1_num.
    target.topCrop1Spinner = Utils.findRequiredViewAsType(source, R.id.top_crop_1, "field 'topCrop1Spinner'", Spinner.class);
    target.topCrop2Spinner = Utils.findRequiredViewAsType(source, R.id.top_crop_2, "field 'topCrop2Spinner'", Spinner.class);
    target.topCrop3Spinner = Utils.findRequiredViewAsType(source, R.id.top_crop_3, "field 'topCrop3Spinner'", Spinner.class);
    target.topPoultry1Spinner = Utils.findRequiredViewAsType(source, R.id.top_poultry_1, "field 'topPoultry1Spinner'", Spinner.class);
    target.topPoultry2Spinner = Utils.findRequiredViewAsType(source, R.id.top_poultry_2, "field 'topPoultry2Spinner'", Spinner.class);
    target.topLivestock1Spinner = Utils.findRequiredViewAsType(source, R.id.top_livestock_1, "field 'topLivestock1Spinner'", Spinner.class);
    target.topLivestock2Spinner = Utils.findRequiredViewAsType(source, R.id.top_livestock_2, "field 'topLivestock2Spinner'", Spinner.class);
    // Crop slots take an acreage, while poultry and livestock slots take a count.
    target.edt_crop_1_acreage = Utils.findRequiredViewAsType(source, R.id.top_crop_1_acreage, "field 'edt_crop_1_acreage'", EditText.class);
    target.edt_crop_2_acreage = Utils.findRequiredViewAsType(source, R.id.top_crop_2_acreage, "field 'edt_crop_2_acreage'", EditText.class);
    target.edt_crop_3_acreage = Utils.findRequiredViewAsType(source, R.id.top_crop_3_acreage, "field 'edt_crop_3_acreage'", EditText.class);
    target.edt_poultry_1_num = Utils.findRequiredViewAsType(source, R.id.top_poultry_1_num, "field 'edt_poultry_1_num'", EditText.class);
    target.edt_poultry_2_num = Utils.findRequiredViewAsType(source, R.id.top_poultry_2_num, "field 'edt_poultry_2_num'", EditText.class);
    target.edt_livestock_1_num = Utils.findRequiredViewAsType(source, R.id.top_livestock_1_num, "field 'edt_livestock_1_num'", EditText.class);
    target.edt_livestock_2_num = Utils.findRequiredViewAsType(source, R.id.top_livestock_2_num, "field 'edt_livestock_2_num'", EditText.class);
    // The description names only proceed, since no button field exists on the activity.
    view = Utils.findRequiredView(source, R.id.bt_submit, "method 'proceed'");
    submitButtonView = view;
    // Rapid repeat taps are debounced, so a quick double tap calls proceed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.proceed();
      }
    });
  }

  @Override
  public void unbind() {
    HouseHoldEditActivity target = this.target;
    // A second unbind throws here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in the order they were bound. A binding added above needs a matching null
    // here, or the activity keeps that view after unbind.
    target.edt_phone = null;
    target.edt_fname = null;
    target.edt_lname = null;
    target.edt_idnum = null;
    target.edt_acres = null;
    target.edt_trees = null;
    target.edt_employees = null;
    target.cpgSpinner = null;
    target.genderSpinner = null;
    target.ageSpinner = null;
    target.unitSpinner = null;
    target.edt_biz_name = null;
    target.edt_address = null;
    target.edt_next_of_kin = null;
    target.edt_assets = null;
    target.edt_email_address = null;
    target.edt_bank_acc_name = null;
    target.edt_bank_acc_number = null;
    target.edt_b_acc_number_2 = null;
    target.edt_bank_name = null;
    target.edt_bank_branch = null;
    target.edt_m_acc_name = null;
    target.edt_m_acc_number = null;
    target.edt_m_provider = null;
    target.edt_m_id_number = null;
    target.topCrop1Spinner = null;
    target.topCrop2Spinner = null;
    target.topCrop3Spinner = null;
    target.topPoultry1Spinner = null;
    target.topPoultry2Spinner = null;
    target.topLivestock1Spinner = null;
    target.topLivestock2Spinner = null;
    target.edt_crop_1_acreage = null;
    target.edt_crop_2_acreage = null;
    target.edt_crop_3_acreage = null;
    target.edt_poultry_1_num = null;
    target.edt_poultry_2_num = null;
    target.edt_livestock_1_num = null;
    target.edt_livestock_2_num = null;

    // The saved view is the only way to reach the button, since the activity has no field for it.
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
