/*
 * Shows one savings group's members and lets the user set the group leader when none is recorded.
 * onCreate reads the group id, name, member count and leader id from the launching intent, fills
 * the header and starts getGroupMembers. That task fetches the members as JSON, turns each into a
 * Farmer for the list and an Item for the leader picker, and puts the leader first. Tapping the
 * add-leader view opens a bottom dialog whose submit stores the chosen id in group_leader_id and
 * runs postNewGLeader. On success that task hides the add-leader view and reloads the members.
 * Tapping a member opens a child or adult detail screen.
 */
package com.selretec.ebslwvt.activities.farmer;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.adapters.CustomSpinnerAdapter;
import com.selretec.ebslwvt.adapters.FarmersAdapter;
import com.selretec.ebslwvt.adapters.ItemClickListener;
import com.selretec.ebslwvt.models.Farmer;
import com.selretec.ebslwvt.models.Item;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.Toaster;
import com.google.android.material.snackbar.BaseTransientBottomBar;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives list row taps through ItemClickListener. The two member lists and group_leader_id are
 * shared by the UI thread and both AsyncTasks, and the callbacks that change them all run on the
 * main thread.
 */
public class SingleS4tActivity extends AppCompatActivity implements ItemClickListener {
    RecyclerView recyclerView;
    private CustomSpinnerAdapter pop_group_spinner_adapter;
    private Dialog dialog;

    @BindView(R.id.hh_name)
    TextView tv_group_name;
    @BindView(R.id.hh_count)
    TextView tv_group_member_count;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    private FarmersAdapter FarmersAdapter;
    /**
     * Rows shown by the RecyclerView, with the leader at index 0 when present. Row positions index
     * into this list.
     */
    private List<Farmer> farmersList = new ArrayList<>();
    /**
     * Picker entries pairing farmer id with full name, kept in server order and not reordered for
     * the leader. For example, server order A, B, C with B as leader gives rows B, A, C but picker
     * entries A, B, C.
     */
    private List<Item> groupd_members_list_items = new ArrayList<>();

    /**
     * Zero means no leader. A value of 0 makes the add-leader view visible. The submit handler
     * overwrites it before posting.
     */
    int group_leader_id;
    int group_member_count;
    int group_id;
    String group_name;

    OkHttpClient client = MyApp.provideOkHttpClient();

    private String TAG = "eBSLWVT";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_s4tctivity);

        // Must run before the header TextViews are used below, since it assigns the @BindView
        // fields.
        ButterKnife.bind(this);

        // getExtras() must not be null here. Bundle.getInt returns 0 for an absent key, so a
        // missing group_leader extra counts as no leader, and a missing member_count shows as "0
        // members".
        group_id = getIntent().getExtras().getInt("id");
        group_member_count = getIntent().getExtras().getInt("member_count");
        group_name = getIntent().getStringExtra("group_name");
        group_leader_id = getIntent().getExtras().getInt("group_leader");


        tv_group_name.setText(group_name);
        tv_group_member_count.setText(group_member_count+" "+getString(R.string.members));

        // No leader yet: offer the option to set one
        if (group_leader_id == 0)
            findViewById(R.id.add_hh_head).setVisibility(View.VISIBLE);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.app_name_country) + " " + getString(R.string.s4t));
            getSupportActionBar().setIcon(R.drawable.tz_logo);
        }

        recyclerView = (RecyclerView) findViewById(R.id.s4t_members_list);
        // The adapter keeps a reference to farmersList, so later clear and add calls on that list
        // plus notifyDataSetChanged refresh the rows without building a new adapter.
        FarmersAdapter = new FarmersAdapter(farmersList, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(FarmersAdapter);

        FarmersAdapter.setClickListener(this);

        // The first load. It runs again after a successful leader change.
        new getGroupMembers().execute();
    }

    /**
     * Bound through the generated binding class. It works from the picker entries that the last
     * completed load filled.
     */
    @OnClick(R.id.add_hh_head)
    public void showPop() {
        // Until the first load finishes, or if the group has no members, the list is empty and
        // only a message is shown.
        if (groupd_members_list_items.size() > 0)
            showAddGroupLeaderDialog();
        else
            Toaster.show(findViewById(R.id.lrootview), getString(R.string.s4t_has_no_members_yet), BaseTransientBottomBar.LENGTH_INDEFINITE);


    }

    /**
     * Loads the group's members. Its HTTP call runs off the main thread in doInBackground, and
     * parsing plus list updates run on the main thread in onPostExecute.
     */
    private class getGroupMembers extends AsyncTask<String, Void, String> {

        String url;
        int village_id = PrefManager.getUser().getVillageId();


        private getGroupMembers() {
            // group_id is read when the task is constructed, so the URL matches the group the
            // activity was opened for.
            url = "https://portal.example/index.php/app/ebslpi/s4t_members?group_id=" + group_id;

        }

        @Override
        protected void onPreExecute() {
            // The list stays hidden until onPostExecute shows it again, on both success and
            // failure.
            recyclerView.setVisibility(View.GONE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... types) {

            Request request = new Request.Builder()
                    .url(url)
                    .build();
            // try-with-resources closes the response. A non-success status and an IOException both
            // end with null being returned.
            try (Response response = client.newCall(request).execute()) {

                if (response.isSuccessful()) {

                    // The body can be read only once. It is returned as text for parsing on the
                    // main thread.
                    String response_ = response.body().string();
                    Log.e(TAG, "Response " + response_);
                    return response_;
                }
            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request from server");
            }
            return null;
        }


        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            Farmer farmer;
            String fname;
            String lname;
            String phone;
            String business;
            String address;
            String gender;
            String age;
            String email;
            String id_number;
            String assets;
            JSONArray main_response;

            String cpg;
            String acrearage;
            String employees;
            String trees;
            String units;
            String next_of_kin;

            String profile_photo;
            int farmer_id;
            int user_type;
            int disability;
            int sponsored;
            String dob;

            String bank_name;
            String bank_branch;
            String bank_account_name;
            String bank_account_number;

            String m_account_name;
            String m_account_number;
            String m_provider;
            String m_id_num;

            // Both lists are cleared before parsing, so a reload after a leader change replaces
            // the rows instead of appending copies.
            farmersList.clear();
            groupd_members_list_items.clear();
            try {
                // A null or non-array response throws here and goes to the catch, which shows the
                // now empty list.
                main_response = new JSONArray(response);
                for (int i = 0; i < main_response.length(); i++) {
                    JSONObject Jobject = main_response.getJSONObject(i);

                    // getString and getInt throw when a key is absent. One member missing any of
                    // these fields ends the loop, and only the members parsed before it are shown.
                    fname = Jobject.getString("fname");
                    lname = Jobject.getString("lname");
                    phone = Jobject.getString("phone");


                    profile_photo = Jobject.getString("profile_photo");
                    // Matched against group_leader_id below to find the leader.
                    farmer_id = Jobject.getInt("id");
                    user_type = Jobject.getInt("user_type");
                    disability = Jobject.getInt("disabled");
                    sponsored = Jobject.getInt("sponsored");
                    dob = Jobject.getString("d_o_b");

                    gender = Jobject.getString("gender");
                    age = Jobject.getString("age");

                    cpg = Jobject.getString("cpg");
                    acrearage = Jobject.getString("acrearage");
                    trees = Jobject.getString("trees");

                    employees = Jobject.getString("employees");
                    id_number = Jobject.getString("id_number");

                    units = Jobject.getString("acrearage_unit");

                    business = Jobject.getString("business");
                    address = Jobject.getString("address");
                    next_of_kin = Jobject.getString("nextofkin");
                    assets = Jobject.getString("assets");
                    email = Jobject.getString("email");

                    bank_name = Jobject.getString("bank_name");
                    bank_branch = Jobject.getString("bank_branch");
                    bank_account_name = Jobject.getString("bank_account_name");
                    bank_account_number = Jobject.getString("bank_account_number");

                    m_account_name = Jobject.getString("m_account_name");
                    m_account_number = Jobject.getString("m_account_number");
                    m_provider = Jobject.getString("m_provider");
                    m_id_num = Jobject.getString("m_id_num");

                    farmer = new Farmer();
                    farmer.setFirstname(fname);
                    farmer.setLastname(lname);
                    farmer.setPhone(phone);
                    farmer.setProfilePhoto("https://portal.example/" + profile_photo);
                    // Missing values arrive as the text "null"
                    farmer.setGender("null".equals(gender) ? 0 : Integer.parseInt(gender));

                    farmer.setAcarage("null".equals(acrearage) ? "" : acrearage);

                    farmer.setAge("null".equals(age) ? 0 : Integer.parseInt(age));
                    farmer.setEmployees("null".equals(employees) ? "" : employees);
                    // Unlike the other fields, id_number treats "0" as the empty marker rather
                    // than "null".
                    farmer.setIdnumber("0".equals(id_number) ? "" : id_number);
                    farmer.setTrees("null".equals(trees) ? "" : trees);
                    // Units and cpg follow the same rule as gender: "null" becomes 0, and anything
                    // else must parse as an integer.
                    farmer.setUnits("null".equals(units) ? 0 : Integer.parseInt(units));
                    farmer.setCpgId("null".equals(cpg) ? 0 : Integer.parseInt(cpg));
                    farmer.setFarmerId(farmer_id);

                    farmer.setBusiness("null".equals(business) ? "" : business);
                    farmer.setAddress("null".equals(address) ? "" : address);
                    next_of_kin = "null".equals(next_of_kin) ? "" : next_of_kin;
                    farmer.setNext_of_kin(next_of_kin);
                    assets = "null".equals(assets) ? "" : assets;
                    farmer.setAssets(assets);
                    bank_name = "null".equals(bank_name) ? "" : bank_name;
                    farmer.setBankName(bank_name);
                    bank_branch = "null".equals(bank_branch) ? "" : bank_branch;
                    farmer.setBankBranch(bank_branch);
                    bank_account_name = "null".equals(bank_account_name) ? "" : bank_account_name;
                    farmer.setBankAccountName(bank_account_name);
                    bank_account_number = "null".equals(bank_account_number) ? "" : bank_account_number;
                    farmer.setBankAccount(bank_account_number);
                    m_id_num = "null".equals(m_id_num) ? "" : m_id_num;
                    farmer.setMobileAccountId(m_id_num);
                    m_account_name = "null".equals(m_account_name) ? "" : m_account_name;
                    farmer.setMobileAccountName(m_account_name);
                    m_account_number = "null".equals(m_account_number) ? "" : m_account_number;
                    farmer.setMobileAccountNumber(m_account_number);
                    m_provider = "null".equals(m_provider) ? "" : m_provider;
                    farmer.setMobileAccountProvider(m_provider);

                    // 1 is the sync status given to every member built from the server response.
                    farmer.setSyncStatus(1);
                    farmer.setEmailAddress(email);

                    farmer.setFirstname(fname);
                    farmer.setLastname(lname);
                    farmer.setFarmerId(farmer_id);
                    farmer.setPhone(phone);
                    farmer.setProfilePhoto(profile_photo);
                    farmer.setDisability(disability);
                    farmer.setUserType(user_type);
                    farmer.setMaritalStatus(Jobject.getInt("marital_status"));
                    farmer.setParenting(Jobject.getInt("parenting"));

                    Date today = new Date();
                    // The date of birth must be in yyyy-MM-dd form. Text such as "null" makes
                    // parse throw, which stops the loop the same way a missing field does.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date date_of_birth = sdf.parse(dob);

                    int age_form_the_dob = MyApp.getAgeFromDOB(date_of_birth, today);
                    // Replaces the age set from the server's age field with one computed from the
                    // date of birth.
                    farmer.setAge(age_form_the_dob);
                    // user_type 2 marks a member as a child. That flag later sends a tap to the
                    // child detail screen.
                    if (user_type==2)
                        farmer.setChild(true);

                    if (sponsored==1)
                        farmer.setSponsored(true);


                    // The leader is listed first
                    if (farmer_id == group_leader_id) {
                        // The leader row is flagged and titled, then inserted at index 0 so it is
                        // listed above all others whatever its server position.
                        farmer.setHead(true);
                        farmer.setLeaderTittle(getString(R.string.s4t_leader));
                        farmersList.add(0, farmer);
                    } else {
                        farmersList.add(farmer);
                    }

                    // Added for every member, including the leader, so the picker can offer any
                    // member.
                    groupd_members_list_items.add(new Item(farmer_id, fname + " " + lname));

                }
                // Runs only after the whole loop, so the adapter is told of all changes at once.
                // The catch does the same, so rows parsed before a failure still appear.
                FarmersAdapter.notifyDataSetChanged();
                recyclerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            } catch (Exception e) {
                FarmersAdapter.notifyDataSetChanged();
                recyclerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                Log.e(TAG, "Error " + e);
            }
        }
    }

    @Override
    public void onClick(View view, int position) {
        // position comes from the adapter over farmersList, so index 0 is the leader when one
        // exists.
        Farmer farmer = farmersList.get(position);
        Farmer child = farmersList.get(position);

        Intent i;
        // Children get a prebuilt HTML summary. Adults get their fields as separate extras.
        if (farmer.getChild()) {
            i = new Intent(this, SingleChildActivity.class);
            i.putExtra("id", child.getFarmerId());
            i.putExtra("fname", child.getFirstname());
            i.putExtra("lname", child.getLastname());
            i.putExtra("photo", child.getProfilePhoto());

            i.putExtra("title", getString(R.string.child_details));


            // Gender 1 shows as male. Any other value, including the 0 stored for "null", shows as
            // female.
            String male_female = getString(child.getGender() == 1 ? R.string.male : R.string.female);

            String sponsorship = "";
            if (child.getSponsored())
                sponsorship = getString(R.string.yes);
            else
                sponsorship = getString(R.string.no);

            // Marital status 1 shows as single and anything else as married. Parenting 1 shows as
            // no and anything else as yes.
            String married = getString(child.getMaritalStatus() == 1 ? R.string.single : R.string.married);
            String parenting;
            if (child.getParenting() == 1)
                parenting = getString(R.string.no);

            else
                parenting = getString(R.string.yes);

            String disability_txt = "None";
            String disability_type_str = "";

            // With disability 0 the text stays "None". A positive disability adds its name, and a
            // positive disability type adds "(type)" after it.
            if (child.getDisability() > 0) {
                disability_txt = MyApp.getDisabilityTyped(child.getDisability(), this);
                if (child.getDisabilityType() > 0)
                    disability_type_str = "(" + MyApp.getDisabilityTypeString(child.getDisabilityType(), this) + ")";
            }

            String disability_complete_str = disability_txt + disability_type_str;


            // Builds an HTML table from localized labels and the member's values, and passes it
            // whole as the child_details_html extra.
            String child_details = "<table><tr><td colspan=\"2\" class=\"heading\">" + getString(R.string.bio_data) + "</td></tr>" +
                    "<tr><td>" + getString(R.string.name) + "</td><td>" + MyApp.sentenceCase(child.getFirstname()) + " " + MyApp.sentenceCase(child.getLastname()) + "</td></tr>" +
                    "<tr><td>" + getString(R.string.gender) + "</td><td>" + male_female + "</td></tr>" +
                    "<tr><td>" + getString(R.string.age) + "</td><td>" + child.getAge() + " Years" + "</td></tr>" +
                    "<tr><td>" + getString(R.string.household) + "</td><td>#HH" + child.getHouseHold() + "</td></tr>" +
                    "<tr><td>" + getString(R.string.address) + "</td><td>" + child.getAddress() + "</td></tr>" +
                    "<tr><td>" + getString(R.string.education_level) + "</td><td> " + MyApp.getEducationLevelString(child.getEducationLevel(), this) + "</td></tr>" +
                    "<tr><td>" + getString(R.string.registered) + "</td><td>" + sponsorship + "</td></tr>" +
                    "<tr><td>" + getString(R.string.disability) + "</td><td> " + disability_complete_str + "</td></tr>" +
                    "<tr><td>" + getString(R.string.marital_status) + "</td><td>" + married + "</td></tr>" +
                    "<tr><td>" + getString(R.string.parenting) + "</td><td>" + parenting + "</td></tr>" +
                    "</table>";

            i.putExtra("child_details_html", child_details);


        } else {

            // Each Farmer field goes as its own extra. Text fields that arrived as "null" were
            // already blanked during parsing.
            i = new Intent(this, SingleFarmerMainActivity.class);

            i.putExtra("id", farmer.getFarmerId());
            i.putExtra("fname", farmer.getFirstname());
            i.putExtra("lname", farmer.getLastname());
            i.putExtra("phone", farmer.getPhone());
            i.putExtra("photo", farmer.getProfilePhoto());


            i.putExtra("idnum", farmer.getIdnumber());
            i.putExtra("cpg", farmer.getCpgId());
            i.putExtra("gender", farmer.getGender());
            i.putExtra("age", farmer.getAge());
            i.putExtra("acres", farmer.getAcarage());
            i.putExtra("tress", farmer.getTrees());
            i.putExtra("employees", farmer.getEmployees());
            i.putExtra("units", farmer.getUnits());

            i.putExtra("business", farmer.getBusiness());
            i.putExtra("address", farmer.getAddress());
            i.putExtra("next_of_kin", farmer.getNext_of_kin());
            i.putExtra("assets", farmer.getAssets());
            i.putExtra("email", farmer.getEmailAddress());

            i.putExtra("bank_account_name", farmer.getBankAccountName());
            i.putExtra("bank_account_number", farmer.getBankAccount());
            i.putExtra("bank_branch", farmer.getBankBranch());
            i.putExtra("bank_name", farmer.getBankName());

            i.putExtra("m_account_name", farmer.getMobileAccountName());
            i.putExtra("m_account_number", farmer.getMobileAccountNumber());
            i.putExtra("m_provider", farmer.getMobileAccountProvider());
            i.putExtra("m_id_num", farmer.getMobileAccountId());

        }

        // Both branches assign i, so it is always set here.
        startActivity(i);
    }

    /**
     * Builds a bottom-anchored picker of all members. It reuses groupd_members_list_items as the
     * spinner data, so it reflects the last completed load.
     */
    private void showAddGroupLeaderDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.house_hold_set_head_popup);


        final Spinner spinner_members = (Spinner) dialog.findViewById(R.id.hh_members_spinner);
        final ImageView cancelButton = (ImageView) dialog.findViewById(R.id.cancelButton);
        final Button submitButton = (Button) dialog.findViewById(R.id.bt_submit);

        final TextView instructionsTextView = (TextView) dialog.findViewById(R.id.createText);

        instructionsTextView.setText(R.string.set_s4t_leader);

        // The adapter is kept in a field so the submit handler can look up the selected entry.
        pop_group_spinner_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item, groupd_members_list_items);
        spinner_members.setAdapter(pop_group_spinner_adapter);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The spinner position indexes the picker entries, not farmersList. In the A, B, C
                // example, choosing position 1 stores B's farmer id. The field changes before the
                // request is sent and stays changed even if the server reports an error.
                group_leader_id = pop_group_spinner_adapter.getItem(spinner_members.getSelectedItemPosition()).getItemId();

                // The task reads group_leader_id when doInBackground runs, so it posts the value
                // just assigned.
                new postNewGLeader().execute();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

        // The window is sized, made transparent, animated and moved to the bottom after show(),
        // which is when getWindow() applies them to the shown dialog.
        dialog.getWindow().setLayout(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Sends the chosen leader to the server as a multipart form. On success it refreshes the
     * members so the new leader moves to the top.
     */
    private class postNewGLeader extends AsyncTask<String, Void, String> {


        ProgressDialog loading_dialog;
        String url;
        int user_type;
        int user_id;


        private postNewGLeader() {
            url = "https://portal.example/index.php/app/ebslpi/add_s4t_leader";
            user_type = PrefManager.getUser().getUsertype();
            user_id = PrefManager.getUser().getUserId();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
            // A blocking progress dialog covers the screen while the request runs and is dismissed
            // first in onPostExecute.
            loading_dialog = new ProgressDialog(SingleS4tActivity.this);
            loading_dialog.setMessage(getString(R.string.submitting));
            loading_dialog.show();
        }

        @Override
        protected String doInBackground(String... types) {


            // Both ids are sent as decimal text form fields.
            RequestBody formBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("group_id", group_id + "")
                    .addFormDataPart("farmer_id", group_leader_id + "")
                    .build();


            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            try (Response response = client.newCall(request).execute()) {

                // As in getGroupMembers, a non-success status or an IOException gives null.
                if (response.isSuccessful()) {
                    Log.e(TAG, "Got response from server using OkHttp ");
                    String response_ = response.body().string();
                    return response_;
                }
            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request okhttp");
            }
            return null;
        }


        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Dismissed before parsing, so it closes on every outcome.
            loading_dialog.dismiss();

            try {
                // Expects an object with a boolean error and an error_msg string. A null or
                // malformed response throws before dialog.dismiss(), so the picker stays open and
                // a generic error is shown.
                JSONObject Jobject = new JSONObject(response);
                boolean error = Jobject.getBoolean("error");
                String msg = Jobject.getString("error_msg");

                dialog.dismiss();
                // On an error the server's message is shown, the picker is closed and the
                // add-leader view stays visible.
                if (error) {

                    Toaster.show(findViewById(R.id.lrootview), msg, BaseTransientBottomBar.LENGTH_INDEFINITE);


                } else {
                    Toaster.show(findViewById(R.id.lrootview), getString(R.string.updated), BaseTransientBottomBar.LENGTH_INDEFINITE);
                    // With a leader set, the add-leader view is hidden and a reload marks the new
                    // leader and moves it to the top.
                    findViewById(R.id.add_hh_head).setVisibility(View.GONE);
                    new getGroupMembers().execute();

                }
            } catch (Exception e) {
                Toaster.show(findViewById(R.id.lrootview), getString(R.string.error_occured), BaseTransientBottomBar.LENGTH_INDEFINITE);
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {

            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
