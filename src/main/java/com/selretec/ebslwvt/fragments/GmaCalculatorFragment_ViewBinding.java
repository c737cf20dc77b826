/*
 * Wires the gross-margin calculator fragment's layout to its fields and callbacks. The constructor
 * looks up each required view in the given root, casts it and stores it on the fragment. It then
 * attaches item-selection listeners to the two spinners and a click listener to the submit button,
 * each of which calls back into the fragment. The three views that carry listeners are also kept
 * here so that unbind can detach them later. unbind clears every field and listener it set, and
 * calling it a second time throws.
 */
package com.selretec.ebslwvt.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selretec.ebslwvt.R;
import com.google.android.material.textfield.TextInputLayout;

public class GmaCalculatorFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the views; set in the constructor and nulled by unbind, whose null check
   * uses it to detect a repeated call.
   */
  private GmaCalculatorFragment target;

  /**
   * Kept only so unbind can remove the listener set on the material units spinner; the ground
   * units and submit fields below exist for the same reason.
   */
  private View materialUnitsView;

  private View groundUnitsView;

  private View submitView;

  /**
   * Every lookup runs against source, so source must be the inflated root that holds every listed
   * id; Butterknife throws on a missing view or a wrong type, and the quoted description names the
   * field in its message.
   */
  public GmaCalculatorFragment_ViewBinding(final GmaCalculatorFragment target, View source) {
    this.target = target;

    // Inputs mostly come in quantity and unit-cost pairs with their TextInputLayout wrappers,
    // followed by a TextView for that row's total.
    target.edt_seed_quantity = Utils.findRequiredViewAsType(source, R.id.lpQ, "field 'edt_seed_quantity'", EditText.class);
    target.lpq_layout = Utils.findRequiredViewAsType(source, R.id.lpqtil, "field 'lpq_layout'", TextInputLayout.class);
    target.edt_seed_Unit_cost = Utils.findRequiredViewAsType(source, R.id.lpU, "field 'edt_seed_Unit_cost'", EditText.class);
    target.txt_seed_Total = Utils.findRequiredViewAsType(source, R.id.lpT, "field 'txt_seed_Total'", TextView.class);
    target.lpU_layout = Utils.findRequiredViewAsType(source, R.id.lpU_layout, "field 'lpU_layout'", TextInputLayout.class);
    target.edt_chemicals_quantity = Utils.findRequiredViewAsType(source, R.id.cIQ, "field 'edt_chemicals_quantity'", EditText.class);
    target.edt_chemicals_Unit_cost = Utils.findRequiredViewAsType(source, R.id.cIU, "field 'edt_chemicals_Unit_cost'", EditText.class);
    target.cIQ_layout = Utils.findRequiredViewAsType(source, R.id.cIQ_layout, "field 'cIQ_layout'", TextInputLayout.class);
    target.cIU_layout = Utils.findRequiredViewAsType(source, R.id.cIU_layout, "field 'cIU_layout'", TextInputLayout.class);
    target.txt_chemicals_Total = Utils.findRequiredViewAsType(source, R.id.cIT, "field 'txt_chemicals_Total'", TextView.class);
    target.edt_manure_quantity = Utils.findRequiredViewAsType(source, R.id.PWQ, "field 'edt_manure_quantity'", EditText.class);
    target.edt_manure_Unit_cost = Utils.findRequiredViewAsType(source, R.id.PWU, "field 'edt_manure_Unit_cost'", EditText.class);
    target.PWQ_layout = Utils.findRequiredViewAsType(source, R.id.PWQ_layout, "field 'PWQ_layout'", TextInputLayout.class);
    target.PWU_layout = Utils.findRequiredViewAsType(source, R.id.PWU_layout, "field 'PWU_layout'", TextInputLayout.class);
    target.txt_manure_Total = Utils.findRequiredViewAsType(source, R.id.PWT, "field 'txt_manure_Total'", TextView.class);
    target.edt_sacks_quantity = Utils.findRequiredViewAsType(source, R.id.HTPQ, "field 'edt_sacks_quantity'", EditText.class);
    target.edt_sacks_Unit_cost = Utils.findRequiredViewAsType(source, R.id.HTPU, "field 'edt_sacks_Unit_cost'", EditText.class);
    target.HTPQ_layout = Utils.findRequiredViewAsType(source, R.id.HTPQ_layout, "field 'HTPQ_layout'", TextInputLayout.class);
    target.HTPU_layout = Utils.findRequiredViewAsType(source, R.id.HTPU_layout, "field 'HTPU_layout'", TextInputLayout.class);
    target.txt_sacks__Total = Utils.findRequiredViewAsType(source, R.id.HTPT, "field 'txt_sacks__Total'", TextView.class);
    target.txt_tcp_Total = Utils.findRequiredViewAsType(source, R.id.TCP, "field 'txt_tcp_Total'", TextView.class);
    target.edt_yield_quantity = Utils.findRequiredViewAsType(source, R.id.YQ, "field 'edt_yield_quantity'", EditText.class);
    target.edt_produce_unit_price = Utils.findRequiredViewAsType(source, R.id.YP, "field 'edt_produce_unit_price'", EditText.class);
    target.YQ_layout = Utils.findRequiredViewAsType(source, R.id.YQ_layout, "field 'YQ_layout'", TextInputLayout.class);
    target.YP_layout = Utils.findRequiredViewAsType(source, R.id.YP_layout, "field 'YP_layout'", TextInputLayout.class);
    target.txt_produce_net_incom = Utils.findRequiredViewAsType(source, R.id.TNI, "field 'txt_produce_net_incom'", TextView.class);
    target.edt_marketing_cost = Utils.findRequiredViewAsType(source, R.id.TCM, "field 'edt_marketing_cost'", EditText.class);
    target.txt_gross_margin_net_income = Utils.findRequiredViewAsType(source, R.id.MGNI, "field 'txt_gross_margin_net_income'", TextView.class);
    // The ten inputs with ids v1 to v10 are bound first, then their ten wrappers with the matching
    // _layout ids, and finally v11 as a TextView rather than an input.
    target.edt_other_tools = Utils.findRequiredViewAsType(source, R.id.v1, "field 'edt_other_tools'", EditText.class);
    target.edt_land_prep = Utils.findRequiredViewAsType(source, R.id.v2, "field 'edt_land_prep'", EditText.class);
    target.edt_ridging = Utils.findRequiredViewAsType(source, R.id.v3, "field 'edt_ridging'", EditText.class);
    target.edt_manure_app = Utils.findRequiredViewAsType(source, R.id.v4, "field 'edt_manure_app'", EditText.class);
    target.edt_planting = Utils.findRequiredViewAsType(source, R.id.v5, "field 'edt_planting'", EditText.class);
    target.edt_weeding = Utils.findRequiredViewAsType(source, R.id.v6, "field 'edt_weeding'", EditText.class);
    target.edt_chemical_app = Utils.findRequiredViewAsType(source, R.id.v7, "field 'edt_chemical_app'", EditText.class);
    target.edt_harvesting = Utils.findRequiredViewAsType(source, R.id.v8, "field 'edt_harvesting'", EditText.class);
    target.edt_transport_quantity = Utils.findRequiredViewAsType(source, R.id.v9, "field 'edt_transport_quantity'", EditText.class);
    target.edt_tranport_unit_cost = Utils.findRequiredViewAsType(source, R.id.v10, "field 'edt_tranport_unit_cost'", EditText.class);
    target.v1_layout = Utils.findRequiredViewAsType(source, R.id.v1_layout, "field 'v1_layout'", TextInputLayout.class);
    target.v2_layout = Utils.findRequiredViewAsType(source, R.id.v2_layout, "field 'v2_layout'", TextInputLayout.class);
    target.v3_layout = Utils.findRequiredViewAsType(source, R.id.v3_layout, "field 'v3_layout'", TextInputLayout.class);
    target.v4_layout = Utils.findRequiredViewAsType(source, R.id.v4_layout, "field 'v4_layout'", TextInputLayout.class);
    target.v5_layout = Utils.findRequiredViewAsType(source, R.id.v5_layout, "field 'v5_layout'", TextInputLayout.class);
    target.v6_layout = Utils.findRequiredViewAsType(source, R.id.v6_layout, "field 'v6_layout'", TextInputLayout.class);
    target.v7_layout = Utils.findRequiredViewAsType(source, R.id.v7_layout, "field 'v7_layout'", TextInputLayout.class);
    target.v8_layout = Utils.findRequiredViewAsType(source, R.id.v8_layout, "field 'v8_layout'", TextInputLayout.class);
    target.v9_layout = Utils.findRequiredViewAsType(source, R.id.v9_layout, "field 'v9_layout'", TextInputLayout.class);
    target.v10_layout = Utils.findRequiredViewAsType(source, R.id.v10_layout, "field 'v10_layout'", TextInputLayout.class);
    target.txt_transport_totals = Utils.findRequiredViewAsType(source, R.id.v11, "field 'txt_transport_totals'", TextView.class);
    // The spinner is looked up untyped so the same View can be cast for the field, saved for
    // unbind and given a listener; the description names both the field and the callback because a
    // missing view breaks both.
    View view = Utils.findRequiredView(source, R.id.material_units, "field 'material_units' and method 'SpinnerItemSelected'");
    target.material_units = Utils.castView(view, R.id.material_units, "field 'material_units'", Spinner.class);
    materialUnitsView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the Spinner, cast from p0, and the selected position p2 reach the fragment; the row
        // view and row id are dropped, and castParam throws if the adapter view is not a Spinner.
        target.SpinnerItemSelected(Utils.castParam(p0, "onItemSelected", 0, "SpinnerItemSelected", 0, Spinner.class), p2
        );
      }

      // Losing the selection does nothing; the fragment is not told.
      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // Same pattern as the material units spinner, routed to GroundItemSelected instead.
    view = Utils.findRequiredView(source, R.id.ground_units, "field 'ground_units' and method 'GroundItemSelected'");
    target.ground_units = Utils.castView(view, R.id.ground_units, "field 'ground_units'", Spinner.class);
    groundUnitsView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.GroundItemSelected(Utils.castParam(p0, "onItemSelected", 0, "GroundItemSelected", 0, Spinner.class), p2
        );
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // The submit button is not stored on the fragment; it is kept here only so that unbind can
    // remove its click listener.
    view = Utils.findRequiredView(source, R.id.bt_submit, "method 'proceed'");
    submitView = view;
    // Butterknife's debouncing listener ignores clicks that arrive before its previous click has
    // been released on the main thread, so a quick double tap on the button normally calls proceed
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.proceed();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling the field before anything is cleared makes any later
    // unbind call stop at the check instead of clearing twice.
    GmaCalculatorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment holds none of the bound views, so any fragment code
    // that reads them after unbinding sees null.
    target.edt_seed_quantity = null;
    target.lpq_layout = null;
    target.edt_seed_Unit_cost = null;
    target.txt_seed_Total = null;
    target.lpU_layout = null;
    target.edt_chemicals_quantity = null;
    target.edt_chemicals_Unit_cost = null;
    target.cIQ_layout = null;
    target.cIU_layout = null;
    target.txt_chemicals_Total = null;
    target.edt_manure_quantity = null;
    target.edt_manure_Unit_cost = null;
    target.PWQ_layout = null;
    target.PWU_layout = null;
    target.txt_manure_Total = null;
    target.edt_sacks_quantity = null;
    target.edt_sacks_Unit_cost = null;
    target.HTPQ_layout = null;
    target.HTPU_layout = null;
    target.txt_sacks__Total = null;
    target.txt_tcp_Total = null;
    target.edt_yield_quantity = null;
    target.edt_produce_unit_price = null;
    target.YQ_layout = null;
    target.YP_layout = null;
    target.txt_produce_net_incom = null;
    target.edt_marketing_cost = null;
    target.txt_gross_margin_net_income = null;
    target.edt_other_tools = null;
    target.edt_land_prep = null;
    target.edt_ridging = null;
    target.edt_manure_app = null;
    target.edt_planting = null;
    target.edt_weeding = null;
    target.edt_chemical_app = null;
    target.edt_harvesting = null;
    target.edt_transport_quantity = null;
    target.edt_tranport_unit_cost = null;
    target.v1_layout = null;
    target.v2_layout = null;
    target.v3_layout = null;
    target.v4_layout = null;
    target.v5_layout = null;
    target.v6_layout = null;
    target.v7_layout = null;
    target.v8_layout = null;
    target.v9_layout = null;
    target.v10_layout = null;
    target.txt_transport_totals = null;
    target.material_units = null;
    target.ground_units = null;

    ((AdapterView<?>) materialUnitsView).setOnItemSelectedListener(null);
    materialUnitsView = null;
    ((AdapterView<?>) groundUnitsView).setOnItemSelectedListener(null);
    groundUnitsView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
