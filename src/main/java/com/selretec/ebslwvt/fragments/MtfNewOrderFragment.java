/*
 * Builds an order form, checks it and posts it to the server in the background. onCreateView fills
 * six spinners: fixed seller-type and payment-option lists, the current farmer group's farmers
 * from the local database behind a placeholder with id 0, and packaging, unit and price-type lists
 * from MyApp. A tap on submit runs validatePassInputs, which copies every input into the
 * fragment's fields, and only then starts onlineOrder. Its doInBackground reads those same fields
 * to build a multipart request, so the fields are the only hand-off between the two and validation
 * must run first. onPostExecute reads the reply's "error" flag and either shows an error or clears
 * the main inputs.
 */
package com.selretec.ebslwvt.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.adapters.CustomSpinnerAdapter;
import com.selretec.ebslwvt.db.DatabaseHelper;
import com.selretec.ebslwvt.models.Item;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.Toaster;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A market trader's order for the selected crop, placed with a seller (a farmer of the current
 * farmer group): quantity, price, packaging, dates and payment terms, sent as AddProductFragment
 * sends its quotation. MtfRecentOrdersFragment lists the orders sent.
 */
public class MtfNewOrderFragment extends Fragment {

    /**
     * Log tag, used only when the request throws an IOException.
     */
    private static final String TAG = "eBSLWVT";

    /**
     * Root layout that anchors the result snackbars shown after the request finishes, since those
     * belong to no single input.
     */
    @BindView(R.id.content)
    LinearLayout rv_root;
    @BindView(R.id.seller_type_spinner)
    Spinner sellerTypeSpinner;
    @BindView(R.id.farmer_spinner)
    Spinner farmerSpinner;
    /**
     * Its text goes to the server as "package_weight", while the text of numPackages goes as
     * "quantity"; keep that mapping in mind when changing either field.
     */
    @BindView(R.id.et_quantity_kgs)
    EditText edt_quantity;
    @BindView(R.id.et_amount)
    EditText edt_amount;
    @BindView(R.id.et_description)
    EditText edt_description;
    @BindView(R.id.unit_of_measure)
    Spinner unitSpinner;
    @BindView(R.id.availability_date)
    EditText edt_availability_date;
    @BindView(R.id.availability_time)
    EditText edt_availability_time;
    /**
     * Sent as typed; validation does not check it, so it may be empty.
     */
    @BindView(R.id.credeit_period)
    EditText edt_credit_period;
    /**
     * Payment option spinner; its items carry ids 1 to 3 in the order built in onCreateView.
     */
    @BindView(R.id.buyer_readiness)
    Spinner payment_option;
    @BindView(R.id._packaging)
    Spinner packagingSpinner;
    @BindView(R.id.num_packages)
    EditText numPackages;
    @BindView(R.id.price_type_spinner)
    Spinner priceTypeSpinner;
    @BindView(R.id.et_variety)
    EditText edt_variety;
    @BindView(R.id.et_grade)
    EditText edt_grade;

    /**
     * Position 0 is always the placeholder with id 0, which validation treats as no seller chosen.
     */
    private final List<Item> farmers = new ArrayList<>();
    /**
     * Has no placeholder, so id 1 or id 2 is always selected.
     */
    private final List<Item> seller_types = new ArrayList<>();
    private final List<Item> payment_options = new ArrayList<>();
    /**
     * Kept as fields because validatePassInputs reads each spinner's chosen Item through its
     * adapter, by position.
     */
    private CustomSpinnerAdapter farmer_adapter, sellerTypeAdapter, paymentOptionAdapter, packaging_adapter, unitsAdapter, price_type_adapter;
    /**
     * Written by validatePassInputs on the UI thread and read by onlineOrder on a background
     * thread; they hold the last values validated.
     */
    String quantity, amount, description, unit, num_packages, availabiltyDate, availabiltyTime, creditPeriod, variety, grade, package_type;
    int farmer, unit_id, price_type, seller_type, paymentOption;
    /**
     * Shared client from MyApp, used for the single POST in doInBackground.
     */
    OkHttpClient client = MyApp.provideOkHttpClient();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mtf_new_order, container, false);
        ButterKnife.bind(this, view);

        // A fragment's view can be created more than once for the same instance, and these lists
        // are final fields, so clearing them stops the choices from being added twice.
        seller_types.clear();
        farmers.clear();
        payment_options.clear();
        seller_types.add(new Item(1, getString(R.string.farmer)));
        seller_types.add(new Item(2, getString(R.string.enterprise)));
        // Added before the database rows so that it sits at position 0 and the spinner starts on
        // it.
        farmers.add(new Item(0, getString(R.string.select_seller)));
        // Only farmers of the group saved in PrefManager are offered; if there are none, the
        // placeholder is the only choice and the seller check can never pass.
        farmers.addAll(new DatabaseHelper(getContext()).getFarmersByFarmerGroup(PrefManager.getCurrentFarmerGroup()));
        payment_options.add(new Item(1, getString(R.string.upon_delivery)));
        payment_options.add(new Item(2, getString(R.string.at_collection)));
        payment_options.add(new Item(3, getString(R.string.as_per_credit_period)));

        sellerTypeAdapter = new CustomSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, seller_types);
        sellerTypeSpinner.setAdapter(sellerTypeAdapter);
        farmer_adapter = new CustomSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, farmers);
        farmerSpinner.setAdapter(farmer_adapter);
        paymentOptionAdapter = new CustomSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, payment_options);
        payment_option.setAdapter(paymentOptionAdapter);
        // The packaging, unit and price-type lists come from MyApp and get no placeholder added
        // here.
        packaging_adapter = new CustomSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, MyApp.getPackagingTypes(getContext()));
        packagingSpinner.setAdapter(packaging_adapter);
        unitsAdapter = new CustomSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, MyApp.getUnitsOfMeasure(getContext()));
        unitSpinner.setAdapter(unitsAdapter);
        price_type_adapter = new CustomSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, MyApp.getPriceTypes(getContext()));
        priceTypeSpinner.setAdapter(price_type_adapter);
        return view;
    }

    @OnClick(R.id.btn_signup_submit)
    public void submit() {
        // The network task starts only when every check passes; a failed check leaves the form as
        // it is.
        if (validatePassInputs()) {
            new onlineOrder().execute();
        }
    }

    /** Copies the form into fields; shows the first failed check, as AddProductFragment does. */
    public boolean validatePassInputs() {
        // Every value is copied before any check, so the fields reflect the current form even when
        // validation returns false.
        quantity = edt_quantity.getEditableText().toString();
        num_packages = numPackages.getEditableText().toString();
        amount = edt_amount.getEditableText().toString();
        description = edt_description.getEditableText().toString();
        availabiltyDate = edt_availability_date.getEditableText().toString();
        availabiltyTime = edt_availability_time.getEditableText().toString();
        creditPeriod = edt_credit_period.getEditableText().toString();
        variety = edt_variety.getEditableText().toString();
        grade = edt_grade.getEditableText().toString();
        unit = unitsAdapter.getItem(unitSpinner.getSelectedItemPosition()).getItemName();
        // The unit name and its id are both taken from the same chosen Item, and both are sent.
        unit_id = unitsAdapter.getItem(unitSpinner.getSelectedItemPosition()).getItemId();
        package_type = packaging_adapter.getItem(packagingSpinner.getSelectedItemPosition()).getItemName();
        farmer = farmer_adapter.getItem(farmerSpinner.getSelectedItemPosition()).getItemId();
        seller_type = sellerTypeAdapter.getItem(sellerTypeSpinner.getSelectedItemPosition()).getItemId();
        paymentOption = paymentOptionAdapter.getItem(payment_option.getSelectedItemPosition()).getItemId();
        price_type = price_type_adapter.getItem(priceTypeSpinner.getSelectedItemPosition()).getItemId();

        // Checks compare raw text: an empty box or the exact text "0" is refused, while any other
        // text, such as "0.5", goes to the server unchanged.
        if (quantity.equals("") || quantity.equals("0")) {
            Toaster.show(edt_quantity, getString(R.string.zero_quantity));
            return false;
        }
        if (num_packages.equals("") || num_packages.equals("0")) {
            Toaster.show(edt_quantity, getString(R.string.no_packages_zero));
            return false;
        }
        if (amount.equals("") || amount.equals("0")) {
            Toaster.show(edt_amount, getString(R.string.zero_price));
            return false;
        }
        // Needs at least ten characters; a nine-character description such as "fresh veg" is
        // refused.
        if (description.length() < 10) {
            Toaster.show(edt_description, getString(R.string.blank_description));
            return false;
        }
        // An id of 0 means the placeholder at position 0 is still selected.
        if (farmer == 0) {
            Toaster.show(edt_description, getString(R.string.please_select_seller));
            return false;
        }
        // Refuses a price-type item whose id is 0.
        if (price_type == 0) {
            Toaster.show(edt_description, getString(R.string.select_price_type));
            return false;
        }
        // Date, time, credit period, variety and grade are not checked and may be sent empty.
        return true;
    }

    /**
     * Runs the POST off the UI thread; all of its input comes from the fragment's fields.
     */
    private class onlineOrder extends AsyncTask<String, Void, String> {
        String url = "https://agri-market.example/index.php/app/ebslpi/mtf_order";
        /**
         * Created and shown in onPreExecute and dismissed in onPostExecute, both on the UI thread.
         */
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getContext());
            dialog.setMessage(getString(R.string.submitting));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Every value is sent as form text, and ints are turned into text by concatenating
            // them with "". The crop and user ids are read from PrefManager at send time, not
            // during validation.
            RequestBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("cropid", "" + PrefManager.getCurrentCropID())
                    .addFormDataPart("user_id", "" + PrefManager.getUser().getUserId())
                    .addFormDataPart("seller_type", "" + seller_type)
                    .addFormDataPart("farmer", "" + farmer)
                    .addFormDataPart("quantity", num_packages)
                    .addFormDataPart("package_weight", quantity)
                    .addFormDataPart("package_type", package_type)
                    .addFormDataPart("amount", amount)
                    .addFormDataPart("description", description)
                    .addFormDataPart("unit", unit)
                    .addFormDataPart("unit_id", "" + unit_id)
                    .addFormDataPart("availability_date", availabiltyDate)
                    .addFormDataPart("availability_time", availabiltyTime)
                    .addFormDataPart("credit_period", creditPeriod)
                    .addFormDataPart("payment_option", "" + paymentOption)
                    .addFormDataPart("price_type", "" + price_type)
                    .addFormDataPart("variety", variety)
                    .addFormDataPart("grade", grade)
                    .build();
            Request req = new Request.Builder().url(url).post(formBody).build();
            // try-with-resources closes the response after its body has been read into a String.
            try (Response res = client.newCall(req).execute()) {
                // A non-success status falls through to return null, the same as a network
                // failure, so onPostExecute shows one generic error for both.
                if (res.isSuccessful()) {
                    return res.body().string();
                }
            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request okhttp");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Dismissed before any branch, so the dialog goes away whatever the outcome.
            dialog.dismiss();
            if (response == null) {
                // An indefinite snackbar stays until it is dismissed, so the failure is not
                // missed.
                Toaster.show(rv_root, getString(R.string.error_occured), Snackbar.LENGTH_INDEFINITE);
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getBoolean throws if the reply lacks "error", and the JSONObject constructor
                // throws if the reply is not JSON; the catch below then shows the exception text.
                if (jsonObject.getBoolean("error")) {
                    Toaster.show(rv_root, getString(R.string.error_occured), Snackbar.LENGTH_INDEFINITE);
                } else {
                    // Only these four inputs are cleared; spinners, dates, credit period, variety
                    // and grade stay for the next order.
                    Toaster.show(rv_root, getString(R.string.order_sent));
                    numPackages.setText("");
                    edt_quantity.setText("");
                    edt_amount.setText("");
                    edt_description.setText("");
                }
            } catch (Exception ex) {
                // Any parsing failure is shown to the user as the exception's text.
                Toaster.show(rv_root, ex.toString(), Snackbar.LENGTH_INDEFINITE);
            }
        }
    }
}
