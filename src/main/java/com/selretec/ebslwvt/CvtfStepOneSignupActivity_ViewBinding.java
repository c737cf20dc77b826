/*
 * Connects CvtfStepOneSignupActivity to the views in its layout. The constructor finds each
 * required view by id and stores it in the activity's fields. It also installs listeners that pass
 * spinner selections and clicks to the activity's SpinnerItemSelected, changePhoto and proceed
 * methods. The three views that carry listeners are kept in private fields so unbind can detach
 * those listeners later. unbind clears every activity field and every stored view, and a second
 * call throws, so the activity must not touch the bound views after unbinding.
 */
package com.selretec.ebslwvt;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

public class CvtfStepOneSignupActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a second unbind call detects a null value here and throws.
   */
  private CvtfStepOneSignupActivity target;

  private View officerTypeSpinnerView;

  private View imagePreviewView;

  private View signupProceedView;

  /**
   * Searches from the window's decor view, so it only works after the activity has set its content
   * view; otherwise the first required lookup throws.
   */
  public CvtfStepOneSignupActivity_ViewBinding(CvtfStepOneSignupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CvtfStepOneSignupActivity_ViewBinding(final CvtfStepOneSignupActivity target,
      View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is absent under source or the view is not of
    // the given class. A layout change that drops one of these ids therefore fails at bind time
    // instead of leaving a null field.
    target.userWrapper = Utils.findRequiredViewAsType(source, R.id.userWrapper, "field 'userWrapper'", LinearLayout.class);
    target.companyWrapper = Utils.findRequiredViewAsType(source, R.id.companyWrapper, "field 'companyWrapper'", LinearLayout.class);
    target.project_org_name_wrpper = Utils.findRequiredViewAsType(source, R.id.et_project_org_name_wrapper, "field 'project_org_name_wrpper'", TextInputLayout.class);
    target.staffIdWrapper = Utils.findRequiredViewAsType(source, R.id.staff_id_wrapper, "field 'staffIdWrapper'", LinearLayout.class);
    target.photoWrapper = Utils.findRequiredViewAsType(source, R.id.photoWrapper, "field 'photoWrapper'", LinearLayout.class);
    // One lookup serves two uses: the view is cast into userType and also kept in
    // officerTypeSpinnerView so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.officer_type_spinner, "field 'userType' and method 'SpinnerItemSelected'");
    target.userType = Utils.castView(view, R.id.officer_type_spinner, "field 'userType'", Spinner.class);
    officerTypeSpinnerView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the spinner and the position reach the activity; the row view and row id are
        // dropped. castParam casts the AdapterView argument to Spinner.
        target.SpinnerItemSelected(Utils.<Spinner>castParam(p0, "onItemSelected", 0, "SpinnerItemSelected", 0, Spinner.class), p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.buyerType = Utils.findRequiredViewAsType(source, R.id.buyer_type, "field 'buyerType'", Spinner.class);
    target.et_country_picker = Utils.findRequiredViewAsType(source, R.id.ccp, "field 'et_country_picker'", CountryCodePicker.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_country_company_picker = Utils.findRequiredViewAsType(source, R.id.ccp_company, "field 'et_country_company_picker'", CountryCodePicker.class);
    target.edt_company_phone = Utils.findRequiredViewAsType(source, R.id.et_commpany_number, "field 'edt_company_phone'", EditText.class);
    target.edt_fname = Utils.findRequiredViewAsType(source, R.id.officer_first_name, "field 'edt_fname'", EditText.class);
    target.edt_lname = Utils.findRequiredViewAsType(source, R.id.officer_last_name, "field 'edt_lname'", EditText.class);
    target.edt_email = Utils.findRequiredViewAsType(source, R.id.officer_email, "field 'edt_email'", EditText.class);
    target.edt_company_name = Utils.findRequiredViewAsType(source, R.id.et_org_name, "field 'edt_company_name'", EditText.class);
    target.edt_company_email = Utils.findRequiredViewAsType(source, R.id.et_company_email, "field 'edt_company_email'", EditText.class);
    target.edt_staff_id = Utils.findRequiredViewAsType(source, R.id.et_staff_id, "field 'edt_staff_id'", EditText.class);
    target.clRootview = Utils.findRequiredViewAsType(source, R.id.lrootview, "field 'clRootview'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.imagePreviw, "method 'changePhoto'");
    imagePreviewView = view;
    // The debouncing listener ignores further clicks until the main thread runs again after a
    // handled one. A fast double tap therefore calls changePhoto once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.signup_proceed, "method 'proceed'");
    signupProceedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.proceed();
      }
    });
  }

  @Override
  public void unbind() {
    CvtfStepOneSignupActivity target = this.target;
    // The target is copied to a local and the field is nulled before any other work, so a repeated
    // unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userWrapper = null;
    target.companyWrapper = null;
    target.project_org_name_wrpper = null;
    target.staffIdWrapper = null;
    target.photoWrapper = null;
    target.userType = null;
    target.buyerType = null;
    target.et_country_picker = null;
    target.et_phone = null;
    target.et_country_company_picker = null;
    target.edt_company_phone = null;
    target.edt_fname = null;
    target.edt_lname = null;
    target.edt_email = null;
    target.edt_company_name = null;
    target.edt_company_email = null;
    target.edt_staff_id = null;
    target.clRootview = null;

    ((AdapterView<?>) officerTypeSpinnerView).setOnItemSelectedListener(null);
    officerTypeSpinnerView = null;
    imagePreviewView.setOnClickListener(null);
    imagePreviewView = null;
    signupProceedView.setOnClickListener(null);
    signupProceedView = null;
  }
}
