/*
 * Connects CvtfStepTwoSignupActivity to its layout's views. The constructor finds each required
 * view by id and assigns it to an activity field. It wires the site, country and town spinners to
 * SpinnerItemSelected, CountryItemSelected and TownItemSelected, and the submit button to proceed.
 * The four views with listeners are also kept in private fields, which unbind uses to detach them
 * after clearing every activity field. The binding is single-use: after unbind the target is null
 * and a second unbind throws.
 */
package com.selretec.ebslwvt;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CvtfStepTwoSignupActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind relies on this to reject a second call.
   */
  private CvtfStepTwoSignupActivity target;

  private View siteSpinnerView;

  private View countrySpinnerView;

  private View townSpinnerView;

  private View submitButtonView;

  /**
   * Searches from the window's decor view, so this constructor is only usable once the activity's
   * content view is set; a missing id then throws from the first lookup.
   */
  public CvtfStepTwoSignupActivity_ViewBinding(CvtfStepTwoSignupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CvtfStepTwoSignupActivity_ViewBinding(final CvtfStepTwoSignupActivity target, View source
  ) {
    this.target = target;

    View view;
    // Every required lookup throws if the id is not in the tree under source or the view is of
    // another class. The layout ids and field types must therefore stay in step with the activity.
    target.clRootview = Utils.findRequiredViewAsType(source, R.id.lrootview, "field 'clRootview'", RelativeLayout.class);
    // The description names both the field and the method, so a failed lookup reports both.
    view = Utils.findRequiredView(source, R.id.site_spinner, "field 'siteSpinner' and method 'SpinnerItemSelected'");
    target.siteSpinner = Utils.castView(view, R.id.site_spinner, "field 'siteSpinner'", Spinner.class);
    siteSpinnerView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // The position is the index into the spinner's adapter; the row view and row id are not
        // passed on.
        target.SpinnerItemSelected(Utils.<Spinner>castParam(p0, "onItemSelected", 0, "SpinnerItemSelected", 0, Spinner.class), p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.siteSpinnerTitle = Utils.findRequiredViewAsType(source, R.id.site_spinner_title, "field 'siteSpinnerTitle'", TextView.class);
    // villageSpinner and marketSpinner get no listener in this binding, so their selections are
    // only visible by reading the spinners directly.
    target.villageSpinner = Utils.findRequiredViewAsType(source, R.id.location_spinner, "field 'villageSpinner'", Spinner.class);
    target.villageSpinnerTitle = Utils.findRequiredViewAsType(source, R.id.location_spinner_title, "field 'villageSpinnerTitle'", TextView.class);
    // Bound like the site spinner. Each of the three spinners has its own listener and its own
    // stored view, so unbind can detach them one by one.
    view = Utils.findRequiredView(source, R.id.country_spinner, "field 'countrySpinner' and method 'CountryItemSelected'");
    target.countrySpinner = Utils.castView(view, R.id.country_spinner, "field 'countrySpinner'", Spinner.class);
    countrySpinnerView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.CountryItemSelected(Utils.<Spinner>castParam(p0, "onItemSelected", 0, "CountryItemSelected", 0, Spinner.class), p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // The field cast and the stored view come from a single lookup, so townSpinner and
    // townSpinnerView always refer to the same spinner.
    view = Utils.findRequiredView(source, R.id.towm_spinner, "field 'townSpinner' and method 'TownItemSelected'");
    target.townSpinner = Utils.castView(view, R.id.towm_spinner, "field 'townSpinner'", Spinner.class);
    townSpinnerView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.TownItemSelected(Utils.<Spinner>castParam(p0, "onItemSelected", 0, "TownItemSelected", 0, Spinner.class), p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.marketSpinner = Utils.findRequiredViewAsType(source, R.id.market_spinner, "field 'marketSpinner'", Spinner.class);
    target.townSpinnerTitle = Utils.findRequiredViewAsType(source, R.id.towm_spinner_title, "field 'townSpinnerTitle'", TextView.class);
    target.marketSpinnerTitle = Utils.findRequiredViewAsType(source, R.id.market_spinner_title, "field 'marketSpinnerTitle'", TextView.class);
    target.edt_password = Utils.findRequiredViewAsType(source, R.id.officer_password, "field 'edt_password'", EditText.class);
    target.edt_confirmpassword = Utils.findRequiredViewAsType(source, R.id.officer_confirm_password, "field 'edt_confirmpassword'", EditText.class);
    target.terms_checkbox = Utils.findRequiredViewAsType(source, R.id.checkBox1, "field 'terms_checkbox'", CheckBox.class);
    target.sla_checkbox = Utils.findRequiredViewAsType(source, R.id.slaCheckbox, "field 'sla_checkbox'", CheckBox.class);
    target.privacy_checkbox = Utils.findRequiredViewAsType(source, R.id.privacyCheckbox, "field 'privacy_checkbox'", CheckBox.class);
    target.safe_guarding_checkbox = Utils.findRequiredViewAsType(source, R.id.safeguardingcheckbox, "field 'safe_guarding_checkbox'", CheckBox.class);
    target.child_protection_checkbox = Utils.findRequiredViewAsType(source, R.id.childprotectionCheckbox, "field 'child_protection_checkbox'", CheckBox.class);
    target.edt_resid_wrap = Utils.findRequiredViewAsType(source, R.id.res_id_wrapper, "field 'edt_resid_wrap'", LinearLayout.class);
    target.edt_resid = Utils.findRequiredViewAsType(source, R.id.res_id, "field 'edt_resid'", EditText.class);
    // Cvtf_Village is bound only as a field; this binding sets no listener on it.
    target.Cvtf_Village = Utils.findRequiredViewAsType(source, R.id.village_filter, "field 'Cvtf_Village'", AutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_signup_submit, "method 'proceed'");
    submitButtonView = view;
    // The debouncing listener ignores further clicks until the main thread runs again after a
    // handled one. A fast double tap on submit therefore calls proceed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.proceed();
      }
    });
  }

  @Override
  public void unbind() {
    CvtfStepTwoSignupActivity target = this.target;
    // The target is copied to a local and the field is nulled first, so a second unbind throws
    // instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clRootview = null;
    target.siteSpinner = null;
    target.siteSpinnerTitle = null;
    target.villageSpinner = null;
    target.villageSpinnerTitle = null;
    target.countrySpinner = null;
    target.townSpinner = null;
    target.marketSpinner = null;
    target.townSpinnerTitle = null;
    target.marketSpinnerTitle = null;
    target.edt_password = null;
    target.edt_confirmpassword = null;
    target.terms_checkbox = null;
    target.sla_checkbox = null;
    target.privacy_checkbox = null;
    target.safe_guarding_checkbox = null;
    target.child_protection_checkbox = null;
    target.edt_resid_wrap = null;
    target.edt_resid = null;
    target.Cvtf_Village = null;

    ((AdapterView<?>) siteSpinnerView).setOnItemSelectedListener(null);
    siteSpinnerView = null;
    ((AdapterView<?>) countrySpinnerView).setOnItemSelectedListener(null);
    countrySpinnerView = null;
    ((AdapterView<?>) townSpinnerView).setOnItemSelectedListener(null);
    townSpinnerView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
