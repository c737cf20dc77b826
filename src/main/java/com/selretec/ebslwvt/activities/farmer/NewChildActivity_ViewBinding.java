/*
 * Implements ButterKnife's Unbinder for NewChildActivity. The constructor looks up each form view
 * by resource id and stores it in the activity's fields. It also wires the register-household text
 * and the submit button to the activity's newhhInent and proceed methods through debouncing click
 * listeners. unbind() undoes this by nulling every field it set and detaching both listeners, and
 * it may run only once.
 */
package com.selretec.ebslwvt.activities.farmer;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selretec.ebslwvt.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class NewChildActivity_ViewBinding implements Unbinder {
  private NewChildActivity target;

  /**
   * Kept only so that unbind can remove the click listener attached to this view.
   */
  private View registerHouseholdTxtView;

  private View submitButtonView;

  /**
   * Searches the window's decor view, so the activity's content view must already be set.
   * Otherwise the required lookups below fail.
   */
  public NewChildActivity_ViewBinding(NewChildActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewChildActivity_ViewBinding(NewChildActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not the given class. The
    // quoted text names the field in that error message.
    target.edt_farmer_fname = Utils.findRequiredViewAsType(source, R.id.fmr_first_name, "field 'edt_farmer_fname'", EditText.class);
    target.edt_farmer_lname = Utils.findRequiredViewAsType(source, R.id.fmr_last_name, "field 'edt_farmer_lname'", EditText.class);
    target.edt_farmer_dob = Utils.findRequiredViewAsType(source, R.id.fmr_dob, "field 'edt_farmer_dob'", EditText.class);
    target.edt_farmer_address = Utils.findRequiredViewAsType(source, R.id.fmr_address, "field 'edt_farmer_address'", EditText.class);
    target.parenting_dob = Utils.findRequiredViewAsType(source, R.id.fmr_parenting_since, "field 'parenting_dob'", EditText.class);
    target.spinner_gender = Utils.findRequiredViewAsType(source, R.id.gender_spinner, "field 'spinner_gender'", Spinner.class);
    target.spinner_household = Utils.findRequiredViewAsType(source, R.id.fmr_household, "field 'spinner_household'", Spinner.class);
    target.spinner_education_level = Utils.findRequiredViewAsType(source, R.id.fmr_education_level, "field 'spinner_education_level'", Spinner.class);
    target.spinner_child_sponsored = Utils.findRequiredViewAsType(source, R.id.child_sponsored, "field 'spinner_child_sponsored'", Spinner.class);
    target.spinner_disability = Utils.findRequiredViewAsType(source, R.id.fmr_disability, "field 'spinner_disability'", Spinner.class);
    target.spinner_disability_type = Utils.findRequiredViewAsType(source, R.id.fmr_disability_type, "field 'spinner_disability_type'", Spinner.class);
    target.marital_status_spinner = Utils.findRequiredViewAsType(source, R.id.fmr_marital_status, "field 'marital_status_spinner'", Spinner.class);
    target.parental_status_spinner = Utils.findRequiredViewAsType(source, R.id.fmr_parenting_status, "field 'parental_status_spinner'", Spinner.class);
    target.PhotoPreview = Utils.findRequiredViewAsType(source, R.id.imagePreviw, "field 'PhotoPreview'", CircleImageView.class);
    // This view only triggers a method and is not stored on the activity, so it is held locally
    // for later unbinding.
    view = Utils.findRequiredView(source, R.id.register_household_txt, "method 'newhhInent'");
    registerHouseholdTxtView = view;
    // The debouncing listener ignores further clicks until the first one has been handled, so a
    // quick double tap calls newhhInent only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newhhInent();
      }
    });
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
    NewChildActivity target = this.target;
    // A second unbind, or one after the target is cleared, throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as spent before the fields are reset.
    this.target = null;

    target.edt_farmer_fname = null;
    target.edt_farmer_lname = null;
    target.edt_farmer_dob = null;
    target.edt_farmer_address = null;
    target.parenting_dob = null;
    target.spinner_gender = null;
    target.spinner_household = null;
    target.spinner_education_level = null;
    target.spinner_child_sponsored = null;
    target.spinner_disability = null;
    target.spinner_disability_type = null;
    target.marital_status_spinner = null;
    target.parental_status_spinner = null;
    target.PhotoPreview = null;

    // Listeners are removed because each anonymous listener captures target. Leaving them on the
    // views would keep the activity reachable.
    registerHouseholdTxtView.setOnClickListener(null);
    registerHouseholdTxtView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
