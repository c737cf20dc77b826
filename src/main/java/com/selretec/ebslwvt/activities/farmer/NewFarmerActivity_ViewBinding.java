/*
 * Implements ButterKnife's Unbinder for NewFarmerActivity. The constructor finds each form view by
 * resource id and assigns it to the activity's fields, including text inputs, spinners, the phone
 * country-code picker and the photo preview. It attaches debouncing click listeners that call
 * newcpgInent, newS4TSInent, newhhInent and proceed. The register-CPG and register-S4T texts serve
 * both as fields and as click targets. unbind() nulls every field the constructor set, detaches
 * all four listeners and drops its own references. A second call throws.
 */
package com.selretec.ebslwvt.activities.farmer;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selretec.ebslwvt.R;
import com.google.android.material.textfield.TextInputEditText;
import com.hbb20.CountryCodePicker;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the target and the four clickable views, so unbind can reach each listener it attached.
 */
public class NewFarmerActivity_ViewBinding implements Unbinder {
  private NewFarmerActivity target;

  /**
   * Stored separately from target.register_cpg_tv because unbind clears the activity field before
   * it detaches this view's listener.
   */
  private View registerCpgTxtView;

  private View registerS4tTxtView;

  private View registerHouseholdTxtView;

  private View submitButtonView;

  /**
   * Uses the window's decor view as the search root, so setContentView must have run first or the
   * required lookups throw.
   */
  public NewFarmerActivity_ViewBinding(NewFarmerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each assignment writes directly into a field of the activity, so those fields must be visible
   * to this class.
   */
  public NewFarmerActivity_ViewBinding(NewFarmerActivity target, View source) {
    this.target = target;

    View view;
    // Any id that is absent, or that points to a view of another class, throws here and names the
    // field in the message.
    target.edt_farmer_fname = Utils.findRequiredViewAsType(source, R.id.fmr_first_name, "field 'edt_farmer_fname'", TextInputEditText.class);
    target.edt_farmer_lname = Utils.findRequiredViewAsType(source, R.id.fmr_last_name, "field 'edt_farmer_lname'", TextInputEditText.class);
    target.edt_farmer_idnumber = Utils.findRequiredViewAsType(source, R.id.farmer_idnumber, "field 'edt_farmer_idnumber'", TextInputEditText.class);
    target.edt_farmer_phone = Utils.findRequiredViewAsType(source, R.id.fmr_phone, "field 'edt_farmer_phone'", TextInputEditText.class);
    target.edt_farmer_email = Utils.findRequiredViewAsType(source, R.id.fmr_email, "field 'edt_farmer_email'", TextInputEditText.class);
    target.edt_farmer_dob = Utils.findRequiredViewAsType(source, R.id.fmr_dob, "field 'edt_farmer_dob'", TextInputEditText.class);
    target.edt_farmer_address = Utils.findRequiredViewAsType(source, R.id.fmr_address, "field 'edt_farmer_address'", TextInputEditText.class);
    target.edt_farmer_next_of_kin_name = Utils.findRequiredViewAsType(source, R.id.next_of_kin, "field 'edt_farmer_next_of_kin_name'", TextInputEditText.class);
    target.edt_farmer_next_of_kin_id_num = Utils.findRequiredViewAsType(source, R.id.next_of_kin_id_number, "field 'edt_farmer_next_of_kin_id_num'", TextInputEditText.class);
    target.edt_farmer_next_of_kin_relation = Utils.findRequiredViewAsType(source, R.id.next_of_kin_relation, "field 'edt_farmer_next_of_kin_relation'", TextInputEditText.class);
    target.edt_farmer_next_of_kin_phone = Utils.findRequiredViewAsType(source, R.id.next_of_kin_phone, "field 'edt_farmer_next_of_kin_phone'", TextInputEditText.class);
    // The country-code picker is looked up like any other view. Only its class check differs.
    target.farmer_phone_prefix_picker = Utils.findRequiredViewAsType(source, R.id.phone_prefix_picker, "field 'farmer_phone_prefix_picker'", CountryCodePicker.class);
    target.spinner_gender = Utils.findRequiredViewAsType(source, R.id.gender_spinner, "field 'spinner_gender'", Spinner.class);
    target.spinner_cpg = Utils.findRequiredViewAsType(source, R.id.cpg_spinner, "field 'spinner_cpg'", Spinner.class);
    target.spinner_s4t = Utils.findRequiredViewAsType(source, R.id.s4t_spinner, "field 'spinner_s4t'", Spinner.class);
    target.spinner_household = Utils.findRequiredViewAsType(source, R.id.fmr_household, "field 'spinner_household'", Spinner.class);
    target.spinner_household_relation = Utils.findRequiredViewAsType(source, R.id.fmr_household_relation, "field 'spinner_household_relation'", Spinner.class);
    target.spinner_education_level = Utils.findRequiredViewAsType(source, R.id.fmr_education_level, "field 'spinner_education_level'", Spinner.class);
    target.spinner_literacy_level = Utils.findRequiredViewAsType(source, R.id.fmr_literacy_level, "field 'spinner_literacy_level'", Spinner.class);
    target.spinner_disability = Utils.findRequiredViewAsType(source, R.id.fmr_disability, "field 'spinner_disability'", Spinner.class);
    target.spinner_disability_type = Utils.findRequiredViewAsType(source, R.id.fmr_disability_type, "field 'spinner_disability_type'", Spinner.class);
    target.spinner_acreage_units = Utils.findRequiredViewAsType(source, R.id.acrage_unit, "field 'spinner_acreage_units'", Spinner.class);
    target.spinner_land_ownership = Utils.findRequiredViewAsType(source, R.id.fmr_land_ownership, "field 'spinner_land_ownership'", Spinner.class);
    // Bound out of layout order among the spinners. Assignment order has no effect beyond which
    // missing view is reported first.
    target.edt_fame_acreage = Utils.findRequiredViewAsType(source, R.id.farm_acreage, "field 'edt_fame_acreage'", TextInputEditText.class);
    target.spinner_home_ownership = Utils.findRequiredViewAsType(source, R.id.fmr_home_ownership, "field 'spinner_home_ownership'", Spinner.class);
    target.spinner_id_ownership = Utils.findRequiredViewAsType(source, R.id.fmr_id_possession, "field 'spinner_id_ownership'", Spinner.class);
    target.farmer_group_role = Utils.findRequiredViewAsType(source, R.id.farmer_cpg_role, "field 'farmer_group_role'", Spinner.class);
    target.PhotoPreview = Utils.findRequiredViewAsType(source, R.id.imagePreviw, "field 'PhotoPreview'", CircleImageView.class);
    // One lookup serves both a field and a click handler, so the message names both in case the
    // view is missing.
    view = Utils.findRequiredView(source, R.id.register_cpg_txt, "field 'register_cpg_tv' and method 'newcpgInent'");
    // castView checks that the already-found view is a TextView before storing it in
    // register_cpg_tv.
    target.register_cpg_tv = Utils.castView(view, R.id.register_cpg_txt, "field 'register_cpg_tv'", TextView.class);
    registerCpgTxtView = view;
    // Debouncing drops repeat clicks until the first is processed, so a double tap calls
    // newcpgInent only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newcpgInent();
      }
    });
    // Same pattern as the CPG text: one view becomes the register_s4t_tv field and also triggers
    // newS4TSInent.
    view = Utils.findRequiredView(source, R.id.register_s4t_txt, "field 'register_s4t_tv' and method 'newS4TSInent'");
    target.register_s4t_tv = Utils.castView(view, R.id.register_s4t_txt, "field 'register_s4t_tv'", TextView.class);
    registerS4tTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newS4TSInent();
      }
    });
    // A plain field lookup with no click handler, placed between the click bindings.
    target.select_farmer_group_title_tv = Utils.findRequiredViewAsType(source, R.id.select_farmer_group_title, "field 'select_farmer_group_title_tv'", TextView.class);
    target.no_id_reason = Utils.findRequiredViewAsType(source, R.id.farmer_lack_id_reason, "field 'no_id_reason'", TextInputEditText.class);
    // The household text is only a click target and has no activity field. Only the local
    // reference keeps it reachable for unbind.
    view = Utils.findRequiredView(source, R.id.register_household_txt, "method 'newhhInent'");
    registerHouseholdTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newhhInent();
      }
    });
    // The submit button calls proceed. Like the household text, it is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.bt_submit, "method 'proceed'");
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.proceed();
      }
    });
  }

  @Override
  public void unbind() {
    NewFarmerActivity target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field the constructor assigned is reset, so the activity no longer holds the views
    // after unbind.
    target.edt_farmer_fname = null;
    target.edt_farmer_lname = null;
    target.edt_farmer_idnumber = null;
    target.edt_farmer_phone = null;
    target.edt_farmer_email = null;
    target.edt_farmer_dob = null;
    target.edt_farmer_address = null;
    target.edt_farmer_next_of_kin_name = null;
    target.edt_farmer_next_of_kin_id_num = null;
    target.edt_farmer_next_of_kin_relation = null;
    target.edt_farmer_next_of_kin_phone = null;
    target.farmer_phone_prefix_picker = null;
    target.spinner_gender = null;
    target.spinner_cpg = null;
    target.spinner_s4t = null;
    target.spinner_household = null;
    target.spinner_household_relation = null;
    target.spinner_education_level = null;
    target.spinner_literacy_level = null;
    target.spinner_disability = null;
    target.spinner_disability_type = null;
    target.spinner_acreage_units = null;
    target.spinner_land_ownership = null;
    target.edt_fame_acreage = null;
    target.spinner_home_ownership = null;
    target.spinner_id_ownership = null;
    target.farmer_group_role = null;
    target.PhotoPreview = null;
    // The two fields set through castView are cleared too. Their views keep listeners until the
    // lines below remove them.
    target.register_cpg_tv = null;
    target.register_s4t_tv = null;
    target.select_farmer_group_title_tv = null;
    target.no_id_reason = null;

    // Each listener captures target, so it is detached before the view reference is dropped.
    // Otherwise the views would keep the activity reachable.
    registerCpgTxtView.setOnClickListener(null);
    registerCpgTxtView = null;
    registerS4tTxtView.setOnClickListener(null);
    registerS4tTxtView = null;
    registerHouseholdTxtView.setOnClickListener(null);
    registerHouseholdTxtView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
