/*
 * Computes a crop's margin from typed figures and saves it: seed, chemicals, manure, sacks and
 * transport are each quantity times unit price, eight operation costs are added as entered, and
 * income loses both the production cost and marketing. One TextWatcher on all 21 input fields
 * calls processCalculations on every change, which parses each field afresh into the double fields
 * and writes formatted results to the TextViews. Tapping imgbtn sends those cached doubles, with
 * the chosen ground unit id and the logged-in user's id, in a Retrofit request. A reply whose
 * error flag is false clears the form through resetCalculator. SpinnerItemSelected and
 * GroundItemSelected only rewrite input hints from the spinners' current text.
 */
package com.selretec.ebslwvt.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.adapters.CustomSpinnerAdapter;
import com.selretec.ebslwvt.models.Item;
import com.selretec.ebslwvt.networking.APIService;
import com.selretec.ebslwvt.networking.RetrofitClientInstance;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.Toaster;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Views are bound in onCreateView, and onViewCreated runs after it to attach the watcher, so every
 * listener is added to an already bound field; the double fields below start at 0 and are
 * rewritten on each edit.
 */
public class GmaCalculatorFragment extends Fragment {
    private String TAG = "eBSL WVT";
    OkHttpClient client = MyApp.provideOkHttpClient();
    private String revenue, cost;
    View view;
    /**
     * Cache shared by three methods: processCalculations overwrites every value on each edit,
     * RecordGMACalculations sends them as they stand, and resetCalculator zeroes them. The *_d
     * values are parsed inputs; the totals, production cost, income and margin are derived from
     * them.
     */
    double seed_quantity_d = 0, seed_unit_cost_d = 0, chemicals_quantity_d = 0, chemicals_unit_cost_d = 0,
            manure_quantity_d = 0, manure_unit_cost_d = 0, sacks_quantity_d = 0, sacks_unit_cost_d = 0,
            produce_yield_d = 0, produce_unit_cost_d = 0, marketing_cost_d = 0,
            seed_total = 0, chemicals_total = 0, manure_total = 0, sacks_total = 0, total_production_cost = 0,
            produce_net_income = 0, gross_margin_net_income = 0,
            other_tools_d = 0, land_prep_d = 0, ridging_d = 0, manure_app_d = 0, weeding_d = 0,
            planting_d = 0, chemical_app_d = 0, tranport_unit_cost_d = 0, transport_quantity_d = 0, transport_totals = 0,
            harvesting_d = 0;
    @BindView(R.id.PWQ_layout)
    TextInputLayout PWQ_layout;
    @BindView(R.id.PWU_layout)
    TextInputLayout PWU_layout;
    @BindView(R.id.YQ_layout)
    TextInputLayout YQ_layout;
    @BindView(R.id.YP_layout)
    TextInputLayout YP_layout;
    @BindView(R.id.HTPQ_layout)
    TextInputLayout HTPQ_layout;
    @BindView(R.id.lpqtil)
    TextInputLayout lpq_layout;
    @BindView(R.id.cIQ_layout)
    TextInputLayout cIQ_layout;
    @BindView(R.id.lpU_layout)
    TextInputLayout lpU_layout;
    @BindView(R.id.cIU_layout)
    TextInputLayout cIU_layout;
    @BindView(R.id.HTPU_layout)
    TextInputLayout HTPU_layout;

    @BindView(R.id.v9_layout)
    TextInputLayout v9_layout;
    @BindView(R.id.v10_layout)
    TextInputLayout v10_layout;

    @BindView(R.id.v1_layout)
    TextInputLayout v1_layout;
    @BindView(R.id.v2_layout)
    TextInputLayout v2_layout;
    @BindView(R.id.v3_layout)
    TextInputLayout v3_layout;
    @BindView(R.id.v4_layout)
    TextInputLayout v4_layout;
    @BindView(R.id.v5_layout)
    TextInputLayout v5_layout;
    @BindView(R.id.v6_layout)
    TextInputLayout v6_layout;
    @BindView(R.id.v7_layout)
    TextInputLayout v7_layout;
    @BindView(R.id.v8_layout)
    TextInputLayout v8_layout;

    @BindView(R.id.TCM)
    EditText edt_marketing_cost;
    @BindView(R.id.v1)
    EditText edt_other_tools;
    @BindView(R.id.v2)
    EditText edt_land_prep;
    @BindView(R.id.v3)
    EditText edt_ridging;
    @BindView(R.id.v4)
    EditText edt_manure_app;
    @BindView(R.id.v6)
    EditText edt_weeding;
    @BindView(R.id.material_units)
    Spinner material_units;
    @BindView(R.id.ground_units)
    Spinner ground_units;
    private CustomSpinnerAdapter units_adapter;
    /**
     * Filled in onCreateView with three entries carrying ids 1, 2 and 3, appended in that order,
     * so hectares sit at spinner position 0.
     */
    private List<Item> units = new ArrayList<>();
    @BindView(R.id.v5)
    EditText edt_planting;
    @BindView(R.id.v7)
    EditText edt_chemical_app;
    @BindView(R.id.v9)
    EditText edt_transport_quantity;
    @BindView(R.id.v10)
    EditText edt_tranport_unit_cost;
    @BindView(R.id.v8)
    EditText edt_harvesting;
    @BindView(R.id.v11)
    TextView txt_transport_totals;
    @BindView(R.id.lpQ)
    EditText edt_seed_quantity;
    @BindView(R.id.lpU)
    EditText edt_seed_Unit_cost;
    @BindView(R.id.cIQ)
    EditText edt_chemicals_quantity;
    @BindView(R.id.cIU)
    EditText edt_chemicals_Unit_cost;
    @BindView(R.id.PWQ)
    EditText edt_manure_quantity;
    @BindView(R.id.PWU)
    EditText edt_manure_Unit_cost;
    @BindView(R.id.HTPQ)
    EditText edt_sacks_quantity;
    @BindView(R.id.HTPU)
    EditText edt_sacks_Unit_cost;
    @BindView(R.id.YQ)
    EditText edt_yield_quantity;
    @BindView(R.id.YP)
    EditText edt_produce_unit_price;
    @BindView(R.id.TNI)
    TextView txt_produce_net_incom;
    @BindView(R.id.MGNI)
    TextView txt_gross_margin_net_income;
    @BindView(R.id.lpT)
    TextView txt_seed_Total;
    @BindView(R.id.cIT)
    TextView txt_chemicals_Total;
    @BindView(R.id.PWT)
    TextView txt_manure_Total;
    @BindView(R.id.HTPT)
    TextView txt_sacks__Total;
    @BindView(R.id.TCP)
    TextView txt_tcp_Total;
    /**
     * Progress dialog shown while the save request runs; both Retrofit callbacks dismiss it.
     */
    ProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_gma_calculator, container, false);
        // Binding has to happen before any @BindView field is touched below; it also wires the
        // imgbtn tap to proceed.
        ButterKnife.bind(this, view);
        // Three material units whose displayed text is also spliced into the hints built in
        // SpinnerItemSelected.
        String[] units_array = {getString(R.string.gram), getString(R.string.kilogram), getString(R.string.ton)};
        // The same row layout serves both the closed spinner and its drop-down list.
        ArrayAdapter<String> materialArrayAdapter = new ArrayAdapter<String>(getContext(), R.layout.country_spinner_item, units_array);
        materialArrayAdapter.setDropDownViewResource(R.layout.country_spinner_item);
        material_units.setAdapter(materialArrayAdapter);

        units.add(new Item(1, getString(R.string.hectares)));
        units.add(new Item(2, getString(R.string.acres)));
        units.add(new Item(3, getString(R.string.ares)));

        units_adapter = new CustomSpinnerAdapter(
                getActivity(), android.R.layout.simple_spinner_item, units);
        ground_units.setAdapter(units_adapter);


        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A single watcher serves all 21 inputs: any change anywhere recomputes every result from
        // the current text of every field, so the order in which fields are filled makes no
        // difference.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Runs after each typed change and also after each programmatic setText, such as the
            // ones in resetCalculator.
            @Override
            public void afterTextChanged(Editable editable) {
                processCalculations();
            }
        };

        // The result TextViews are not watched, so writing totals into them in processCalculations
        // does not start another calculation.
        edt_seed_quantity.addTextChangedListener(textWatcher);
        edt_seed_Unit_cost.addTextChangedListener(textWatcher);
        edt_chemicals_quantity.addTextChangedListener(textWatcher);
        edt_chemicals_Unit_cost.addTextChangedListener(textWatcher);
        edt_manure_quantity.addTextChangedListener(textWatcher);
        edt_manure_Unit_cost.addTextChangedListener(textWatcher);
        edt_sacks_quantity.addTextChangedListener(textWatcher);
        edt_sacks_Unit_cost.addTextChangedListener(textWatcher);
        edt_yield_quantity.addTextChangedListener(textWatcher);
        edt_produce_unit_price.addTextChangedListener(textWatcher);
        edt_marketing_cost.addTextChangedListener(textWatcher);
        edt_other_tools.addTextChangedListener(textWatcher);
        edt_land_prep.addTextChangedListener(textWatcher);
        edt_ridging.addTextChangedListener(textWatcher);
        edt_manure_app.addTextChangedListener(textWatcher);
        edt_planting.addTextChangedListener(textWatcher);
        edt_weeding.addTextChangedListener(textWatcher);
        edt_chemical_app.addTextChangedListener(textWatcher);
        edt_harvesting.addTextChangedListener(textWatcher);
        edt_transport_quantity.addTextChangedListener(textWatcher);
        edt_tranport_unit_cost.addTextChangedListener(textWatcher);
    }


    /**
     * Rebuilds the quantity, cost and price hints from the material spinner's current text; the
     * Spinner and position arguments are not read, since the selection is fetched from
     * material_units directly.
     */
    public void SpinnerItemSelected(Spinner spinner, int Position) {
        // The unit text is pluralised by appending "s" inside the parentheses, so a unit shown as
        // X yields the quantity label followed by (Xs).
        String qt = getString(R.string.quantity) + "(" + material_units.getSelectedItem().toString() + "s)";
        String cost = getString(R.string.cost_per) + " " + material_units.getSelectedItem().toString();
        String price = getString(R.string.price_per) + " " + material_units.getSelectedItem().toString();

        lpq_layout.setHint(qt);
        lpU_layout.setHint(cost);
        cIQ_layout.setHint(qt);
        cIU_layout.setHint(cost);
        PWQ_layout.setHint(qt);
        PWU_layout.setHint(cost);
        // The HTPQ and HTPU hints stay generic and do not follow the material unit.
        HTPQ_layout.setHint(getString(R.string.quantity));
        // The v9 and v10 layouts, whose ids match the transport quantity and cost fields, follow
        // the material unit like the seed, chemicals and manure rows.
        v9_layout.setHint(qt);
        v10_layout.setHint(cost);

        HTPU_layout.setHint(getString(R.string.cost_per_unit));
        YQ_layout.setHint(qt);
        YP_layout.setHint(price);

    }

    /**
     * Same pattern for the ground spinner: all eight layouts v1 to v8, whose ids match the eight
     * operation cost fields, get one hint naming the selected ground unit; the arguments are not
     * read.
     */
    public void GroundItemSelected(Spinner spinner, int Position) {
        String cost = getString(R.string.amount_per) + " " + ground_units.getSelectedItem().toString();

        v1_layout.setHint(cost);
        v2_layout.setHint(cost);
        v3_layout.setHint(cost);
        v4_layout.setHint(cost);
        v5_layout.setHint(cost);
        v6_layout.setHint(cost);
        v7_layout.setHint(cost);
        v8_layout.setHint(cost);


    }

    /**
     * Recomputes everything from scratch on each call: it reads all 21 fields, resets the cached
     * inputs, parses the non-empty ones, derives the totals and margin, and writes them to the
     * result views. No result depends on the previous run's values.
     */
    public void processCalculations() throws NumberFormatException {
        Editable transport_quantity = edt_transport_quantity.getText();
        Editable tranport_unit_cost = edt_tranport_unit_cost.getText();
        Editable seed_quantity = edt_seed_quantity.getText();
        Editable seed_unit_cost = edt_seed_Unit_cost.getText();
        Editable chemicals_quantity = edt_chemicals_quantity.getText();
        Editable chemicals_unit_cost = edt_chemicals_Unit_cost.getText();
        Editable manure_quantity = edt_manure_quantity.getText();
        Editable manure_unit_cost = edt_manure_Unit_cost.getText();
        Editable sacks_quantity = edt_sacks_quantity.getText();
        Editable sacks_unit_cost = edt_sacks_Unit_cost.getText();
        Editable produce_yield = edt_yield_quantity.getText();
        Editable produce_unit_cost = edt_produce_unit_price.getText();
        Editable marketing_cost = edt_marketing_cost.getText();
        Editable other_tools = edt_other_tools.getText();
        Editable land_prep = edt_land_prep.getText();
        Editable ridging = edt_ridging.getText();
        Editable manure_app = edt_manure_app.getText();
        Editable weeding = edt_weeding.getText();
        Editable planting = edt_planting.getText();
        Editable chemical_app = edt_chemical_app.getText();
        Editable harvesting = edt_harvesting.getText();


        // A field that is empty, or holds only part of a number such as "." or "-", counts as 0
        transport_quantity_d = tranport_unit_cost_d = harvesting_d = chemical_app_d = planting_d = weeding_d =
                manure_app_d = ridging_d = land_prep_d = other_tools_d = marketing_cost_d = produce_yield_d =
                produce_unit_cost_d = sacks_quantity_d = sacks_unit_cost_d = manure_quantity_d = manure_unit_cost_d =
                seed_quantity_d = seed_unit_cost_d = chemicals_quantity_d = chemicals_unit_cost_d = 0;
        // Non-empty text goes through amount, which also turns unparseable text into 0; an empty
        // field is skipped and keeps the 0 set just above. Each block below repeats this pattern
        // for one field, in no required order.
        if ((transport_quantity != null) && (transport_quantity.length() >= 1)) {
            transport_quantity_d = amount(transport_quantity);
        }
        if ((tranport_unit_cost != null) && (tranport_unit_cost.length() >= 1)) {
            tranport_unit_cost_d = amount(tranport_unit_cost);
        }

        if ((harvesting != null) && (harvesting.length() >= 1)) {
            harvesting_d = amount(harvesting);
        }
        if ((chemical_app != null) && (chemical_app.length() >= 1)) {
            chemical_app_d = amount(chemical_app);
        }
        if ((planting != null) && (planting.length() >= 1)) {
            planting_d = amount(planting);
        }
        if ((weeding != null) && (weeding.length() >= 1)) {
            weeding_d = amount(weeding);
        }
        if ((manure_app != null) && (manure_app.length() >= 1)) {
            manure_app_d = amount(manure_app);
        }
        if ((ridging != null) && (ridging.length() >= 1)) {
            ridging_d = amount(ridging);
        }
        if ((land_prep != null) && (land_prep.length() >= 1)) {
            land_prep_d = amount(land_prep);
        }
        if ((other_tools != null) && (other_tools.length() >= 1)) {
            other_tools_d = amount(other_tools);
        }

        if ((marketing_cost != null) && (marketing_cost.length() >= 1)) {
            marketing_cost_d = amount(marketing_cost);
        }
        if ((produce_yield != null) && (produce_yield.length() >= 1)) {
            produce_yield_d = amount(produce_yield);
        }
        if ((produce_unit_cost != null) && (produce_unit_cost.length() >= 1)) {
            produce_unit_cost_d = amount(produce_unit_cost);
        }
        if ((sacks_quantity != null) && (sacks_quantity.length() >= 1)) {
            sacks_quantity_d = amount(sacks_quantity);
        }
        if ((sacks_unit_cost != null) && (sacks_unit_cost.length() >= 1)) {
            sacks_unit_cost_d = amount(sacks_unit_cost);
        }
        if ((manure_quantity != null) && (manure_quantity.length() >= 1)) {
            manure_quantity_d = amount(manure_quantity);
        }
        if ((manure_unit_cost != null) && (manure_unit_cost.length() >= 1)) {
            manure_unit_cost_d = amount(manure_unit_cost);
        }
        if ((seed_quantity != null) && (seed_quantity.length() >= 1)) {
            seed_quantity_d = amount(seed_quantity);
        }
        if ((seed_unit_cost != null) && (seed_unit_cost.length() >= 1)) {
            seed_unit_cost_d = amount(seed_unit_cost);
        }
        if ((chemicals_quantity != null) && (chemicals_quantity.length() >= 1)) {
            chemicals_quantity_d = amount(chemicals_quantity);
        }
        if ((chemicals_unit_cost != null) && (chemicals_unit_cost.length() >= 1)) {
            chemicals_unit_cost_d = amount(chemicals_unit_cost);
        }

        // Each total is quantity times unit price. For example, 10 at 2.50 gives 25.00. A missing
        // side counts as 0.
        seed_total = seed_quantity_d * seed_unit_cost_d;
        chemicals_total = chemicals_quantity_d * chemicals_unit_cost_d;
        manure_total = manure_quantity_d * manure_unit_cost_d;
        sacks_total = sacks_quantity_d * sacks_unit_cost_d;
        // Produce income is revenue only, yield times price; every cost is subtracted further
        // down.
        produce_net_income = produce_yield_d * produce_unit_cost_d;
        transport_totals = transport_quantity_d * tranport_unit_cost_d;
        // Marketing cost is not part of the production cost but is deducted from the gross margin
        total_production_cost = (seed_total + chemicals_total + manure_total + sacks_total) +
                (other_tools_d + land_prep_d + ridging_d + manure_app_d + weeding_d + planting_d + chemical_app_d + harvesting_d) + transport_totals;

        // Worked case: yield 100 at 3 gives income 300; seed 10 at 2.5 gives 25, land preparation
        // 40, transport 2 at 5 gives 10, so production cost is 75; with marketing 15 the margin is
        // 300 minus 90, that is 210. A negative result means costs exceed income.
        gross_margin_net_income = produce_net_income - (total_production_cost + marketing_cost_d);

        // Display formatting uses the device's default locale, so the decimal separator shown here
        // may be a comma even though the values sent to the server use a dot.
        txt_seed_Total.setText(String.format("%1.2f", seed_total));
        txt_transport_totals.setText(String.format("%1.2f", transport_totals));
        txt_chemicals_Total.setText(String.format("%1.2f", chemicals_total));
        txt_manure_Total.setText(String.format("%1.2f", manure_total));
        txt_sacks__Total.setText(String.format("%1.2f", sacks_total));
        txt_produce_net_incom.setText(String.format("%1.2f", produce_net_income));
        txt_tcp_Total.setText(String.format("%1.2f", total_production_cost));
        txt_gross_margin_net_income.setText(String.format("%1.2f", gross_margin_net_income));


    }

    /** The field's number; 0 while it is empty or holds only part of one, such as "." or "-". */
    private static double amount(Editable text) {
        try {
            // Double.parseDouble ignores leading and trailing whitespace and also accepts exponent
            // forms, so "1e3" reads as 1000.
            return Double.parseDouble(text.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Bound by ButterKnife to the imgbtn tap. No field is checked first, so an untouched form
     * sends all zeros.
     */
    @OnClick(R.id.imgbtn)
    public void proceed() {
        RecordGMACalculations();
    }

    /**
     * Sends the values cached by the last processCalculations run, which every edit of a field
     * starts. The material unit is not sent.
     */
    private void RecordGMACalculations() {
        // A service proxy is created on every save.
        APIService service = RetrofitClientInstance.getClient().create(APIService.class);
        Map<String, String> params = new HashMap<>();
        // The four input totals are formatted to two decimals with a dot, whatever the device's
        // locale. The other amounts use Double.toString: they are not
        // rounded, always use a dot, and large values switch to exponent form, e.g. 1.0E7 for ten
        // million.
        params.put("seed_cost", String.format(Locale.US, "%1.2f", seed_total));
        params.put("chemicals_cost", String.format(Locale.US, "%1.2f", chemicals_total));
        params.put("manure_cost", String.format(Locale.US, "%1.2f", manure_total));
        params.put("packaging_cost", String.format(Locale.US, "%1.2f", sacks_total));
        params.put("land_preparation", "" + land_prep_d);
        params.put("ridging", "" + ridging_d);
        params.put("manure_application", "" + manure_app_d);
        params.put("chemical_application", "" + chemical_app_d);
        params.put("planting", "" + planting_d);
        params.put("weeding", "" + weeding_d);
        params.put("harvesting", "" + harvesting_d);
        // Transport is sent as the computed total only; its quantity and unit cost are not sent
        // separately, and neither are the yield, the price or the input quantities.
        params.put("transport", "" + transport_totals);
        params.put("other_costs", "" + other_tools_d);
        // The production cost excludes marketing, which goes under its own key, while the margin
        // sent below already has both subtracted.
        params.put("total_production_cost", "" + total_production_cost);
        params.put("marketing", "" + marketing_cost_d);
        params.put("produce_income", "" + produce_net_income);
        params.put("gross_margin_net_income", "" + gross_margin_net_income);
        // Sends the id of the Item at the ground spinner's selected position, as returned by the
        // adapter.
        params.put("ground_unit", "" + units_adapter.getItem(ground_units.getSelectedItemPosition()).getItemId());
        // The officer is the logged-in user as stored by PrefManager.
        params.put("officer_id", "" + PrefManager.getUser().getUserId());
        final Call<JsonObject> call = service.newGmaRecord(params);
        // The dialog is shown after the call is built and before it is queued, so it covers the
        // whole round trip.
        dialog = new ProgressDialog(getContext());
        dialog.setMessage(getString(R.string.loading));
        dialog.show();
        // enqueue runs the request off the main thread; Retrofit on Android delivers both
        // callbacks on the main thread, where views may be touched.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Dismissed first on every outcome, so the progress dialog never stays open after
                // the call completes. A screen left meanwhile has nothing more to show.
                dialog.dismiss();
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    try {
                        // The Gson body is turned back into text and re-parsed with org.json;
                        // getBoolean and getString throw JSONException when "error" or "error_msg"
                        // is missing, which lands in the catch below with no message shown and the
                        // fields kept.
                        JSONObject Jobject = new JSONObject(response.body().toString());
                        boolean error = Jobject.getBoolean("error");
                        String msg = Jobject.getString("error_msg");
                        // Both branches show the server's message in an indefinite snackbar; only
                        // a false error flag also clears the calculator, so a rejected save keeps
                        // the entered values for another try.
                        if (error) {
                            Toaster.show(getActivity().findViewById(R.id.lrootview), msg, Snackbar.LENGTH_INDEFINITE);

                        } else {
                            Toaster.show(getActivity().findViewById(R.id.lrootview), msg, Snackbar.LENGTH_INDEFINITE);
                            resetCalculator();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // A status outside the 2xx range shows a short generic toast and leaves the
                    // fields as they were.
                    Toast.makeText(getContext(), getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Mirrors onResponse: dismiss first, then stop if the fragment is detached,
                // because getContext would then return null.
                dialog.dismiss();
                if (!isAdded()) return;
                t.printStackTrace();
                // The toast text carries the Throwable's class and message as produced by its
                // toString.
                Toast.makeText(getContext(), "Server Unavailable : " + t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Clears the calculator after a successful save. The order matters: each setText("") below
     * fires the shared watcher, which recomputes the results from the fields still filled. So the
     * doubles are zeroed once every field is cleared, and the result views are cleared last.
     */
    public void resetCalculator() {

        // Transport fields are cleared first; after each of these calls the watcher recomputes
        // from the fields still holding text, so the result views briefly show partial totals
        // until the last field is empty.
        edt_transport_quantity.setText("");
        edt_tranport_unit_cost.setText("");

        edt_seed_quantity.setText("");
        edt_seed_Unit_cost.setText("");
        edt_chemicals_quantity.setText("");
        edt_chemicals_Unit_cost.setText("");
        edt_manure_quantity.setText("");
        edt_manure_Unit_cost.setText("");
        edt_sacks_quantity.setText("");
        edt_sacks_Unit_cost.setText("");
        edt_yield_quantity.setText("");
        edt_produce_unit_price.setText("");
        edt_marketing_cost.setText("");
        edt_other_tools.setText("");
        edt_land_prep.setText("");
        edt_ridging.setText("");
        edt_manure_app.setText("");
        edt_weeding.setText("");
        edt_planting.setText("");
        edt_chemical_app.setText("");
        edt_harvesting.setText("");

        // By now the watcher run after the last setText has already left every one of these at 0,
        // since all 21 fields were empty; setting them again keeps the cache at 0 without relying
        // on that run.
        seed_quantity_d = 0;
        seed_unit_cost_d = 0;
        chemicals_quantity_d = 0;
        chemicals_unit_cost_d = 0;
        manure_quantity_d = 0;
        manure_unit_cost_d = 0;
        sacks_quantity_d = 0;
        sacks_unit_cost_d = 0;
        produce_yield_d = 0;
        produce_unit_cost_d = 0;
        marketing_cost_d = 0;
        seed_total = 0;
        chemicals_total = 0;
        manure_total = 0;
        sacks_total = 0;
        total_production_cost = 0;
        produce_net_income = 0;
        gross_margin_net_income = 0;
        other_tools_d = 0;
        land_prep_d = 0;
        ridging_d = 0;
        manure_app_d = 0;
        weeding_d = 0;
        planting_d = 0;
        chemical_app_d = 0;
        tranport_unit_cost_d = 0;
        transport_quantity_d = 0;
        transport_totals = 0;
        harvesting_d = 0;
        // That last watcher run wrote "0.00" into each result view; these calls replace it with
        // blank text, which only works because they come after the field clearing.
        txt_seed_Total.setText("");
        txt_transport_totals.setText("");
        txt_chemicals_Total.setText("");
        txt_manure_Total.setText("");
        txt_sacks__Total.setText("");
        txt_produce_net_incom.setText("");
        txt_tcp_Total.setText("");
        txt_gross_margin_net_income.setText("");

    }

}
