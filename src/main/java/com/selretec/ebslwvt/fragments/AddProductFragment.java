/*
 * Collects a produce quotation from a form with up to four photos. It either posts the quotation
 * as a multipart form to the server or, when there is no network, stores it in the local database.
 * onCreateView fills the spinners from MyApp lists, fixed item lists and the local database, then
 * starts AsyncTasks that refill the farmer-group and seller lists in place and notify their
 * adapters. On submit, validatePassInputs copies every input into instance fields, submit derives
 * totals and tonnage and shows a confirmation dialog, and confirming calls sendQuotation. Both
 * send paths read those fields, so this order must hold. The photo slot in use is kept in
 * btn_number between choiceImage and onActivityResult, and each slot's path lives in a
 * selectedPostImg field, where an empty string means no image.
 */
package com.selretec.ebslwvt.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.activities.Add_Product_Activity;
import com.selretec.ebslwvt.adapters.CustomSpinnerAdapter;
import com.selretec.ebslwvt.db.DatabaseHelper;
import com.selretec.ebslwvt.models.AggregationItem;
import com.selretec.ebslwvt.models.Item;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.Toaster;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.integration.android.IntentIntegrator;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddProductFragment extends Fragment {


    @BindView(R.id.farmer_spinner)
    Spinner farmerSpinner;

    @BindView(R.id.price_type_spinner)
    Spinner priceTypeSpinner;
    @BindView(R.id.cpg_spinner)
    Spinner cpgSpinner;

    @BindView(R.id.seller_type_spinner)
    Spinner sellerTypeSpinner;
    @BindView(R.id.tax_type_spinner)
    Spinner taxTypeSpinner;
    @BindView(R.id.num_packages)
    EditText numPackages;
    @BindView(R.id.payment_method)
    Spinner paymentMethodSpinner;

    @BindView(R.id.et_variety)
    EditText edt_variety;
    @BindView(R.id.qualityCheckbox)
    CheckBox quality_checkbox;
    @BindView(R.id.credeit_period)
    EditText edt_credit_period;
    @BindView(R.id.et_quantity_kgs)
    EditText edt_quantity;
    @BindView(R.id.et_amount)
    EditText edt_amount;
    @BindView(R.id._packaging)
    Spinner packagingSpinner;
    @BindView(R.id.price_per_kg)
    TextView price_per_kg;
    @BindView(R.id.et_description)
    EditText edt_description;
    @BindView(R.id.unit_of_measure)
    Spinner unitSpinner;
    @BindView(R.id.et_vessel)
    EditText edt_vessel_num;
    @BindView(R.id.et_grade)
    EditText edt_grade;
    @BindView(R.id.availability_date)
    EditText edt_availability_date;

    @BindView(R.id.quotation_validty_days)
    EditText edt_quotation_validity_days;
    @BindView(R.id.quotation_validty_days_time)
    TextView quotation_validity_days_time;
    @BindView(R.id.delivery_pickup_location)
    EditText edt_delivery_pickup_location;

    @BindView(R.id.availability_time)
    EditText edt_availability_time;
    TextView QrDetails;
    Button scanButton;

    @BindView(R.id.content)
    LinearLayout rv_root;
    ImageView mChoiceItemImg;
    ImageView mChoiceItemImg2;
    ImageView mChoiceItemImg3;
    ImageView mChoiceItemImg4;
    private String TAG = "eBSLWVT";
    /**
     * Shared by the date picker and the time picker. The date picker sets its day; the time picker
     * replaces it with a fresh Calendar for now, so after a time is chosen the next date dialog
     * opens on the current day.
     */
    private Calendar myCalendar;
    /**
     * Backing lists for the spinner adapters. The background tasks clear and refill these same
     * list objects and then call notifyDataSetChanged, so a list must not be reassigned once an
     * adapter holds it.
     */
    private List<Item> cpgs = new ArrayList<>();
    private List<Item> farmers = new ArrayList<>();
    private List<Item> seller_types = new ArrayList<>();
    private List<Item> payment_methods = new ArrayList<>();
    private List<Item> packagings = new ArrayList<>();
    private List<Item> units_of_measure = new ArrayList<>();
    private CustomSpinnerAdapter farmer_adapter;
    private CustomSpinnerAdapter cpg_adapter;
    private CustomSpinnerAdapter sellerTypeAdapter;
    private CustomSpinnerAdapter paymentMethodAdapter;
    private CustomSpinnerAdapter packaging_adapter;
    private CustomSpinnerAdapter unitsAdapter;
    @BindView(R.id.quality_standards)
    TextView quality_standards;
    private List<Item> pricetypes;
    private CustomSpinnerAdapter price_type_adapter;
    @BindView(R.id.select_farmer_group_title)
    TextView select_farmer_group_title_tv;
    /**
     * Photo slot, 1 to 4, that the current pick or capture belongs to. choiceImage sets it and
     * onActivityResult reads it, so a second pick started before the first returns redirects the
     * first result to the new slot.
     */
    int btn_number = 0;
    /**
     * Packages times weight per package, computed in submit; 4 packages of 50 give 200.
     */
    int total_weight = 0;
    /**
     * Days from the availability date to quotation expiry, parsed by the validity text watcher. It
     * stays 0 until the days field is filled and is sent and saved as is.
     */
    int validity_days = 0;
    /**
     * Raw form values copied by validatePassInputs. The upload and the offline save read these
     * fields, not the views.
     */
    String variety, unit, num_packages, availabiltyDate, creditPeriod, vessel_number, quantity, grade;
    String amount, description, availabiltyTime, quotation_expiry_date, delivery_location;
    int farmer, paymentMethod;
    /**
     * Price per selected unit, package price divided by package weight. The price watcher keeps it
     * current and submit reuses it for the invoice total.
     */
    double kg_price;
    String imgUrl = "";
    String imgUrl2 = "";
    String imgUrl3 = "";
    String imgUrl4 = "";
    String package_type;
    int unit_id, price_type;
    /**
     * Set in submit from total_weight according to unit_id. For any other unit id it keeps its
     * last value, 0.0 at first.
     */
    Double tonnage = 0.0;
    /**
     * Absolute file path for each photo slot. The empty string means the slot has no image, which
     * the click handlers, validation and upload all test.
     */
    private String selectedPostImg = "";
    private String selectedPostImg2 = "";
    private String selectedPostImg3 = "";
    private String selectedPostImg4 = "";
    private Uri selectedImage, selectedImage2, selectedImage3, selectedImage4;
    /**
     * FileProvider URI handed to the camera app as EXTRA_OUTPUT. It points at the temp file
     * created for the current slot.
     */
    private Uri outputFileUri;
    private Boolean loading = false;
    private Boolean img2_upload = false;
    private Boolean img3_upload = false;
    private Boolean img4_upload = false;

    /**
     * Same value as Activity.RESULT_OK; the gallery branch of onActivityResult compares against
     * it.
     */
    public static final int RESULT_OK = -1;
    /**
     * Request codes that tell onActivityResult whether a result is a gallery pick or a camera
     * capture.
     */
    private static final int SELECT_POST_IMG = 1;
    private static final int CREATE_POST_IMG = 2;

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Requested together by verifyStoragePermission, though only write access is checked to decide
     * whether to ask.
     */
    private static final String[] PERMISSION_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.MANAGE_EXTERNAL_STORAGE
    };

    DatabaseHelper db;
    IntentIntegrator integrator;


    @BindView(R.id.variety_container)
    TextInputLayout variety_container;
    private boolean _hasLoadedOnce = false;
    /**
     * One OkHttpClient from MyApp, shared by every background task in this class.
     */
    OkHttpClient client = MyApp.provideOkHttpClient();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_product, container, false);
        // Must run before any @BindView field below is touched, or those fields are still null.
        ButterKnife.bind(this, view);


        integrator = IntentIntegrator.forSupportFragment(AddProductFragment.this);
        db = new DatabaseHelper(getContext());

        // Asks for storage permissions when write access is not yet granted. The request is
        // asynchronous, so the rest of setup continues without waiting for the answer.
        verifyStoragePermission(AddProductFragment.this.getActivity());
        myCalendar = Calendar.getInstance();

        mChoiceItemImg = (ImageView) view.findViewById(R.id.choiceItemImg);
        mChoiceItemImg2 = (ImageView) view.findViewById(R.id.choiceItemImg2);
        mChoiceItemImg3 = (ImageView) view.findViewById(R.id.choiceItemImg3);
        mChoiceItemImg4 = (ImageView) view.findViewById(R.id.choiceItemImg4);

        pricetypes = new ArrayList<>();
        pricetypes = MyApp.getPriceTypes(getContext());
        taxtypes = MyApp.getTaxTypes(getContext());

        // prepare farmers
        Item placeholder = new Item();
        // Item id 0 marks the placeholder row. validatePassInputs rejects a farmer id of 0, so
        // this first row is never accepted as a seller.
        placeholder.setItemId(0);
        placeholder.setItemName(getString(R.string.select_seller));
        farmers.add(placeholder);

        // prepare farmer groups
        Item cpg = new Item();
        // Group placeholder with id 0. SpinnerItemSelected skips position 0, so choosing it loads
        // no farmers.
        cpg.setItemId(0);
        cpg.setItemName(getString(R.string.select_farmer_group));
        cpgs.add(cpg);


        // prepare seller types including Farmers and Enterprises
        seller_types.add(new Item(1, getString(R.string.farmer)));
        seller_types.add(new Item(2, getString(R.string.enterprise)));


        // prepare paymentmethods
        payment_methods.add(new Item(1, getString(R.string.bank_account)));
        payment_methods.add(new Item(2, getString(R.string.mobile_money)));
        payment_methods.add(new Item(3, getString(R.string.cash)));

        //Creating the ArrayAdapter instance having the pricetype list
        price_type_adapter = new CustomSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, pricetypes);
        // Price types come from MyApp when the view is created. The selected item's id is what
        // validation checks and what is sent as price_type.
        priceTypeSpinner.setAdapter(price_type_adapter);

        //Creating the ArrayAdapter taxadapter instance having the taxtype list
        tax_type_adapter = new CustomSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, taxtypes);
        taxTypeSpinner.setAdapter(tax_type_adapter);



        // farmer groups stored locally
        cpgs.addAll(db.getAllCpgs());
        // Locally stored groups follow the placeholder, so the spinner has entries without
        // network. getCpgs later replaces the whole list when the server returns groups.
        cpg_adapter = new CustomSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, cpgs);
        cpgSpinner.setAdapter(cpg_adapter);

        farmer_adapter = new CustomSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, farmers);
        sellerTypeAdapter = new CustomSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, seller_types);
        paymentMethodAdapter = new CustomSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, payment_methods);
        sellerTypeSpinner.setAdapter(sellerTypeAdapter);
        // The spinner also reports its initial selection once laid out, so this listener runs at
        // start-up as well as on each user change.
        sellerTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Item id 2 swaps the seller list for enterprises. Any other id resets the list to
                // the placeholder and then loads farmers: from the server for user type 7,
                // otherwise for the group selected in cpgSpinner.
                if (sellerTypeAdapter.getItem(position).getItemId() == 2) new FetchEnterprise().execute();
                else {
                    farmers.clear();
                    farmers.add(new Item(0, getString(R.string.select_seller)));
                    farmer_adapter.notifyDataSetChanged();
                    if (PrefManager.getUserType() == 7) new FetchFarmers().execute();
                    else SpinnerItemSelected(cpgSpinner, cpgSpinner.getSelectedItemPosition());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        farmerSpinner.setAdapter(farmer_adapter);
        // The payment method saved or sent is the selected item's id, 1 to 3 as built above, not
        // its list position.
        paymentMethodSpinner.setAdapter(paymentMethodAdapter);


        // Assigned before the adapters below are built, so those adapters hold these returned list
        // objects.
        packagings = MyApp.getPackagingTypes(getContext());
        units_of_measure = MyApp.getUnitsOfMeasure(getContext());


        packaging_adapter = new CustomSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, packagings);

        packagingSpinner.setAdapter(packaging_adapter);

        String qs;
        if (!PrefManager.getCurrentCropQualityStatement().equals("")) {
            qs = PrefManager.getCurrentCropQualityStatement();
        } else {
            qs = getString(R.string.default_quality_statement);
        }
        quality_standards.setText(qs);

        if (PrefManager.getCurrentCropID() == 64) {
            variety_container.setHint(getResources().getString(R.string.bank_branch));
        } else if (PrefManager.getCurrentCropID() == 65 || PrefManager.getCurrentCropID() == 66) {
            variety_container.setHint(getResources().getString(R.string.bank_branch));
        }

        // Type 7 loads farmers at once for the group held in preferences. Any other type first
        // loads the group list from the server for its village.
        if (PrefManager.getUserType() == 7) {
            // hide the farmer group picker for user type 7
            cpgSpinner.setVisibility(View.GONE);
            select_farmer_group_title_tv.setVisibility(View.GONE);
            new FetchFarmers().execute();
        } else {
            new getCpgs().execute();

        }

        unitsAdapter = new CustomSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, units_of_measure);
        // Units are read by the price label, validation and submit, each taking the selected
        // item's name or id from this adapter.
        unitSpinner.setAdapter(unitsAdapter);


        // Writes the picked day into myCalendar and shows it as dd/MM/yyyy. The validity watcher
        // parses the same pattern, so changing one pattern means changing both.
        final DatePickerDialog.OnDateSetListener startDate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd/MM/yyyy";

                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                edt_availability_date.setText(sdf.format(myCalendar.getTime()));
            }

        };

        edt_availability_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens on the day held in myCalendar. That is the last picked date or, after a
                // time pick, today.
                new DatePickerDialog(getActivity(), startDate, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        edt_availability_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog starts at the current hour and minute; passing false turns the
                // 24-hour view off.
                int hour, minute;
                Calendar c = Calendar.getInstance();

                hour = c.get(Calendar.HOUR_OF_DAY);
                minute = c.get(Calendar.MINUTE);

                TimePickerDialog tpd = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Replaces the shared calendar with now, which drops any picked date from
                        // it. The date text field keeps its own copy.
                        myCalendar = Calendar.getInstance();
                        //set the time to mCalender
                        myCalendar.set(Calendar.MINUTE, minute);
                        myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);

                        String sHour = String.valueOf(hourOfDay);
                        String sMinute = String.valueOf(minute);
                        // Minutes are padded to two digits; hours are not.
                        if (sMinute.length() == 1) {
                            sMinute = "0" + sMinute;
                        }
                        String sAmPm = "AM";
                        // Converts the 24-hour value to 12-hour text. 0 becomes 12 AM, 12 stays 12
                        // PM, and 13 to 23 lose 12 and become PM, so 14:05 shows as 2:05 PM and
                        // 0:07 as 12:07 AM.
                        if (hourOfDay == 0) {
                            hourOfDay += 12;
                            sAmPm = "AM";
                        } else if (hourOfDay == 12) {
                            sAmPm = "PM";
                        } else if (hourOfDay > 12) {
                            hourOfDay -= 12;
                            sAmPm = "PM";
                        }
                        //initiate the dateformat class
                        SimpleDateFormat mSDF = new SimpleDateFormat("hh:mm");
                        //format the time according to the format
                        String time = mSDF.format(myCalendar.getTime());
                        edt_availability_time.setText(hourOfDay + ":" + sMinute + " " + sAmPm);
                    }
                }, hour, minute, false);

                tpd.show();
            }
        });


        // An empty slot opens the source chooser. A filled slot asks whether to remove the image,
        // so replacing a photo takes a removal first. The other three slots repeat this with their
        // own view and path field.
        mChoiceItemImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPostImg.length() == 0) {

                    choiceImage(1);

                } else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    alertDialog.setTitle(getText(R.string.action_remove));
                    alertDialog.setMessage(getText(R.string.label_delete_img));
                    alertDialog.setCancelable(true);
                    alertDialog.setNeutralButton(getText(R.string.action_cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    alertDialog.setPositiveButton(getText(R.string.action_remove),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Removing resets only the icon and the path; the image file
                                    // stays on disk.
                                    mChoiceItemImg.setImageResource(R.drawable.ic_action_camera);
                                    // clear url
                                    selectedPostImg = "";
                                    dialog.cancel();
                                }
                            });
                    alertDialog.show();
                }
            }
        });

        mChoiceItemImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPostImg2.length() == 0) {

                    choiceImage(2);

                } else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    alertDialog.setTitle(getText(R.string.action_remove));
                    alertDialog.setMessage(getText(R.string.label_delete_img));
                    alertDialog.setCancelable(true);
                    alertDialog.setNeutralButton(getText(R.string.action_cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    alertDialog.setPositiveButton(getText(R.string.action_remove),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    mChoiceItemImg2.setImageResource(R.drawable.ic_action_camera);
                                    // clear url
                                    selectedPostImg2 = "";
                                    dialog.cancel();
                                }
                            });
                    alertDialog.show();
                }
            }
        });

        mChoiceItemImg3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPostImg3.length() == 0) {

                    choiceImage(3);

                } else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    alertDialog.setTitle(getText(R.string.action_remove));
                    alertDialog.setMessage(getText(R.string.label_delete_img));
                    alertDialog.setCancelable(true);
                    alertDialog.setNeutralButton(getText(R.string.action_cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    alertDialog.setPositiveButton(getText(R.string.action_remove),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    mChoiceItemImg3.setImageResource(R.drawable.ic_action_camera);
                                    // clear url
                                    selectedPostImg3 = "";
                                    dialog.cancel();
                                }
                            });
                    alertDialog.show();
                }
            }
        });

        mChoiceItemImg4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPostImg4.length() == 0) {

                    choiceImage(4);

                } else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    alertDialog.setTitle(getText(R.string.action_remove));
                    alertDialog.setMessage(getText(R.string.label_delete_img));
                    alertDialog.setCancelable(true);
                    alertDialog.setNeutralButton(getText(R.string.action_cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    alertDialog.setPositiveButton(getText(R.string.action_remove),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    mChoiceItemImg4.setImageResource(R.drawable.ic_action_camera);
                                    // clear url
                                    selectedPostImg4 = "";
                                    dialog.cancel();
                                }
                            });
                    alertDialog.show();
                }
            }
        });


        // Recomputes the expiry line from the availability date and the day count. It is attached
        // to both fields, so editing either one refreshes it.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Editable editable_days = edt_quotation_validity_days.getText();
                // An empty day count clears the label but leaves validity_days and
                // quotation_expiry_date at their previous values.
                if (editable_days == null || editable_days.length() < 1) {
                    quotation_validity_days_time.setText("");
                } else {
                    validity_days = Integer.parseInt(editable_days.toString());

                    String dt = edt_availability_date.getText().toString();
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    Calendar c = Calendar.getInstance();
                    // Calendar.add rolls month and year over, so day 28 of a 30-day month plus 7
                    // days gives day 5 of the next month. Any parse failure, such as an empty
                    // date, is swallowed and keeps the previous expiry.
                    try {
                        c.setTime(sdf.parse(dt));
                        c.add(Calendar.DATE, validity_days);
                        dt = sdf.format(c.getTime());
                        quotation_expiry_date = dt;
                        quotation_validity_days_time.setText("Quotation Expires on " + dt);

                    } catch (Exception ex) {

                    }

                }
            }
        };
        edt_quotation_validity_days.addTextChangedListener(textWatcher);
        edt_availability_date.addTextChangedListener(textWatcher);


        // Shows the price per selected unit whenever the package price or package weight changes.
        // Both fields must be non-empty for a value to appear.
        TextWatcher kgPriceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Editable package_price = edt_amount.getText();
                Editable package_weight = edt_quantity.getText();
                if (package_weight == null || package_weight.length() < 1 || package_price == null || package_price.length() < 1) {
                    price_per_kg.setText("");
                } else {

                    // Package price divided by package weight: 500 for a 50-unit package gives
                    // 10.0. The label shows this with the unit name and MyApp.round(kg_price, 2).
                    // The unit name is read when the text changes, not when only the unit spinner
                    // changes.
                    kg_price = Double.valueOf(package_price.toString()) / Double.valueOf(package_weight.toString());
                    price_per_kg.setText(getString(R.string.price_per) + " " + unitsAdapter.getItem(unitSpinner.getSelectedItemPosition()).getItemName() + " " + getString(R.string.currency) + "." + MyApp.round(kg_price, 2));


                }
            }
        };

        edt_amount.addTextChangedListener(kgPriceWatcher);
        edt_quantity.addTextChangedListener(kgPriceWatcher);

        return view;
    }


    /**
     * Loads sellers for the group selected in cpgSpinner. Offline farmers come from the database
     * first, then a server fetch replaces them if it returns any rows. Position 0 is the group
     * placeholder and changes nothing.
     */
    public void SpinnerItemSelected(Spinner spinner, final int position) {

        int selected_farmer_group_id = cpg_adapter.getItem(cpgSpinner.getSelectedItemPosition()).getItemId();
        if (position != 0) {
            farmers.clear();
            farmer_adapter.notifyDataSetChanged();
            farmers.add(new Item(0, getString(R.string.select_farmer)));
            farmer_adapter.notifyDataSetChanged();
            // An empty local result leaves only the placeholder and shows a message, but the
            // server fetch below still runs.
            if (db.getFarmersByFarmerGroup(selected_farmer_group_id).size() > 0) {
                farmers.addAll(db.getFarmersByFarmerGroup(selected_farmer_group_id));
                farmer_adapter.notifyDataSetChanged();
            } else {
                Toaster.show(edt_quantity, getString(R.string.no_offline_farmers_for_group));
            }

            new FetchFarmers().execute();
        }

    }


    /**
     * Runs only after validatePassInputs has copied and checked every input. It then derives the
     * totals, shows them for confirmation, and calls sendQuotation on confirm.
     */
    @OnClick(R.id.submit)
    public void submit() {
        if (validatePassInputs()) {

            // num_packages and quantity pass through Integer.parseInt, so these totals take
            // whole-number entries; 4 packages of 50 give total_weight 200.
            total_weight = Integer.parseInt(num_packages) * Integer.parseInt(quantity);
            int total_package_price = Integer.parseInt(num_packages) * Integer.parseInt(amount);
            // Uses the per-unit price from the price watcher, rounded first: 10.0 times 200 gives
            // 2000.0.
            double total_invoice_amount = MyApp.round((kg_price), 2) * total_weight;

            String package_type = packaging_adapter.getItem(packagingSpinner.getSelectedItemPosition()).getItemName();
            // Tonnage depends on unit id. Id 1 divides by 1000, so 200 gives 0.2; id 2 keeps
            // 200.0; any other id keeps the earlier tonnage.
            if(unit_id==1){
                tonnage = total_weight/1000.00;
            }
            else if(unit_id==2){
                tonnage = total_weight * 1.00;
            }
            String quotation_str = getString(R.string.no_of_packages) +": "+ MyApp.getValue(String.valueOf(num_packages)) +" "+ package_type + "\n\n" + getString(R.string.weight_per_package)+": "+ quantity + unit + " \n\n" + getString(R.string.price_per_package)+": "+getString(R.string.currency) + "."+amount  + "\n\n" + getString(R.string.price_per) + " " + unit +": "+ getString(R.string.currency)+"."+MyApp.getValue(String.valueOf(kg_price)) + "\n\n" + getString(R.string.total_weight)+ " " + unit + ": "+ MyApp.getValue(String.valueOf(total_weight))+ "\n\n" + getString(R.string.total_quotation_amount) + " " + getString(R.string.currency)+ MyApp.getValue(String.valueOf(total_invoice_amount));

            androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
            final View dialogView = getLayoutInflater().inflate(R.layout.confirm_aggregation_details, null);
            dialogBuilder.setView(dialogView);

            TextView summary = (TextView) dialogView.findViewById(R.id.product);
            TextView Confirm = (TextView) dialogView.findViewById(R.id.comfirm);
            TextView Cancel = (TextView) dialogView.findViewById(R.id.cancel);

            unit = unitsAdapter.getItem(unitSpinner.getSelectedItemPosition()).getItemName();

            summary.setText(quotation_str);
            final androidx.appcompat.app.AlertDialog alertDialog = dialogBuilder.create();
            Confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    sendQuotation();

                }
            });
            Cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });

            alertDialog.show();

        }
    }


    /**
     * Chooses the path with MyApp.hasNetwork. With network the quotation is posted at once.
     * Without it the user must confirm an offline save, and cancelling leaves the form as it is.
     */
    public void sendQuotation() {
        if (MyApp.hasNetwork()) {
            new onlineAggregate().execute();
        } else {
            androidx.appcompat.app.AlertDialog.Builder alert_box;
            // From Lollipop upward the Material light dialog theme is applied; older versions use
            // the default theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                alert_box = new androidx.appcompat.app.AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Light_Dialog);
            } else {
                alert_box = new androidx.appcompat.app.AlertDialog.Builder(getContext());
            }

            alert_box.setTitle(R.string.offline_quotation)
                    .setMessage(R.string.offline_order_instructions)
                    .setPositiveButton(R.string.save_offline, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            offlineAggregate();


                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }

    }

    /**
     * Copies every form value into instance fields, then checks them in a fixed order and shows a
     * message for the first failure only. The fields are written even when it returns false, and
     * both send paths use the values written here.
     */
    public boolean validatePassInputs() {
        num_packages = numPackages.getEditableText().toString();


        quantity = edt_quantity.getEditableText().toString();
        amount = edt_amount.getEditableText().toString();
        description = edt_description.getEditableText().toString();
        unit = unitsAdapter.getItem(unitSpinner.getSelectedItemPosition()).getItemName();
        unit_id = unitsAdapter.getItem(unitSpinner.getSelectedItemPosition()).getItemId();
        availabiltyDate = edt_availability_date.getEditableText().toString();
        creditPeriod = edt_credit_period.getEditableText().toString();
        vessel_number = edt_vessel_num.getEditableText().toString();
        grade = edt_grade.getEditableText().toString();
        variety = edt_variety.getEditableText().toString();
        delivery_location = edt_delivery_pickup_location.getEditableText().toString();
        availabiltyTime = edt_availability_time.getEditableText().toString();
        // Spinner selections are stored as item ids, except the tax type, which is kept by name.
        farmer = farmer_adapter.getItem(farmerSpinner.getSelectedItemPosition()).getItemId();
        price_type = price_type_adapter.getItem(priceTypeSpinner.getSelectedItemPosition()).getItemId();
        tax_type = tax_type_adapter.getItem(taxTypeSpinner.getSelectedItemPosition()).getItemName();

        // Zero checks compare text, so both an empty field and the literal 0 are rejected.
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


        // A description needs at least 10 characters.
        if (description.length() < 10) {
            Toaster.show(edt_description, getString(R.string.blank_description));

            return false;
        }

        if (availabiltyDate.equals("")) {
            Toaster.show(edt_description, getString(R.string.indicate_product_available_date));

            return false;
        }

        if (availabiltyTime.equals("")) {
            Toaster.show(edt_description, getString(R.string.product_availability_time));

            return false;
        }

        if (grade.equals("")) {
            Toaster.show(edt_description, getString(R.string.indicate_product_grade));

            return false;
        }

        // Id 0 is the placeholder row, meaning no seller or enterprise was chosen.
        if (farmer == 0) {
            Toaster.show(edt_description, getString(R.string.please_select_seller));

            return false;
        }

        if (!quality_checkbox.isChecked()) {
            Toaster.show(edt_description, getString(R.string.quality_declaration_required));
            return false;

        }

        // Only the first photo slot is required; the other three are optional.
        if (selectedPostImg.equals("") || selectedPostImg.isEmpty() || selectedPostImg == "" || selectedPostImg.length() < 4) {
            Toaster.show(edt_description, getString(R.string.select_atleast_one_image));

            return false;
        }
        // An item id of 0 in the price type list means no price type was chosen.
        if (price_type == 0) {
            Toaster.show(edt_description, getString(R.string.select_price_type));
            return false;

        }

        return true;
    }

    /** The quotation's group: a group leader (type 7) picks none, the quotation is for the leader's own group. */
    private int quotationFarmerGroup() {
        return PrefManager.getUserType() == 7 ? PrefManager.getCurrentFarmerGroup()
                : cpg_adapter.getItem(cpgSpinner.getSelectedItemPosition()).getItemId();
    }

    //Local Aggregation
    public void offlineAggregate() {
        // Site and village come from the stored user; the other values come from the fields set by
        // validatePassInputs and submit.
        int site_id = PrefManager.getUser().getSiteId();
        int village_id = PrefManager.getUser().getVillageId();

        // Group, seller type, payment method and package type are read from the spinners at save
        // time, not during validation.
        int cpg_id = quotationFarmerGroup();
        int seller_type = sellerTypeAdapter.getItem(sellerTypeSpinner.getSelectedItemPosition()).getItemId();
        paymentMethod = paymentMethodAdapter.getItem(paymentMethodSpinner.getSelectedItemPosition()).getItemId();
        package_type = packaging_adapter.getItem(packagingSpinner.getSelectedItemPosition()).getItemName();

        AggregationItem agi = new AggregationItem();
        agi.setCropId(PrefManager.getCurrentCropID());
        agi.setSiteId(site_id);
        agi.setVillageId(village_id);
        // The number of packages is stored as quantity and the per-package weight as package
        // weight, matching the quantity and package_weight fields of the online form.
        agi.setQuantity(Integer.parseInt(num_packages));
        agi.setAmount(Integer.parseInt(amount));
        agi.setDescription(description);
        agi.setFarmer(farmer);
        agi.setVariety(variety);
        agi.setUnit(unit);
        agi.setUnit_id(unit_id);
        agi.setTonnage(tonnage);
        agi.setCreditPeriod(creditPeriod);
        agi.setAvailabiltyDate(availabiltyDate);
        agi.setAvailabiltyTime(availabiltyTime);
        agi.setPaymentMethod(paymentMethod);
        agi.setUser_id(PrefManager.getUser().getUserId());
        agi.setVessel_number(vessel_number);
        agi.setPrice_type(price_type);
        agi.setTax_type(tax_type);
        agi.setPackage_type(package_type);
        agi.setPackageWeight(quantity);
        agi.setGrade(grade);
        agi.setValidity_days(validity_days);
        agi.setQuotation_expiry_date(quotation_expiry_date);
        agi.setDelivery_location(delivery_location);
        agi.setCpgId(cpg_id);
        agi.setSellerType(seller_type);
        agi.setProductName(PrefManager.getCurrentCropName());


        // The item is written before the activity restarts; no result from the write is checked
        // here.
        db.moduleAggregate(agi);
        startActivity(new Intent(getContext(), Add_Product_Activity.class));
        // The current activity, which holds this form, closes after the new Add_Product_Activity
        // is started.
        getActivity().finish();


    }

    /**
     * Records the slot in btn_number first, so the later result lands in that slot. It then offers
     * camera, gallery or cancel.
     */
    public void choiceImage(int btn) {
        btn_number = btn;
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.select_option));
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The chosen option is found by comparing its text against the same array, so the
                // labels and these checks must change together.
                if (options[item].equals("Take Photo")) {
                    Intent takePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    imageFromCamera();


                } else if (options[item].equals("Choose from Gallery")) {
                    imageFromGallery();
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }

        });
        builder.show();

    }

    /**
     * Opens a chooser for images in the shared media store; onActivityResult handles the pick
     * under SELECT_POST_IMG.
     */
    public void imageFromGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(galleryIntent, getText(R.string.label_select_img)), SELECT_POST_IMG);

    }


    /**
     * Creates a new file in the app's Pictures/ebsl folder for the current slot and stores its
     * path in the slot before the camera runs. The camera gets a FileProvider URI for that file. A
     * cancelled capture clears the path again in onActivityResult, and any exception here shows a
     * generic error toast.
     */
    public void imageFromCamera() {
        try {
            File root = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ebsl");
            if (!root.exists()) {

                root.mkdirs();
            }

            File sdImageMainDirectory;


            // createTempFile adds a random part after the prefix, so each capture gets a new file
            // instead of overwriting an earlier one.
            switch (btn_number) {
                case 1:
                    sdImageMainDirectory = File.createTempFile("post", ".jpg", root);
                    selectedPostImg = sdImageMainDirectory.getAbsolutePath();
                    // getUriForFile throws when the authority or folder is not configured for a
                    // provider, and the catch below then shows the toast.
                    outputFileUri = FileProvider.getUriForFile(getActivity(), "com.selretec.ebslwvt.provider", sdImageMainDirectory);
                    break;
                case 2:
                    sdImageMainDirectory = File.createTempFile("post2", ".jpg", root);
                    selectedPostImg2 = sdImageMainDirectory.getAbsolutePath();
                    outputFileUri = FileProvider.getUriForFile(getActivity(), "com.selretec.ebslwvt.provider", sdImageMainDirectory);
                    break;

                case 3:
                    sdImageMainDirectory = File.createTempFile("post3", ".jpg", root);
                    selectedPostImg3 = sdImageMainDirectory.getAbsolutePath();
                    outputFileUri = FileProvider.getUriForFile(getActivity(), "com.selretec.ebslwvt.provider", sdImageMainDirectory);
                    break;
                case 4:
                    sdImageMainDirectory = File.createTempFile("post4", ".jpg", root);
                    selectedPostImg4 = sdImageMainDirectory.getAbsolutePath();
                    outputFileUri = FileProvider.getUriForFile(getActivity(), "com.selretec.ebslwvt.provider", sdImageMainDirectory);
                    break;
            }
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            startActivityForResult(cameraIntent, CREATE_POST_IMG);
        } catch (Exception ex) {
            Toast.makeText(getContext(), getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Decodes the image at path down to about 512x512 or more. Returns null when free heap is
     * below the estimated size, and save then leaves the target as it was. The first decode only reads
     * the dimensions, so no pixels are allocated before the scale is chosen.
     */
    private Bitmap resize(String path) {
        int maxWidth = 512;
        int maxHeight = 512;
        Bitmap bitmap = null;

        BitmapFactory.Options opts = new BitmapFactory.Options();

        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);

        int orignalHeight = opts.outHeight;
        int orignalWidth = opts.outWidth;
        int resizeScale = 1;

        // Takes the smaller of the two rounded ratios, so neither side falls far below 512. A
        // 4000x3000 image gives a height ratio of 3000/512, about 5.86, rounded to 6, and a width
        // ratio of about 7.81, rounded to 8, so the scale is 6.
        if (orignalWidth > maxWidth || orignalHeight > maxHeight) {
            int heightRatio = Math.round((float) orignalHeight / ((float) maxHeight));
            int widthRatio = Math.round((float) orignalWidth / ((float) maxWidth));

            resizeScale = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        opts.inSampleSize = resizeScale;
        opts.inJustDecodeBounds = false;
        // Estimated size at 4 bytes per pixel. For the 4000x3000 case: (4000/6)*(3000/6)*4 =
        // 666*500*4 = 1,332,000 bytes, compared with the free memory in the current heap.
        int bmSize = (orignalWidth / resizeScale) * (orignalHeight / resizeScale) * 4;

        if (Runtime.getRuntime().freeMemory() > bmSize) {

            bitmap = BitmapFactory.decodeFile(path, opts);
        }
        return bitmap;
    }


    /**
     * targetName is only the file name inside Pictures/ebsl, not a path. The
     * bitmap is fully decoded before the output stream opens, so source and target may be the same
     * file, as the gallery branch relies on. The output is re-encoded as JPEG at quality 50.
     */
    public void save(String sourcePath, String targetName) {
        try {
            Bitmap bmp = resize(sourcePath);
            if (bmp == null) return;
            // Same Pictures/ebsl folder used by imageFromCamera and writeToTempImageAndGetPath.
            String path = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator +
                    "ebsl" + File.separator;

            String fileName = path + targetName;
            File file = new File(fileName);
            // Opening the stream truncates any existing file with this name.
            FileOutputStream fOut = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception ex) {

            // Failures are only logged, so callers cannot tell whether the target was written.
            Log.e("eBSL saving Error", ex.getMessage());

        }

    }

    /**
     * Routes a picker or camera result to the slot in btn_number. A gallery pick is copied into
     * the app folder under a fixed slot name, then downscaled in place. A capture is downscaled
     * into the fixed slot name while the slot keeps the captured file's path. A capture that does
     * not return OK clears the slot.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // data must be non-null, since the picked URI is read from it.
        if (requestCode == SELECT_POST_IMG && resultCode == RESULT_OK && data != null) {

            selectedImage = data.getData();


            // Same folder that writeToTempImageAndGetPath writes to, so the path rebuilt below
            // equals the one it returns.
            String main_dir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + "ebsl" + File.separator;
            switch (btn_number) {
                case 1:
                    // Copies the picked image, full size at JPEG quality 100, into this slot's
                    // fixed file. The result is null when the URI has no authority or the copy
                    // fails.
                    selectedPostImg = getImageUrlWithAuthority(getActivity(), selectedImage, "post.jpg");
                    break;
                case 2:
                    selectedPostImg2 = getImageUrlWithAuthority(getActivity(), selectedImage, "post2.jpg");
                    break;

                case 3:
                    selectedPostImg3 = getImageUrlWithAuthority(getActivity(), selectedImage, "post3.jpg");
                    break;
                case 4:
                    selectedPostImg4 = getImageUrlWithAuthority(getActivity(), selectedImage, "post4.jpg");
                    break;
            }


            try {

                switch (btn_number) {
                    case 1:
                        // Source and target are the same file here, so save decodes it and
                        // overwrites it downscaled at quality 50. The slot path is then set to
                        // that file whatever the copy returned.
                        save(selectedPostImg, "post.jpg");
                        selectedPostImg = main_dir + "post.jpg";
                        mChoiceItemImg.setImageURI(Uri.fromFile(new File(selectedPostImg)));
                        break;
                    case 2:
                        save(selectedPostImg2, "post2.jpg");
                        selectedPostImg2 = main_dir + "post2.jpg";
                        mChoiceItemImg2.setImageURI(Uri.fromFile(new File(selectedPostImg2)));
                        break;

                    case 3:
                        save(selectedPostImg3, "post3.jpg");
                        selectedPostImg3 = main_dir + "post3.jpg";
                        mChoiceItemImg3.setImageURI(Uri.fromFile(new File(selectedPostImg3)));
                        break;
                    case 4:
                        save(selectedPostImg4, "post4.jpg");
                        selectedPostImg4 = main_dir + "post4.jpg";
                        mChoiceItemImg4.setImageURI(Uri.fromFile(new File(selectedPostImg4)));
                        break;
                }


            } catch (Exception ex) {
                Log.e("OnSelectPostImage", ex.getMessage());
            }
        } else if (requestCode == CREATE_POST_IMG && resultCode != getActivity().RESULT_OK) {
            // A cancelled capture leaves the slot without an image.
            switch (btn_number) {
                case 1:
                    selectedPostImg = "";
                    break;
                case 2:
                    selectedPostImg2 = "";
                    break;
                case 3:
                    selectedPostImg3 = "";
                    break;
                case 4:
                    selectedPostImg4 = "";
                    break;
            }
        } else if (requestCode == CREATE_POST_IMG && resultCode == getActivity().RESULT_OK) {
            switch (btn_number) {
                case 1:
                    try {

                        // The captured file stays as taken and a downscaled copy goes to post.jpg.
                        // The preview and the upload use the captured file, which onlineAggregate
                        // resizes before sending.
                        save(selectedPostImg, "post.jpg");
                        mChoiceItemImg.setImageURI(Uri.fromFile(new File(selectedPostImg)));

                    } catch (Exception ex) {
                        Log.v("OnCameraCallBack", ex.getMessage());
                    }

                    break;
                case 2:
                    try {
                        save(selectedPostImg2, "post2.jpg");
                        mChoiceItemImg2.setImageURI(Uri.fromFile(new File(selectedPostImg2)));


                    } catch (Exception ex) {
                        Log.v("OnCameraCallBack", ex.getMessage());
                    }
                    break;

                case 3:
                    try {
                        save(selectedPostImg3, "post3.jpg");
                        mChoiceItemImg3.setImageURI(Uri.fromFile(new File(selectedPostImg3)));


                    } catch (Exception ex) {
                        Log.v("OnCameraCallBack", ex.getMessage());
                    }
                    break;
                case 4:
                    try {
                        save(selectedPostImg4, "post4.jpg");
                        mChoiceItemImg4.setImageURI(Uri.fromFile(new File(selectedPostImg4)));


                    } catch (Exception ex) {
                        Log.v("OnCameraCallBack", ex.getMessage());
                    }
                    break;
            }
        }
    }


    /**
     * Copies a content URI's image into the app's Pictures/ebsl folder and returns the new path.
     * Only URIs with an authority are handled; any other URI, and any decode or write exception,
     * gives null. The input stream is closed in finally on every path.
     */
    public static String getImageUrlWithAuthority(Context context, Uri uri, String fileName) {
        InputStream is = null;
        if (uri.getAuthority() != null) {
            try {
                is = context.getContentResolver().openInputStream(uri);
                // decodeStream reads the whole image at full resolution before it is written out.
                Bitmap bmp = BitmapFactory.decodeStream(is);
                return writeToTempImageAndGetPath(context, bmp, fileName);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to Pictures/ebsl under fileName, replacing any file
     * with that name, and returns that path. The path is returned even when the write fails; the
     * failure only shows a toast.
     */
    public static String writeToTempImageAndGetPath(Context inContext, Bitmap inImage, String fileName) {
        String file_path = inContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + "ebsl";
        File dir = new File(file_path);
        if (!dir.exists())
            dir.mkdirs();
        File file = new File(dir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // The inner finally closes the stream even when compress or flush throws.
            try {
                inImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(inContext, "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();
        }

        String filePath = inContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator +
                "ebsl" +
                File.separator +
                fileName;
        return filePath;
    }


    /**
     * Checks only write access. When it is missing, all three permissions in PERMISSION_STORAGE
     * are requested together under REQUEST_EXTERNAL_STORAGE. The call returns at once, before the
     * user answers.
     */
    public static void verifyStoragePermission(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity, PERMISSION_STORAGE, REQUEST_EXTERNAL_STORAGE
            );
        }
    }


    /**
     * Rescales the image file in place so its longer side is 712 pixels, keeping the aspect ratio,
     * and rewrites it as JPEG at quality 50. Images smaller than that are scaled up to 712 too.
     * Every Throwable, including out-of-memory, is caught and only logged.
     */
    private void camImageResize(File myf) {
        MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/*");
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(myf.getPath());
            int inWidth = bitmap.getWidth();
            int inHeight = bitmap.getHeight();

            int outWidth;
            int outHeight;
            int boundingDimension = 712;

            // A 4000x3000 image becomes 712 by 3000*712/4000 = 534. A square image takes the else
            // branch and becomes 712x712.
            if (inWidth > inHeight) {
                outWidth = boundingDimension;
                outHeight = (inHeight * boundingDimension) / inWidth;
            } else {
                outHeight = boundingDimension;
                outWidth = (inWidth * boundingDimension) / inHeight;
            }
            Bitmap bout = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, false);
            // Opening this stream truncates the source file. The bitmap was already fully decoded
            // above, so its pixels are kept in memory.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myf));
            bout.compress(Bitmap.CompressFormat.JPEG, 50, bos);

            // close resources
            bos.flush();
            bos.close();

            // Both bitmaps are recycled to free their pixel memory; this runs once per photo
            // inside one background task.
            bitmap.recycle();
            bout.recycle();

        } catch (Throwable t) {
            Log.e("ERROR", "Error compressing file." + t.toString());
            t.printStackTrace();
        }
    }


    /**
     * Loads the current user's enterprises from the server and swaps them into the seller spinner.
     * The request runs off the main thread, and the list changes only in onPostExecute, on the
     * main thread.
     */
    private class FetchEnterprise extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;
        int uid;
        String url;
        int village_id = PrefManager.getUser().getVillageId();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            uid = PrefManager.getUser().getUserId();
            url = "https://agri-market.example/index.php/app/ebslpi/my_enterprises?officerId=" + uid;
            dialog = new ProgressDialog(getContext());
            dialog.setMessage("Loading ...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            Request request = new Request.Builder().url(url).build();
            String response_;
            Response response = null;
            try {
                // Returns the body only for a 2xx response; any other status or an I/O error gives
                // null.
                response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    response_ = response.body().string();
                    return response_;
                }
                response.close();
            } catch (IOException ex) {
                Log.e(TAG, "error in getting response post request from server");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            dialog.dismiss();

            try {
                // A null or empty body shows a message. A non-empty array replaces the seller list
                // with a placeholder plus one row per element, built from its id and fname. An
                // empty array leaves the list unchanged.
                if (!TextUtils.isEmpty(response)) {
                    JSONArray main_response = new JSONArray(response);
                    if (main_response.length() > 0) {
                        farmers.clear();
                        farmer_adapter.notifyDataSetChanged();

                        Item placeholder = new Item();
                        placeholder.setItemId(0);
                        placeholder.setItemName("Select Enterprise");
                        farmers.add(placeholder);
                        for (int i = 0; i < main_response.length(); i++) {
                            JSONObject Jobject = main_response.getJSONObject(i);
                            int enterprise_id = Jobject.getInt("id");
                            String name = Jobject.getString("fname");

                            Item enterprise = new Item();
                            enterprise.setItemId(enterprise_id);
                            enterprise.setItemName(name);
                            farmers.add(enterprise);
                        }
                        farmer_adapter.notifyDataSetChanged();
                    }
                } else {
                    Toaster.show(edt_description, "Seems Like you haven't registered any Enterprises yet to aggregate");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // JSON errors, such as a missing id or fname key, are shown in an indefinite
                // snackbar.
                Toaster.show(rv_root, e.toString(), Snackbar.LENGTH_INDEFINITE);
            }
        }
    }

    /**
     * Loads the farmers of one group from the server and replaces the seller list with them.
     */
    private class FetchFarmers extends AsyncTask<String, Void, String> {


        ProgressDialog dialog;
        String url;
        /**
         * Read when the task object is created on the main thread, so it holds the group selected
         * at that moment. User type 7 uses the group from preferences instead.
         */
        int cpg_id = cpg_adapter.getItem(cpgSpinner.getSelectedItemPosition()).getItemId();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            int uid = PrefManager.getUser().getUserId();
            if (PrefManager.getUserType() == 7) {
                url = "https://agri-market.example/index.php/app/ebslpi/farmers_by_cpg?cpgid=" + PrefManager.getCurrentFarmerGroup();
            } else {
                url = "https://agri-market.example/index.php/app/ebslpi/farmers_by_cpg?cpgid=" + cpg_id;
            }
            dialog = new ProgressDialog(getContext());
            dialog.setMessage(getString(R.string.loading));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            Request request = new Request.Builder().url(url).build();
            String response_;
            Response response = null;
            try {
                response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    response_ = response.body().string();
                    return response_;
                }
                response.close();
            } catch (IOException ex) {
                Log.e(TAG, "error in getting response post request from server");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            dialog.dismiss();

            try {
                if (!TextUtils.isEmpty(response)) {
                    JSONArray main_response = new JSONArray(response);
                    // Each element's fname and lname are joined into one name. An empty array
                    // keeps whatever the list held, such as the offline farmers loaded by
                    // SpinnerItemSelected.
                    if (main_response.length() > 0) {
                        farmers.clear();
                        farmer_adapter.notifyDataSetChanged();
                        Item placeholder = new Item();
                        placeholder.setItemId(0);
                        placeholder.setItemName(getString(R.string.select_farmer));
                        farmers.add(placeholder);
                        for (int i = 0; i < main_response.length(); i++) {
                            JSONObject Jobject = main_response.getJSONObject(i);
                            int farmerId = Jobject.getInt("id");
                            String fname = Jobject.getString("fname");
                            String lname = Jobject.getString("lname");
                            Item farmer = new Item();
                            farmer.setItemId(farmerId);
                            farmer.setItemName(fname + " " + lname);
                            farmers.add(farmer);
                        }
                        farmer_adapter.notifyDataSetChanged();
                    }
                } else {
                    Log.e(TAG, "Unable to get Farmers from server");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toaster.show(rv_root, e.toString(), Snackbar.LENGTH_INDEFINITE);

            }
        }
    }


    /**
     * Loads the farmer groups for the user's village. When the server returns any, they replace
     * the group list, including the locally stored groups added in onCreateView.
     */
    private class getCpgs extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        int site_id = 2;
        int village_id = PrefManager.getUser().getVillageId();
        /**
         * Built when the task is created, from the village id of the stored user.
         */
        String url = "https://agri-market.example/index.php/app/ebslpi/farmer_groups?villageid=" + village_id;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(getContext());
            dialog.setMessage(getString(R.string.loading));
            dialog.show();
            PrefManager.getLangCode();

        }

        @Override
        protected String doInBackground(String... strings) {
            Response response;
            String response_;
            Request request = new Request.Builder().url(url).build();
            try {
                response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    response_ = response.body().string();
                    Log.e(TAG, "Response " + response_);
                    return response_;
                }
                response.close();
            } catch (IOException ex) {
                Log.e(TAG, "error in getting response post request from server");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            dialog.dismiss();

            try {
                if (!TextUtils.isEmpty(response)) {
                    JSONArray main_response = new JSONArray(response);
                    if (main_response.length() > 0) {
                        // A non-empty array replaces every entry behind a new placeholder at
                        // position 0. A null body or an empty array leaves the local groups in
                        // place.
                        cpgs.clear();
                        cpg_adapter.notifyDataSetChanged();
                        cpgs.add(new Item(0, getString(R.string.select_farmer_group)));
                        for (int i = 0; i < main_response.length(); i++) {
                            JSONObject Jobject = main_response.getJSONObject(i);
                            int cpgId = Jobject.getInt("id");
                            String cpgName = Jobject.getString("name");

                            Item cpg = new Item();
                            cpg.setItemId(cpgId);
                            cpg.setItemName(cpgName);
                            cpgs.add(cpg);

                        }
                        cpg_adapter.notifyDataSetChanged();
                    }
                } else {
                    Log.e(TAG, "Unable to get Farmer Groups from server");
                }
            } catch (Exception ex) {
                Log.e(TAG, "Error " + ex);
            }
        }
    }


    /**
     * Posts the quotation and its photos as one multipart form. Group and seller type are read
     * when the task is created, and payment method and package type in onPreExecute, both on the
     * main thread, so doInBackground works only from fields.
     */
    private class onlineAggregate extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        final MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/*");
        File file, file2, file3, file4;
        int site_id = PrefManager.getUser().getSiteId();
        int village_id = PrefManager.getUser().getVillageId();
        int cpg_id = quotationFarmerGroup();
        int seller_type = sellerTypeAdapter.getItem(sellerTypeSpinner.getSelectedItemPosition()).getItemId();
        String url = "https://agri-market.example/index.php/app/ebslpi/aggregate";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            paymentMethod = paymentMethodAdapter.getItem(paymentMethodSpinner.getSelectedItemPosition()).getItemId();
            package_type = packaging_adapter.getItem(packagingSpinner.getSelectedItemPosition()).getItemName();

            dialog = new ProgressDialog(getContext());
            dialog.setMessage("Posting...");
            dialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {

            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // Each filled slot is first resized in place by camImageResize, then attached under
            // the repeated name images[], in slot order 1 to 4.
            if (selectedPostImg != null && selectedPostImg.length() > 0) {
                file = new File(selectedPostImg);
                camImageResize(file);
                builder.addFormDataPart("images[]", file.getName(), RequestBody.create(MEDIA_TYPE_IMAGE, file));
            }

            if (selectedPostImg2 != null && selectedPostImg2.length() > 0) {
                file2 = new File(selectedPostImg2);
                camImageResize(file2);
                builder.addFormDataPart("images[]", file2.getName(), RequestBody.create(MEDIA_TYPE_IMAGE, file2));
            }

            if (selectedPostImg3 != null && selectedPostImg3.length() > 0) {
                file3 = new File(selectedPostImg3);
                camImageResize(file3);
                builder.addFormDataPart("images[]", file3.getName(), RequestBody.create(MEDIA_TYPE_IMAGE, file3));
            }
            if (selectedPostImg4 != null && selectedPostImg4.length() > 0) {
                file4 = new File(selectedPostImg4);
                camImageResize(file4);
                builder.addFormDataPart("images[]", file4.getName(), RequestBody.create(MEDIA_TYPE_IMAGE, file4));
            }

            // The "" + prefix turns numbers into text; a null String field becomes the text null.
            builder.addFormDataPart("cropid", "" + PrefManager.getCurrentCropID());
            builder.addFormDataPart("site", "" + site_id);
            builder.addFormDataPart("village", "" + village_id);
            // quantity carries the number of packages and package_weight the weight per package,
            // as in the offline item.
            builder.addFormDataPart("quantity", "" + num_packages);
            builder.addFormDataPart("amount", amount);
            builder.addFormDataPart("description", description);
            builder.addFormDataPart("farmer", "" + farmer);
            builder.addFormDataPart("cpg", "" + cpg_id);
            builder.addFormDataPart("variety", "" + variety);
            builder.addFormDataPart("unit", "" + unit);
            builder.addFormDataPart("unit_id","" + unit_id);
            builder.addFormDataPart("tonnage","" + tonnage);
            builder.addFormDataPart("credit_period", "" + creditPeriod);
            builder.addFormDataPart("availability_date", "" + availabiltyDate);
            builder.addFormDataPart("availability_time", "" + availabiltyTime);
            builder.addFormDataPart("seller_type", "" + seller_type);
            builder.addFormDataPart("payment_method", "" + paymentMethod);
            builder.addFormDataPart("vessel_num", vessel_number);
            builder.addFormDataPart("user_id", "" + PrefManager.getUser().getUserId());
            builder.addFormDataPart("price_type", "" + price_type);
            builder.addFormDataPart("tax_type", "" + tax_type);
            builder.addFormDataPart("package_type", "" + package_type);
            builder.addFormDataPart("package_weight", "" + quantity);
            builder.addFormDataPart("grade","" + grade);
            builder.addFormDataPart("quotation_validity", "" + validity_days);
            builder.addFormDataPart("quotation_expiry", "" + quotation_expiry_date);
            builder.addFormDataPart("delivery_pickup_location", "" + delivery_location);

            RequestBody formBody = builder.build();

            Request req = new Request.Builder().url(url).post(formBody).build();

            Response res;
            String response_;
            try {
                res = client.newCall(req).execute();
                // Only a 2xx response yields a body; otherwise null reaches onPostExecute.
                if (res.isSuccessful()) {
                    Log.e(TAG, "Got response from server using OkHttp ");
                    Log.e(TAG, "Got response from server using OkHttp " + validity_days);
                    Log.e(TAG, "Got response from server using OkHttp " + quotation_expiry_date);
                    response_ = res.body().string();
                    return response_;
                }
                res.close();
            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request okhttp");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            dialog.dismiss();
            try {


                // The reply must be a JSON object with a boolean error. True shows a generic error
                // and keeps the form; false restarts Add_Product_Activity and closes this one. Any
                // parse failure shows the exception text.
                JSONObject jsonObject = new JSONObject(response);
                boolean error = jsonObject.getBoolean("error");
                if (error) {
                    Toaster.show(rv_root, getString(R.string.error_occured), Snackbar.LENGTH_INDEFINITE);
                } else {
                    startActivity(new Intent(getContext(), Add_Product_Activity.class));
                    getActivity().finish();
                }

            } catch (Exception ex) {
                Toaster.show(rv_root, ex.toString(), Snackbar.LENGTH_INDEFINITE);
                Log.e(TAG, ex.toString());
            }
        }
    }


    /**
     * Tax type list and adapter are set up in onCreateView. tax_type holds the selected item's
     * name, copied by validatePassInputs, and is saved or sent as text.
     */
    private List<Item> taxtypes;
    private CustomSpinnerAdapter tax_type_adapter;
    String tax_type;

}
