/*
 * Connects the activity's annotated fields to the views in its layout. ButterKnife.bind(this) in
 * onCreate builds this class, and its constructor finds each view by id under the given root,
 * checks the view's type and stores it on the activity. It also routes clicks on the submit button
 * to proceed. unbind reverses this by clearing every field and the click listener, and it may be
 * called only once.
 */
package com.selretec.ebslwvt.activities.farmer;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.utils.SearchableSpinner;

public class FarmerProductionProjectionsActivity_ViewBinding implements Unbinder {
  private FarmerProductionProjectionsActivity target;

  private View viewSubmit;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's window can be
   * found.
   */
  public FarmerProductionProjectionsActivity_ViewBinding(FarmerProductionProjectionsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FarmerProductionProjectionsActivity_ViewBinding(final FarmerProductionProjectionsActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view has
    // another type; the quoted text names the field in that message. setContentView must run
    // first, or these lookups fail.
    target.topCrop1Spinner = Utils.findRequiredViewAsType(source, R.id.top_crop_1, "field 'topCrop1Spinner'", SearchableSpinner.class);
    target.topCrop2Spinner = Utils.findRequiredViewAsType(source, R.id.top_crop_2, "field 'topCrop2Spinner'", SearchableSpinner.class);
    target.topCrop3Spinner = Utils.findRequiredViewAsType(source, R.id.top_crop_3, "field 'topCrop3Spinner'", SearchableSpinner.class);
    target.topPoultry1Spinner = Utils.findRequiredViewAsType(source, R.id.top_poultry_1, "field 'topPoultry1Spinner'", Spinner.class);
    target.topPoultry2Spinner = Utils.findRequiredViewAsType(source, R.id.top_poultry_2, "field 'topPoultry2Spinner'", Spinner.class);
    target.topLivestock1Spinner = Utils.findRequiredViewAsType(source, R.id.top_livestock_1, "field 'topLivestock1Spinner'", Spinner.class);
    target.topLivestock2Spinner = Utils.findRequiredViewAsType(source, R.id.top_livestock_2, "field 'topLivestock2Spinner'", Spinner.class);
    target.acreage_units = Utils.findRequiredViewAsType(source, R.id.acrage_all_unit, "field 'acreage_units'", Spinner.class);
    target.edt_crop_1_acreage = Utils.findRequiredViewAsType(source, R.id.top_crop_1_acreage, "field 'edt_crop_1_acreage'", EditText.class);
    target.edt_crop_2_acreage = Utils.findRequiredViewAsType(source, R.id.top_crop_2_acreage, "field 'edt_crop_2_acreage'", EditText.class);
    target.edt_crop_3_acreage = Utils.findRequiredViewAsType(source, R.id.top_crop_3_acreage, "field 'edt_crop_3_acreage'", EditText.class);
    target.edt_poultry_1_num = Utils.findRequiredViewAsType(source, R.id.top_poultry_1_num, "field 'edt_poultry_1_num'", EditText.class);
    target.edt_poultry_2_num = Utils.findRequiredViewAsType(source, R.id.top_poultry_2_num, "field 'edt_poultry_2_num'", EditText.class);
    target.edt_livestock_1_num = Utils.findRequiredViewAsType(source, R.id.top_livestock_1_num, "field 'edt_livestock_1_num'", EditText.class);
    target.edt_livestock_2_num = Utils.findRequiredViewAsType(source, R.id.top_livestock_2_num, "field 'edt_livestock_2_num'", EditText.class);
    // The submit view is kept in viewSubmit so that unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.bt_submit, "field 'btn_submit' and method 'proceed'");
    target.btn_submit = Utils.castView(view, R.id.bt_submit, "field 'btn_submit'", Button.class);
    viewSubmit = view;
    // DebouncingOnClickListener ignores further clicks until the main thread posts its reset, so a
    // fast double tap calls proceed only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.proceed();
      }
    });
  }

  @Override
  public void unbind() {
    FarmerProductionProjectionsActivity target = this.target;
    // Clearing target first makes a second call to unbind throw, rather than clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topCrop1Spinner = null;
    target.topCrop2Spinner = null;
    target.topCrop3Spinner = null;
    target.topPoultry1Spinner = null;
    target.topPoultry2Spinner = null;
    target.topLivestock1Spinner = null;
    target.topLivestock2Spinner = null;
    target.acreage_units = null;
    target.edt_crop_1_acreage = null;
    target.edt_crop_2_acreage = null;
    target.edt_crop_3_acreage = null;
    target.edt_poultry_1_num = null;
    target.edt_poultry_2_num = null;
    target.edt_livestock_1_num = null;
    target.edt_livestock_2_num = null;
    target.btn_submit = null;

    // Removing the listener drops the reference to the activity that the listener holds through
    // target.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
