/*
 * Shows one farmer group. Its name, member count and leader id come from the launching Intent, and
 * the member list is fetched by getGroupMembers. That task parses each member into a Farmer that
 * backs the RecyclerView adapter, and into an Item that feeds the leader spinner. farmersList and
 * groupd_members_list_items are shared by the fetch task, the row click handler and the leader
 * dialog, so both hold data only after a fetch has completed. Tapping a row opens a child or
 * farmer detail screen, depending on the member's child flag. A group without a leader gets an add
 * button; its dialog posts the chosen member through postNewGLeader, which on success hides the
 * button and fetches again so the leader moves to the top.
 */
package com.selretec.ebslwvt.activities.farmer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.android.material.snackbar.Snackbar;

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
 * Implements ItemClickListener so FarmersAdapter can hand row taps to onClick(View, int), with the
 * tapped row's index in farmersList.
 */
public class SingleGroupActivity extends AppCompatActivity implements ItemClickListener {


    @BindView(R.id.hh_name)
    TextView tv_group_name;
    @BindView(R.id.hh_count)
    TextView tv_group_member_count;

    String group_name;
    int group_id;
    int group_member_count;
    /**
     * Farmer id of the current leader, where 0 means none. It is overwritten when the dialog is
     * submitted, before the server answers, and each fetch compares member ids against it to
     * decide who goes first.
     */
    int group_leader_id;

    /**
     * Holds farmersList by reference, so changes made to that list by the fetch become visible
     * once notifyDataSetChanged is called.
     */
    private FarmersAdapter FarmersAdapter;
    RecyclerView recyclerView;
    /**
     * Backing list for the adapter. getGroupMembers clears and refills it, putting the leader at
     * index 0.
     */
    private List<Farmer> farmersList = new ArrayList<>();
    /**
     * Id and name pairs for the leader spinner, rebuilt on every fetch. Its size decides in
     * showPop whether the dialog may open.
     */
    private List<Item> groupd_members_list_items = new ArrayList<>();
    /**
     * Kept as a field so postNewGLeader can dismiss the leader dialog after a successful reply.
     */
    private Dialog dialog;
    private CustomSpinnerAdapter pop_group_spinner_adapter;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    /**
     * One client from MyApp is used by both background tasks.
     */
    OkHttpClient client = MyApp.provideOkHttpClient();
    private String TAG = "eBSLWVT";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_group);
        // Binding must happen before the bound TextViews are filled below; until then they are
        // still null.
        ButterKnife.bind(this);

        // Bundle.getInt returns 0 for a missing key, so a caller that passes no "group_leader"
        // extra makes the group count as leaderless.
        group_id = getIntent().getExtras().getInt("id");
        group_member_count = getIntent().getExtras().getInt("member_count");
        group_name = getIntent().getStringExtra("group_name");
        group_leader_id = getIntent().getExtras().getInt("group_leader");

        tv_group_name.setText(group_name);
        tv_group_member_count.setText(group_member_count + " " + getString(R.string.members));

        if (group_leader_id == 0){
            // if got no leader, allow assign leader by showing the button
            findViewById(R.id.add_hh_head).setVisibility(View.VISIBLE);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.app_name_country) + "  " + getString(R.string.farmer_group_details));
            getSupportActionBar().setIcon(R.drawable.tz_logo);
        }

        // The adapter receives the same farmersList instance that getGroupMembers fills, so the
        // list starts empty and rows appear only after a fetch notifies the adapter.
        recyclerView = (RecyclerView) findViewById(R.id.household_members_list);
        FarmersAdapter = new FarmersAdapter(farmersList, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(FarmersAdapter);
        // Row taps come back to onClick below.
        FarmersAdapter.setClickListener(SingleGroupActivity.this);

        // The fetch runs asynchronously. Until it completes, the spinner list is empty and showPop
        // refuses to open the dialog.
        new getGroupMembers().execute();

    }

    @OnClick(R.id.add_hh_head)
    public void showPop() {

        // groupd_members_list_items is filled only by a completed fetch that returned members. A
        // tap before that, or for a group with no members, shows the snackbar instead.
        if (groupd_members_list_items.size() > 0) {
            showAddGroupLeaderDialog();
        } else {
            Toaster.show(findViewById(R.id.lrootview), "Group has no members yet", Snackbar.LENGTH_INDEFINITE);
        }
    }

    @Override
    public void onClick(View view, final int position) {


        Farmer farmer = farmersList.get(position);

        // child and farmer are the same list element; the child branch reads its fields through
        // child.
        final Farmer child = farmersList.get(position);


        Intent i;
        if (farmer.getChild()) {
            i = new Intent(SingleGroupActivity.this, SingleChildActivity.class);
            i.putExtra("id", child.getFarmerId());
            i.putExtra("fname", child.getFirstname());
            i.putExtra("lname", child.getLastname());
            i.putExtra("photo", child.getProfilePhoto());
            i.putExtra("title", getString(R.string.child_details));


            // Gender code 1 maps to male, and any other value maps to female.
            String male_female = "";
            if (child.getGender() == 1) {
                male_female = getString(R.string.male);
            } else {
                male_female = getString(R.string.female);
            }

            // Sponsored members show the yes string on the registered row.
            String sponsorship = "";
            if (child.getSponsored()) {
                sponsorship = getString(R.string.yes);
            } else {
                sponsorship = getString(R.string.no);
            }

            // Marital status code 1 reads as single, and any other value as married.
            String married = "";
            if (child.getMaritalStatus() == 1) {
                married = getString(R.string.single);
            } else {
                married = getString(R.string.married);
            }

            // The mapping is inverted compared with the codes above: parenting code 1 shows "no",
            // and any other value shows "yes".
            String parenting = "";
            if (child.getParenting() == 1) {
                parenting = getString(R.string.no);
            } else {
                parenting = getString(R.string.yes);
            }


            // Only a positive disability code replaces "None". The type label in parentheses is
            // added only when the type code is also positive. For example, disability 2 with type
            // 3 gives the label for 2 directly followed by "(" plus the label for type 3 plus ")",
            // with no space between them.
            String disability_txt = "None";
            String disability_type_str = "";
            if (child.getDisability() > 0) {
                disability_txt = MyApp.getDisabilityTyped(child.getDisability(), SingleGroupActivity.this);

                if (child.getDisabilityType() > 0) {
                    disability_type_str = "(" + MyApp.getDisabilityTypeString(child.getDisabilityType(), SingleGroupActivity.this) + ")";
                }


            }

            String disability_complete_str = disability_txt + disability_type_str;

            // Builds one HTML table string, sent as the child_details_html extra. It has a heading
            // row, then label and value rows. Names are sentence-cased, age gets " Years" appended
            // and the household gets a "#HH" prefix, so household 12 shows as "#HH12".
            String child_details = "<table>";
            child_details += "<tr><td colspan=\"2\" class=\"heading\">" + getString(R.string.bio_data) + "</td></tr>";
            child_details += "<tr><td>" + getString(R.string.name) + "</td><td>" + MyApp.sentenceCase(child.getFirstname()) + " " + MyApp.sentenceCase(child.getLastname()) + "</td></tr>";
            child_details += "<tr><td>" + getString(R.string.gender) + "</td><td>" + male_female + "</td></tr>";
            child_details += "<tr><td>" + getString(R.string.age) + "</td><td>" + child.getAge() + " Years" + "</td></tr>";
            child_details += "<tr><td>" + getString(R.string.household) + "</td><td>#HH" + child.getHouseHold() + "</td></tr>";
            child_details += "<tr><td>" + getString(R.string.address) + "</td><td>" + child.getAddress() + "</td></tr>";
            child_details += "<tr><td>" + getString(R.string.education_level) + "</td><td> " + MyApp.getEducationLevelString(child.getEducationLevel(), SingleGroupActivity.this) + "</td></tr>";
            child_details += "<tr><td>" + getString(R.string.registered) + "</td><td>" + sponsorship + "</td></tr>";
            child_details += "<tr><td>" + getString(R.string.disability) + "</td><td> " + disability_complete_str + "</td></tr>";
            child_details += "<tr><td>" + getString(R.string.marital_status) + "</td><td>" + married + "</td></tr>";
            child_details += "<tr><td>" + getString(R.string.parenting) + "</td><td>" + parenting + "</td></tr>";
            child_details += "</table>";

            i.putExtra("child_details_html", child_details);


        } else {

            // Adult members get every profile, bank and mobile-money field as a separate extra
            // under the keys below.
            i = new Intent(SingleGroupActivity.this, SingleFarmerMainActivity.class);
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
        // Both branches assign i, so it always holds an Intent here.
        startActivity(i);

    }


    /**
     * Builds a new Dialog on each call and stores it in the dialog field, replacing any earlier
     * reference.
     */
    private void showAddGroupLeaderDialog() {

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.house_hold_set_head_popup);


        // The popup layout has a household title, so its title text is replaced with the
        // group-leader string.
        final Spinner spinner_members = (Spinner) dialog.findViewById(R.id.hh_members_spinner);
        TextView set_hh_header_txt=(TextView)dialog.findViewById(R.id.createText);
        set_hh_header_txt.setText(R.string.set_group_leader);

        ImageView cancelButton = (ImageView) dialog.findViewById(R.id.cancelButton);
        Button submitButton = (Button) dialog.findViewById(R.id.bt_submit);

        // The spinner adapter wraps groupd_members_list_items directly, so it lists the members
        // from the latest fetch.
        pop_group_spinner_adapter = new CustomSpinnerAdapter(SingleGroupActivity.this, android.R.layout.simple_spinner_item, groupd_members_list_items);
        spinner_members.setAdapter(pop_group_spinner_adapter);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the farmer id of the selected spinner entry (getGroupMembers builds each
                // Item from the member's id). It stores that id in group_leader_id before posting,
                // so the refetch that follows a success puts that member first.
                group_leader_id = pop_group_spinner_adapter.getItem(spinner_members.getSelectedItemPosition()).getItemId();

                new postNewGLeader().execute();

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The window layout, background and gravity are applied after show(). The result is a
        // full-width dialog anchored at the bottom, with a transparent background and the
        // DialogAnimation style.
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setGravity(Gravity.BOTTOM);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen. The event is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Posts the chosen leader for this group. It reads group_id and group_leader_id when
     * doInBackground runs, and acts on the JSON reply on the UI thread.
     */
    private class postNewGLeader extends AsyncTask<String, Void, String> {

        String url = "https://portal.example/index.php/app/ebslpi/add_group_leader";
        int user_type = PrefManager.getUser().getUsertype();
        int user_id = PrefManager.getUser().getUserId();

        ProgressDialog loading_dialog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            getSharedPreferences("ah_firebase", MODE_PRIVATE);


            // A progress dialog is shown while the request runs. onPostExecute dismisses it first,
            // whatever the outcome.
            loading_dialog = new ProgressDialog(SingleGroupActivity.this);
            loading_dialog.setMessage("Sending ...");
            loading_dialog.show();


        }

        @Override
        protected String doInBackground(String... args) {


            // Multipart form with two text parts. For example, group 4 with leader 17 sends
            // group_id "4" and farmer_id "17".
            RequestBody formBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("group_id", "" + group_id)
                    .addFormDataPart("farmer_id", "" + group_leader_id)
                    .build();


            Request request = new Request.Builder()
                    .url(this.url)
                    .post(formBody)
                    .build();


            try {
                // Runs synchronously on the background thread. Only a 2xx status returns the body;
                // other statuses close the response and, like an IOException, end in null.
                Response response = client.newCall(request).execute();

                if (response.isSuccessful()) {
                    Log.e(TAG, "Got response from server using OkHttp ");
                    String response_ = response.body().string();
                    return response_;
                }
                response.close();
            } catch (IOException e) {

                Log.e(TAG, "error in getting response post request okhttp");

            }


            return null;

        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            loading_dialog.dismiss();
            try {

                // The reply must be a JSON object with a boolean "error" and a string "error_msg".
                // A null or unparsable reply, or a missing key, throws into the catch below, and
                // the leader dialog then stays open.
                JSONObject Jobject = new JSONObject(response);
                boolean error = Jobject.getBoolean("error");
                String msg = Jobject.getString("error_msg");
                // The leader dialog is dismissed only after both keys have been read.
                dialog.dismiss();

                // A server-side error shows the server's message and leaves the add button
                // visible, so the dialog can be reopened.
                if (error) {
                    Toaster.show(findViewById(R.id.lrootview), msg, Snackbar.LENGTH_INDEFINITE);

                } else {
                    Toaster.show(findViewById(R.id.lrootview), "Updated.", Snackbar.LENGTH_INDEFINITE);
                    // On success the add button is hidden because the group now has a leader. A
                    // new fetch then reorders the list around the new group_leader_id.
                    findViewById(R.id.add_hh_head).setVisibility(View.GONE);

                    new SingleGroupActivity.getGroupMembers().execute();


                }

            } catch (Exception e) {
                Toaster.show(findViewById(R.id.lrootview), "Error occured During posting", Snackbar.LENGTH_INDEFINITE);

            }


        }


    }


    /**
     * Fetches the group's members with a GET and rebuilds both shared lists on the UI thread.
     */
    private class getGroupMembers extends AsyncTask<String, Void, String> {

        int village_id = PrefManager.getUser().getVillageId();

        /**
         * Built when the task object is created, so it uses group_id as it stands at that moment.
         */
        String url = "https://portal.example/index.php/app/ebslpi/group_members?group_id=" + group_id;


        @Override
        protected void onPreExecute() {
            // Hides the list while loading. Every onPostExecute path shows it again, including the
            // failure path.
            recyclerView.setVisibility(View.GONE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {

            Request request = new Request.Builder()
                    .url(this.url)
                    .build();

            try {
                Response response = client.newCall(request).execute();

                // Only a 2xx body is returned. Otherwise the response is closed and null comes
                // back, which onPostExecute treats as an empty reply.
                if (response.isSuccessful()) {

                    String response_ = response.body().string();
                    Log.e(TAG, "Response " + response_);
                    return response_;
                }
                response.close();

            } catch (IOException e) {

                Log.e(TAG, "error in getting response post request from server");


            }


            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            // Spinner items are cleared on every reply, but farmersList is cleared only when the
            // reply holds members. An empty or null reply therefore keeps the old rows on screen
            // while leaving the spinner list empty, so showPop will refuse to open.
            groupd_members_list_items.clear();


            try {

                if (TextUtils.isEmpty(response)) {
                    // nothing to show
                } else {


                    // The reply must be a top-level JSON array of member objects. A key missing
                    // from any member makes getString or getInt throw, which stops the loop and
                    // goes to the catch.
                    JSONArray main_response = new JSONArray(response);


                    if (main_response.length() <= 0) {
                        // no members returned
                    } else {

                        farmersList.clear();
                        for (int i = 0; i < main_response.length(); i++) {


                            JSONObject Jobject = main_response.getJSONObject(i);


                            String fname = Jobject.getString("fname");
                            String lname = Jobject.getString("lname");
                            String phone = Jobject.getString("phone");
                            String profile_photo = Jobject.getString("profile_photo");
                            int id = Jobject.getInt("id");

                            int user_type = Jobject.getInt("user_type");
                            int disability = Jobject.getInt("disabled");
                            int sponsored = Jobject.getInt("sponsored");


                            String dob = Jobject.getString("d_o_b");
                            String gender = Jobject.getString("gender");
                            String age = Jobject.getString("age");
                            String cpg = Jobject.getString("cpg");


                            String units = Jobject.getString("acrearage_unit");
                            String acrearage = Jobject.getString("acrearage");

                            String trees = Jobject.getString("trees");
                            String employees = Jobject.getString("employees");

                            String id_number = Jobject.getString("id_number");
                            String business = Jobject.getString("business");

                            String address = Jobject.getString("address");
                            String nextofkin = Jobject.getString("nextofkin");
                            String assets = Jobject.getString("assets");
                            String email = Jobject.getString("email");

                            String bank_name = Jobject.getString("bank_name");
                            String bank_branch = Jobject.getString("bank_branch");
                            String bank_account_name = Jobject.getString("bank_account_name");
                            String bank_account_number = Jobject.getString("bank_account_number");

                            String m_account_name = Jobject.getString("m_account_name");
                            String m_account_number = Jobject.getString("m_account_number");
                            String m_provider = Jobject.getString("m_provider");
                            String m_id_num = Jobject.getString("m_id_num");


                            Farmer farmer = new Farmer();
                            farmer.setFirstname(fname);
                            farmer.setLastname(lname);
                            farmer.setPhone(phone);
                            // The photo path from the server is appended to the portal base URL.
                            farmer.setProfilePhoto("https://portal.example/" + profile_photo);
                            farmer.setGender(gender == "null" ? 0 : Integer.parseInt(gender));
                            farmer.setAcarage(acrearage == "null" ? "" : acrearage);
                            // This age is provisional; it is replaced further down by the one
                            // computed from the date of birth.
                            farmer.setAge(age == "null" ? 0 : Integer.parseInt(age));


                            farmer.setEmployees(employees == "null" ? "" : employees);
                            farmer.setIdnumber(id_number == "0" ? "" : id_number);
                            farmer.setTrees(trees == "null" ? "" : trees);
                            farmer.setUnits(units == "null" ? 0 : Integer.parseInt(units));
                            farmer.setCpgId(cpg == "null" ? 0 : Integer.parseInt(cpg));
                            farmer.setFarmerId(id);


                            farmer.setBusiness(business == "null" ? "" : business);
                            farmer.setAddress(address == "null" ? "" : address);
                            farmer.setNext_of_kin(nextofkin == "null" ? "" : nextofkin);
                            farmer.setAssets(assets == "null" ? "" : assets);
                            farmer.setBankName(bank_name == "null" ? "" : bank_name);

                            farmer.setBankBranch(bank_branch == "null" ? "" : bank_branch);
                            farmer.setBankAccountName(bank_account_name == "null" ? "" : bank_account_name);
                            farmer.setBankAccount(bank_account_number == "null" ? "" : bank_account_number);

                            farmer.setMobileAccountId(m_id_num == "null" ? "" : m_id_num);
                            farmer.setMobileAccountName(m_account_name == "null" ? "" : m_account_name);
                            farmer.setMobileAccountNumber(m_account_number == "null" ? "" : m_account_number);
                            farmer.setMobileAccountProvider(m_provider == "null" ? "" : m_provider);


                            // Members loaded from the server are marked with sync status 1.
                            farmer.setSyncStatus(1);
                            farmer.setEmailAddress(email);

                            farmer.setFirstname(fname);
                            farmer.setLastname(lname);
                            farmer.setFarmerId(id);
                            farmer.setPhone(phone);
                            farmer.setProfilePhoto("https://portal.example/" + profile_photo);
                            farmer.setDisability(disability);

                            farmer.setUserType(user_type);
                            farmer.setMaritalStatus(Jobject.getInt("marital_status"));
                            farmer.setParenting(Jobject.getInt("parenting"));


                            // The age is recomputed from d_o_b in yyyy-MM-dd form against the
                            // current date. A date that does not parse throws ParseException,
                            // which ends the loop through the catch with only the earlier members
                            // added.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            Date birthDate = sdf.parse(dob);
                            Date today = new Date();
                            int age_ = MyApp.getAgeFromDOB(birthDate, today);

                            farmer.setAge(age_);
                            // user_type 2 marks a child, and onClick sends taps on children to the
                            // child screen.
                            if (user_type == 2) {
                                farmer.setChild(true);
                            }


                            if (sponsored == 1) {
                                farmer.setSponsored(true);
                            }


                            // The leader is inserted at index 0 and everyone else is appended in
                            // server order. For example, members 5, 7 and 9 with leader 7 end up
                            // in the order 7, 5, 9.
                            if (id==group_leader_id){
                                // topmost item is group leader
                                farmer.setHead(true);
                                farmer.setLeaderTittle("Group Leader");
                                farmersList.add(0, farmer);

                            }else {
                                farmersList.add(farmer);

                            }


                            // Spinner entries keep the server order, not the leader-first order of
                            // farmersList. Each is labelled with first and last name.
                            groupd_members_list_items.add(new Item(id, fname + " " + lname));


                        }

                        // Skipped when the reply is empty. When parsing fails part-way, the catch
                        // notifies the adapter instead.
                        FarmersAdapter.notifyDataSetChanged();

                    }


                }

                // Runs for both empty and filled replies. Only an exception takes the catch path,
                // which ends the same way.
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
}
