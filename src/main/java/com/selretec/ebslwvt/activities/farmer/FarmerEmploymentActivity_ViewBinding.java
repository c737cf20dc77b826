/*
 * Connects FarmerEmploymentActivity's annotated fields to views in a given view tree and routes
 * bt_submit clicks to proceed. The one-argument constructor uses the window's decor view as that
 * tree. The two-argument constructor looks up each id, checks its type and stores it on the
 * target. unbind clears those fields and the click listener, and it can succeed only once.
 */
package com.selretec.ebslwvt.activities.farmer;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selretec.ebslwvt.R;

public class FarmerEmploymentActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    private FarmerEmploymentActivity target;

    /**
     * Kept so unbind can remove the listener from the same view it was set on.
     */
    private View view7f0a0105;

    public FarmerEmploymentActivity_ViewBinding(FarmerEmploymentActivity target) {
        // The decor view is the window's root, so it works only after setContentView has added the
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public FarmerEmploymentActivity_ViewBinding(final FarmerEmploymentActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent or the view has another type; the quoted text
        // names the field in that error.
        target.spinner_farmer_employment = Utils.findRequiredViewAsType(source, R.id.spinner_farmer_employment, "field 'spinner_farmer_employment'", Spinner.class);
        target.edt_workplace = Utils.findRequiredViewAsType(source, R.id.fmr_working_place, "field 'edt_workplace'", EditText.class);
        target.chk_farming = Utils.findRequiredViewAsType(source, R.id.self_employed_farming, "field 'chk_farming'", CheckBox.class);
        target.chk_enterprise = Utils.findRequiredViewAsType(source, R.id.self_employed_enterprise, "field 'chk_enterprise'", CheckBox.class);
        target.edt_employee_enterprise_full_time_male = Utils.findRequiredViewAsType(source, R.id.farm_enterprise_full_time_male, "field 'edt_employee_enterprise_full_time_male'", EditText.class);
        target.edt_employee_enterprise_full_time_female = Utils.findRequiredViewAsType(source, R.id.farm_enterprise_full_time_female, "field 'edt_employee_enterprise_full_time_female'", EditText.class);
        target.edt_employee_enterprise_full_time_rate = Utils.findRequiredViewAsType(source, R.id.farm_enterprise_full_time_average_rate, "field 'edt_employee_enterprise_full_time_rate'", EditText.class);
        target.edt_employee_enterprise_seasonal_male = Utils.findRequiredViewAsType(source, R.id.farm_enterprise_seasonal_male, "field 'edt_employee_enterprise_seasonal_male'", EditText.class);
        target.edt_employee_enterprise_seasonal_female = Utils.findRequiredViewAsType(source, R.id.farm_enterprise_seasonal_female, "field 'edt_employee_enterprise_seasonal_female'", EditText.class);
        target.edt_employee_enterprise_seasonal_rate = Utils.findRequiredViewAsType(source, R.id.farm_enterprise_seasonal_daily_rate, "field 'edt_employee_enterprise_seasonal_rate'", EditText.class);
        target.edt_employee_enterprise_seasonal_days = Utils.findRequiredViewAsType(source, R.id.farm_enterprise_seasonal_days, "field 'edt_employee_enterprise_seasonal_days'", EditText.class);
        target.edt_off_farm_full_time_male = Utils.findRequiredViewAsType(source, R.id.off_farm_full_time_male, "field 'edt_off_farm_full_time_male'", EditText.class);
        target.edt_off_farm_full_time_female = Utils.findRequiredViewAsType(source, R.id.off_farm_full_time_female, "field 'edt_off_farm_full_time_female'", EditText.class);
        target.edt_off_farm_seasonal_male = Utils.findRequiredViewAsType(source, R.id.off_farm_seasonal_male, "field 'edt_off_farm_seasonal_male'", EditText.class);
        target.edt_off_farm_seasonal_female = Utils.findRequiredViewAsType(source, R.id.off_farm_seasonal_female, "field 'edt_off_farm_seasonal_female'", EditText.class);
        // bt_submit is both a field and a click target, so it is found once untyped, cast for the
        // field, and kept for the listener.
        view = Utils.findRequiredView(source, R.id.bt_submit, "field 'btn_submit' and method 'proceed'");
        target.btn_submit = Utils.castView(view, R.id.bt_submit, "field 'btn_submit'", Button.class);
        view7f0a0105 = view;
        // The debouncing listener drops taps that arrive before the previous one has finished, so
        // a quick double tap calls proceed once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.proceed();
            }
        });
    }

    @Override
    public void unbind() {
        FarmerEmploymentActivity target = this.target;
        // A second unbind throws, because target was nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.spinner_farmer_employment = null;
        target.edt_workplace = null;
        target.chk_farming = null;
        target.chk_enterprise = null;
        target.edt_employee_enterprise_full_time_male = null;
        target.edt_employee_enterprise_full_time_female = null;
        target.edt_employee_enterprise_full_time_rate = null;
        target.edt_employee_enterprise_seasonal_male = null;
        target.edt_employee_enterprise_seasonal_female = null;
        target.edt_employee_enterprise_seasonal_rate = null;
        target.edt_employee_enterprise_seasonal_days = null;
        target.edt_off_farm_full_time_male = null;
        target.edt_off_farm_full_time_female = null;
        target.edt_off_farm_seasonal_male = null;
        target.edt_off_farm_seasonal_female = null;
        target.btn_submit = null;

        // Removing the listener stops the button from keeping this binding and its activity
        // reachable.
        view7f0a0105.setOnClickListener(null);
        view7f0a0105 = null;
    }
}
