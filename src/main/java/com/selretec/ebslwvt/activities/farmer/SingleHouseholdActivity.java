/*
 * Shows the members of one household and lets the user choose a household head. At startup the
 * list is filled from the local database, and then a background task fetches the members from the
 * server as JSON and rebuilds the list with the head first. Tapping a member opens the child
 * detail screen or the farmer detail screen, passing the member's fields as intent extras; a child
 * also gets a prebuilt HTML table. When no head is set and the network is up, a button opens a
 * dialog whose spinner lists the fetched members. Submitting posts the chosen member and, on
 * success, hides the button and fetches the members again. farmersList and house_holds_items are
 * shared by the adapter, the fetch task and the dialog, and only the fetch fills the spinner
 * items.
 */
package com.selretec.ebslwvt.activities.farmer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.adapters.CustomSpinnerAdapter;
import com.selretec.ebslwvt.adapters.FarmersAdapter;
import com.selretec.ebslwvt.adapters.ItemClickListener;
import com.selretec.ebslwvt.db.DatabaseHelper;
import com.selretec.ebslwvt.models.Farmer;
import com.selretec.ebslwvt.models.Item;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.Toaster;
import com.google.android.material.snackbar.Snackbar;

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

public class SingleHouseholdActivity extends AppCompatActivity implements ItemClickListener {

    /**
     * Adapter over farmersList. In Java a variable wins over a class of the same name, so
     * FarmersAdapter.notifyDataSetChanged() below calls this instance.
     */
    private FarmersAdapter FarmersAdapter;
    /**
     * Household id from the "id" extra. It goes into the member query URL and into the head-update
     * form.
     */
    int hh_id;
    int hh_count ;
    String hh_name;
    /**
     * Id of the household head, where 0 means none is set. The dialog's submit overwrites it with
     * the chosen member before posting, and the fetch compares each member id with it to put the
     * head first.
     */
    int hh_head_id;
    @BindView(R.id.hh_name)
    TextView house_hold_name;
    @BindView(R.id.hh_count)
    TextView house_hold_count;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    RecyclerView recyclerView;
    DatabaseHelper db;
    private Dialog dialog;
    /**
     * Members behind the list. onCreate fills it from the database, and the fetch clears and
     * refills it when the server returns at least one member.
     */
    private List<Farmer> farmersList = new ArrayList<>();
    /**
     * Spinner entries (id and full name) for the head dialog. They are rebuilt only from fetched
     * members, so a failed fetch leaves them empty.
     */
    private List<Item> house_holds_items = new ArrayList<>();
    /**
     * One shared client, used by both background tasks.
     */
    OkHttpClient client = MyApp.provideOkHttpClient();

    private CustomSpinnerAdapter pop_hh_spinner_adapter;

    private String TAG = "eBSLWVT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_household);
        ButterKnife.bind(this);
        //get the bundle of extras
        hh_id = getIntent().getExtras().getInt("id");
        hh_count = getIntent().getExtras().getInt("hh_count");
        hh_name = getIntent().getStringExtra("hh_name");
        hh_head_id = getIntent().getExtras().getInt("hh_head");
        house_hold_name.setText(hh_name);
        // Shows the count passed by the caller, not the size of the loaded list.
        house_hold_count.setText(hh_count+" "+getString(R.string.members));

        // The add-head button appears only when no head id came in (0 is also what a missing extra
        // yields) and a network is available.
        if(hh_head_id == 0 && MyApp.hasNetwork()){
            findViewById(R.id.add_hh_head).setVisibility(View.VISIBLE);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.app_name_country)+" "+getString(R.string.household));
            getSupportActionBar().setIcon(R.drawable.tz_logo);
        }
        recyclerView = findViewById(R.id.household_members_list);

        db = new DatabaseHelper(this);
        // Local rows give an immediate list before the server reply arrives.
        farmersList.addAll(db.getFarmersByHouseHold(hh_id));
        FarmersAdapter = new FarmersAdapter(farmersList,this);


        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(FarmersAdapter);

        // Row taps are routed to onClick(View, int) below.
        FarmersAdapter.setClickListener(this);


        // get the household members from server
        new  getHouseholdMembers().execute();
    }

    @OnClick(R.id.add_hh_head)
    public void showPop(){
        if(farmersList.size() > 0 ) {
            showAddHouseHeadDialog();
        }else{
            Toaster.show(findViewById(R.id.lrootview),getString(R.string.household_has_no_members_yet),Snackbar.LENGTH_INDEFINITE);
        }
    }

    @Override
    public void onClick(View view, int position) {
        Farmer farmer = farmersList.get(position);
        // Same element as farmer; it is only used for the child extras.
        Farmer child = farmersList.get(position);
        Intent intent;
        if(farmer.getChild()){
            intent = new Intent(SingleHouseholdActivity.this, SingleChildActivity.class);
            intent.putExtra("id", child.getFarmerId());
            intent.putExtra("fname", child.getFirstname());
            intent.putExtra("lname", child.getLastname());
            intent.putExtra("photo", child.getProfilePhoto());
            intent.putExtra("title", getString(R.string.child_details));


            // Gender 1 shows male and any other value shows female. Sponsored true shows yes.
            String male_female = (child.getGender()==1)?getString(R.string.male):getString(R.string.female);
            String sponsorship = getString(child.getSponsored()?R.string.yes:R.string.no);
            // Marital status 1 shows single and any other value shows married. Parenting 1 shows
            // no and any other value shows yes.
            String married = (child.getMaritalStatus()== 1)?getString(R.string.single):getString(R.string.married);
            String parenting = (child.getParenting()==1)?getString(R.string.no) : getString(R.string.yes);

            // The text stays "None" unless the disability code is positive. The type in
            // parentheses is appended only when the type code is also positive, so disability 2
            // with type 0 gives just the disability label.
            String disability_txt = "None";
            String disability_type_str = "";
            if(child.getDisability() >0) {
                disability_txt = MyApp.getDisabilityTyped(child.getDisability(), this);
                if(child.getDisabilityType() >0)
                    disability_type_str ="("+MyApp.getDisabilityTypeString(child.getDisabilityType(),this)+")";
            }

            String disability_complete_str =  disability_txt+ disability_type_str;



            // Builds the child's summary as an HTML table with one heading row and label/value
            // rows. Labels come from string resources. The household shows as "#HH" plus its
            // number, so household 17 gives "#HH17", and age gets " Years" appended.
            String child_details = "<table>"+
                    "<tr><td colspan=\"2\" class=\"heading\">"+getString(R.string.bio_data)+"</td></tr>"+
                    "<tr><td>"+getString(R.string.name)+"</td><td>"+MyApp.sentenceCase( child.getFirstname())+" "+ MyApp.sentenceCase(child.getLastname())+"</td></tr>"+
                    "<tr><td>"+getString(R.string.gender)+"</td><td>"+male_female+"</td></tr>"+
                    "<tr><td>"+getString(R.string.age)+"</td><td>"+ child.getAge()+" Years</td></tr>"+
                    "<tr><td>"+getString(R.string.household)+"</td><td>#HH"+child.getHouseHold()+"</td></tr>"+
                    "<tr><td>"+getString(R.string.address)+"</td><td>"+child.getAddress()+"</td></tr>"+
                    "<tr><td>"+getString(R.string.education_level)+"</td><td> "+ MyApp.getEducationLevelString(child.getEducationLevel(),this)+"</td></tr>"+
                    "<tr><td>"+getString(R.string.registered)+"</td><td>"+sponsorship+"</td></tr>"+
                    "<tr><td>"+getString(R.string.disability)+"</td><td> "+disability_complete_str+"</td></tr>"+

                    "<tr><td>"+getString(R.string.marital_status)+"</td><td>"+ married+"</td></tr>"+
                    "<tr><td>"+getString(R.string.parenting)+"</td><td>"+parenting+"</td></tr>"+
                    "</table>";

            intent.putExtra("child_details_html",child_details);


        }else {

            // Farmer details go over as separate extras rather than HTML. The keys here must match
            // the ones the farmer screen reads.
            intent = new Intent(SingleHouseholdActivity.this, SingleFarmerMainActivity.class);
            intent.putExtra("id", farmer.getFarmerId());
            intent.putExtra("fname", farmer.getFirstname());
            intent.putExtra("lname", farmer.getLastname());
            intent.putExtra("phone", farmer.getPhone());
            intent.putExtra("photo", farmer.getProfilePhoto());
            intent.putExtra("idnum", farmer.getIdnumber());
            intent.putExtra("cpg", farmer.getCpgId());
            intent.putExtra("gender", farmer.getGender());
            intent.putExtra("age", farmer.getAge());
            intent.putExtra("acres", farmer.getAcarage());
            intent.putExtra("tress", farmer.getTrees());
            intent.putExtra("employees", farmer.getEmployees());
            intent.putExtra("units", farmer.getUnits());
            intent.putExtra("business", farmer.getBusiness());
            intent.putExtra("address", farmer.getAddress());

            intent.putExtra("next_of_kin", farmer.getNext_of_kin());
            intent.putExtra("assets", farmer.getAssets());
            intent.putExtra("email", farmer.getEmailAddress());

            // Bank and mobile-money account fields are passed as they were stored on the Farmer.
            intent.putExtra("bank_account_name",farmer.getBankAccountName());
            intent.putExtra("bank_account_number",farmer.getBankAccount());
            intent.putExtra("bank_branch",farmer.getBankBranch());
            intent.putExtra("bank_name",farmer.getBankName());

            intent.putExtra("m_account_name",farmer.getMobileAccountName());
            intent.putExtra("m_account_number",farmer.getMobileAccountNumber());
            intent.putExtra("m_provider",farmer.getMobileAccountProvider());
            intent.putExtra("m_id_num",farmer.getMobileAccountId());

        }
        startActivity(intent);

    }


    /**
     * Creates a new dialog on each call and keeps it in the dialog field, so postNewhhHead can
     * dismiss it after a reply.
     */
    private void  showAddHouseHeadDialog(){
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.house_hold_set_head_popup);



        Spinner spinner_members = dialog.findViewById(R.id.hh_members_spinner);
        ImageView cancelButton = dialog.findViewById(R.id.cancelButton);

        Button submitButton = dialog.findViewById(R.id.bt_submit);


        // The spinner is backed directly by house_holds_items, the list the fetch rebuilds.
        pop_hh_spinner_adapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_item,
                house_holds_items);
        spinner_members.setAdapter(pop_hh_spinner_adapter);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = spinner_members.getSelectedItemPosition();
                // A negative position means nothing is selected, for example with an empty
                // spinner, so nothing is posted.
                if (position < 0) return;
                // The field must be set before the task runs, because postNewhhHead reads it for
                // the farmer_id form part.
                hh_head_id = pop_hh_spinner_adapter.getItem(position).getItemId();
                new postNewhhHead().execute();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });



        dialog.show();


        // After show(), the window is stretched to full width, anchored to the bottom, given a
        // transparent background and a custom animation.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }




    /**
     * Fetches the household's members with a GET request. The URL and village_id are computed when
     * the task is constructed, so hh_id is captured at that moment.
     */
    private class getHouseholdMembers extends AsyncTask<String, Void, String> {

        String url = "https://farm-portal.example/index.php/app/ebslpi/household_members?household_id="+hh_id;
        int village_id = PrefManager.getUser().getVillageId();
        @Override
        protected void onPreExecute() {
            // The list is hidden while loading and shown again in onPostExecute.
            recyclerView.setVisibility(View.GONE);
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... params) {

            Request request = new Request.Builder()
                    .url(url)
                    .build();
            try {
                Response response = client.newCall(request).execute();
                if(response.isSuccessful()){
                    String response_ = response.body().string();
                    Log.e(TAG,"Response "+ response_);
                    return response_;
                }
                response.close();
            } catch (IOException e) {
                Log.e(TAG,"error in getting response post request from server");
            }
            return null;
        }



        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            house_holds_items.clear();
            try {
                if (!TextUtils.isEmpty(response)) {

                    JSONArray main_response = new JSONArray(response);
                    if (main_response.length() > 0) {
                        farmersList.clear();

                        // Each array element becomes one Farmer and one spinner entry.
                        for (int i=0; i< main_response.length(); i++){
                            JSONObject Jobject = main_response.getJSONObject(i);

                            String fname = Jobject.getString("fname");
                            String lname = Jobject.getString("lname");
                            String phone = Jobject.getString("phone");
                            String profile_photo = Jobject.getString("profile_photo");
                            int id = Jobject.getInt("id");
                            int  user_type = Jobject.getInt("user_type");
                            int disabled = Jobject.getInt("disabled");
                            int sponsored = Jobject.getInt("sponsored");
                            String d_o_b = Jobject.getString("d_o_b");

                            String gender = Jobject.getString("gender");
                            String age = Jobject.getString("age");


                            String cpg = Jobject.getString("cpg");
                            String acrearage_unit = Jobject.getString("acrearage_unit");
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
                            farmer.setProfilePhoto("https://farm-portal.example/"+profile_photo);

                            if(gender == "null") gender = "0";
                            farmer.setGender(Integer.parseInt(gender));

                            if(acrearage =="null") acrearage = "";
                            farmer.setAcarage(acrearage);

                            if(age =="null") age= "0";
                            farmer.setAge(Integer.parseInt(age));

                            if(employees =="null") employees = "";
                            farmer.setEmployees(employees);

                            if(id_number =="0") id_number = "";
                            farmer.setIdnumber(id_number);

                            if(trees =="null") trees = "";
                            farmer.setTrees(trees);


                            if(acrearage_unit =="null") acrearage_unit = "0";
                            farmer.setUnits(Integer.parseInt(acrearage_unit));


                            if( cpg =="null") cpg = "0";
                            farmer.setCpgId(Integer.parseInt(cpg));
                            farmer.setFarmerId(id);

                            if(business =="null") business = "";
                            farmer.setBusiness(business);

                            if(address =="null") address = "";
                            farmer.setAddress(address);

                            if(nextofkin =="null") nextofkin = "";
                            farmer.setNext_of_kin(nextofkin);

                            if(assets =="null") assets = "";
                            farmer.setAssets(assets);

                            if(bank_name =="null") bank_name = "";
                            farmer.setBankName(bank_name);

                            if(bank_branch =="null") bank_branch = "";
                            farmer.setBankBranch(bank_branch);

                            if(bank_account_name =="null") bank_account_name = "";
                            farmer.setBankAccountName(bank_account_name);

                            if(bank_account_number =="null") bank_account_number = "";
                            farmer.setBankAccount(bank_account_number);

                            if(m_id_num =="null") m_id_num = "";
                            farmer.setMobileAccountId(m_id_num);

                            if(m_account_name =="null") m_account_name = "";
                            farmer.setMobileAccountName(m_account_name);

                            if(m_account_number =="null") m_account_number = "";
                            farmer.setMobileAccountNumber(m_account_number);

                            if(m_provider =="null") m_provider = "";
                            farmer.setMobileAccountProvider(m_provider);


                            farmer.setSyncStatus(1);
                            farmer.setEmailAddress(email);
                            farmer.setFirstname(fname);
                            farmer.setLastname(lname);
                            farmer.setFarmerId(id);
                            farmer.setPhone(phone);
                            farmer.setProfilePhoto(profile_photo);
                            farmer.setDisability(disabled);
                            farmer.setUserType(user_type);
                            // getInt throws if marital_status or parenting is missing or not
                            // numeric, which ends the loop through the catch below.
                            farmer.setMaritalStatus(Jobject.getInt("marital_status"));
                            farmer.setParenting(Jobject.getInt("parenting"));

                            // The age is recomputed from d_o_b parsed as yyyy-MM-dd, which
                            // replaces the value set from the "age" field. A date in another form
                            // throws ParseException.
                            Date today = new Date();
                            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
                            Date d_o_b_date = dateformat.parse(d_o_b) ;

                            farmer.setAge(MyApp.getAgeFromDOB(d_o_b_date ,today));


                            // user_type 2 marks a child and sponsored 1 marks a sponsored member.
                            // Other values leave these flags untouched.
                            if(user_type==2){
                                farmer.setChild(true);
                            }

                            if(sponsored == 1){
                                farmer.setSponsored(true);
                            }


                            // The head is inserted at index 0 and the others are appended in
                            // server order. For ids 5, 8, 9 with head 8, the list becomes 8, 5, 9.
                            if(id == hh_head_id){
                                farmer.setHead(true);
                                farmersList.add(0,farmer);
                            }else{
                                farmersList.add(farmer);
                            }


                            // Every member, including the current head, is offered in the spinner
                            // as "first last".
                            house_holds_items.add(new Item(id,fname+" "+lname));

                        }

                        // The adapter is notified only when the list was rebuilt.
                        FarmersAdapter.notifyDataSetChanged();
                    }
                }
                recyclerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

            }catch (Exception e){
                recyclerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                FarmersAdapter.notifyDataSetChanged();
                Log.e(TAG,"Error "+e);
            }
        }

    }





    /**
     * Posts the chosen head for this household. A reply without an error sends the user back
     * through a fresh member fetch.
     */
    private class postNewhhHead extends AsyncTask<String, Void, String> {
        ProgressDialog loading_dialog;
        String url = "https://farm-portal.example/index.php/app/ebslpi/add_househead";
        int user_type = PrefManager.getUser().getUsertype();
        int user_id = PrefManager.getUser().getUserId();


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
            // A progress dialog covers the request and is dismissed first in onPostExecute.
            loading_dialog = new ProgressDialog(SingleHouseholdActivity.this);
            loading_dialog.setMessage(getString(R.string.submitting));
            loading_dialog.show();
        }


        @Override
        protected String doInBackground(String... params) {


            // A multipart form carrying household_id and farmer_id, read from hh_id and hh_head_id
            // when the task runs.
            RequestBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("household_id", ""+hh_id)
                    .addFormDataPart("farmer_id", ""+hh_head_id)
                    .build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            try {
                Response response = client.newCall(request).execute();
                // A non-2xx reply is closed and gives null.
                if(response.isSuccessful()){
                    Log.e(TAG,"Got response from server using OkHttp ");
                    String response_ = response.body().string();
                    return response_;
                }
                response.close();
            } catch (IOException e) {
                Log.e(TAG,"error in getting response post request okhttp");
            }
            return null;
        }



        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            loading_dialog.dismiss();
            try {
                JSONObject Jobject = new JSONObject(response);
                boolean error = Jobject.getBoolean("error");
                String msg = Jobject.getString("error_msg");
                dialog.dismiss();
                if(error){
                    Toaster.show(findViewById(R.id.lrootview),msg,Snackbar.LENGTH_INDEFINITE);
                }else {
                    Toaster.show(findViewById(R.id.lrootview),getString(R.string.updated),Snackbar.LENGTH_INDEFINITE);
                    findViewById(R.id.add_hh_head).setVisibility(View.GONE);
                    new getHouseholdMembers().execute();
                }
            }catch (Exception e){
                Toaster.show(findViewById(R.id.lrootview),getString(R.string.error_occured),Snackbar.LENGTH_INDEFINITE);
            }
        }

    }




}
