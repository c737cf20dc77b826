/*
 * Lists the signed-in user's farmers, combining farmers saved on the device but not yet uploaded
 * with those returned by the server. onCreate first shows the offline farmers stored for the
 * user's id. FetchFarmers then picks an endpoint by user type and downloads a JSON array. On the
 * UI thread it refills farmersList with unsynced local farmers followed by each server farmer,
 * replacing that farmer's database row. farmersList is the list the adapter draws and onClick
 * indexes, so after onCreate it is only changed in place. A fetch runs in onCreate and in every
 * onResume.
 */
package com.selretec.ebslwvt.activities.farmer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.adapters.FarmersAdapter;
import com.selretec.ebslwvt.adapters.ItemClickListener;
import com.selretec.ebslwvt.db.DatabaseHelper;
import com.selretec.ebslwvt.models.Farmer;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.RecyclerViewEmptySupport;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class FarmerListActivityActivity extends AppCompatActivity implements ItemClickListener {

    /**
     * Assigned once in onCreate before the adapter is built. After that it is only cleared and
     * refilled, so the adapter and the onClick positions stay in step.
     */
    private List<Farmer> farmersList= new ArrayList<>();
    /**
     * Holds the unsynced local farmers from the latest fetch; its contents lead the displayed
     * list.
     */
    private List<Farmer> farmersListLocal= new ArrayList<>();
    private RecyclerViewEmptySupport recyclerView;
    private FarmersAdapter FarmersAdapter;
    DatabaseHelper db;
    private String TAG = "eBSLWVT";
    OkHttpClient client =  MyApp.provideOkHttpClient();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its interceptors apply to every view this
        // activity inflates. This has to happen here, before onCreate inflates the layout.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmer_list_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.app_name_country)+" "+getString(R.string.farmers));
            getSupportActionBar().setIcon(R.drawable.tz_logo);

        }

        recyclerView = (RecyclerViewEmptySupport) findViewById(R.id.farmers_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setEmptyView(findViewById(R.id.list_empty));
        db = new DatabaseHelper(this);
        // Rows saved on the device for the current user appear before any network result, and this
        // list object becomes the adapter's data.
        farmersList = db.getALLOfflineFarmers(PrefManager.getUser().getUserId());

        FarmersAdapter = new FarmersAdapter(farmersList, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(FarmersAdapter);

        FarmersAdapter.setClickListener(this);
        new FetchFarmers().execute();

        ExtendedFloatingActionButton add_new_farmer=findViewById(R.id.asset_add_but);
        add_new_farmer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FarmerListActivityActivity.this, NewFarmerActivity.class));
                // This screen leaves the back stack, so it reloads from scratch when opened again.
                finish();
            }
        });
    }

    @Override
    public void onClick(View view, int position) {
        // position indexes farmersList, which after a fetch holds the unsynced local farmers first
        // and the server farmers after them.
        Farmer farmer  = farmersList.get(position);
        // Every field travels as an Intent extra, so the detail screen receives the whole record
        // without a database lookup.
        Intent i = new Intent(this, SingleFarmerMainActivity.class);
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
        i.putExtra("employees",farmer.getEmployees());
        i.putExtra("units",farmer.getUnits());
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
        // A farmer whose id is 0 also carries four extra values: the offline id, the coordinates
        // and the local id.
        if(farmer.getFarmerId()==0){
            i.putExtra("offline_Id", farmer.getFarmerOfflineId());
            i.putExtra("longitude", farmer.getLongitude());
            i.putExtra("latitude", farmer.getLatitude());
            i.putExtra("local_id", farmer.getLocal_id());
            Log.e("Offline Farmer ID : ", farmer.getFarmerOfflineId()+"");
        }
        startActivity(i);



    }

    @Override
    public void onResume(){
        super.onResume();
        // Each return to this screen starts a new fetch; the reload flag is cleared afterwards.
        new FetchFarmers().execute();
        PrefManager.setReload(false);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    private class FetchFarmers extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        /**
         * Read on the UI thread when the task object is created, and used only when the non-group
         * endpoint is chosen.
         */
        int village_id = PrefManager.getUser().getVillageId();
        String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            PrefManager.getUser().getUserId();
            // Type 7 users see the farmers of their current group, and all other users see the
            // farmers of their village. For example, type 7 with group 5 asks for
            // farmers_by_cpg?cpgid=5, and type 3 in village 14 asks for my_farmers?villageid=14.
            // The url is set here on the UI thread before doInBackground reads it.
            if(PrefManager.getUserType() == 7){
                url = "https://api.example/index.php/app/ebslpi/farmers_by_cpg?cpgid=" + PrefManager.getCurrentFarmerGroup();
            }else{
                url = "https://api.example/index.php/app/ebslpi/my_farmers?villageid=" + village_id;
            }
            dialog = new ProgressDialog(FarmerListActivityActivity.this);
            dialog.setMessage(getString(R.string.loading));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            Request request = new Request.Builder()
                    .url(url)
                    .build();
            try {
                // This is a blocking call, which is allowed because doInBackground runs off the
                // main thread.
                Response response = client.newCall(request).execute();
                // Only a 2xx status returns the body. Any other status or an IOException yields
                // null, which onPostExecute treats as no data.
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
            try {
                // dismiss throws IllegalArgumentException when the dialog's window is no longer
                // attached, for example after the activity has gone. Catching it lets the list
                // update below still run.
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                Log.e(TAG, e.toString());
            }
            try {
                // A null body from a failed request skips all of this and leaves the current list
                // on screen.
                if(!TextUtils.isEmpty(response) ) {
                    JSONArray main_response = new JSONArray(response);
                    {
                        // An empty array still clears the list here, leaving only the unsynced
                        // local farmers on screen.
                        farmersList.clear();
                        //load the local ones
                        farmersListLocal = db.getUnsyncedOfflineFarmers();
                        // Local farmers go in first, so they sit at the top. For example, 3
                        // unsynced local farmers and 10 server records, one of them lacking email,
                        // give 12 rows.
                        farmersList.addAll(farmersListLocal);

                        // Every getString and getInt throws if its key is missing, and that
                        // farmer is then skipped.
                        for (int i = 0; i < main_response.length(); i++) {
                            JSONObject Jobject = main_response.getJSONObject(i);
                            // This per-farmer try keeps one bad record from stopping the rest of
                            // the loop.
                            try {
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
                                farmer.setProfilePhoto("https://api.example/" + profile_photo);

                                // Integer.parseInt on gender, age, units and cpg throws
                                // NumberFormatException for any text that is not a whole number,
                                // and the inner catch then skips the farmer.
                                farmer.setGender(gender == "null" ? 0 : Integer.parseInt(gender));
                                farmer.setAcarage(acrearage == "null" ? "" : acrearage);
                                farmer.setAge(age == "null" ? 0 : Integer.parseInt(age));

                                farmer.setEmployees(employees == "null" ? "" : employees);
                                // An id number of "0" is shown as an empty string.
                                farmer.setIdnumber("0".equals(id_number) ? "" : id_number);
                                farmer.setTrees(trees == "null" ? "" : trees);
                                farmer.setUnits(units == "null" ? 0 : Integer.parseInt(units));
                                farmer.setCpgId(cpg == "null" ? 0 : Integer.parseInt(cpg) );
                                farmer.setFarmerId(id);
                                farmer.setBusiness(business == "null" ? "" : business);
                                farmer.setAddress(address=="null"?"":address);
                                farmer.setNext_of_kin(nextofkin=="null"?"":nextofkin);
                                farmer.setAssets(assets=="null"?"":assets);

                                farmer.setBankName(bank_name=="null"?"":bank_name);
                                farmer.setBankBranch(bank_branch=="null"?"":bank_branch);
                                farmer.setBankAccountName(bank_account_name=="null"?"":bank_account_name);
                                farmer.setBankAccount(bank_account_number=="null"?"":bank_account_number);

                                farmer.setMobileAccountId(m_id_num=="null"?"":m_id_num);
                                farmer.setMobileAccountName(m_account_name=="null"?"":m_account_name);
                                farmer.setMobileAccountNumber(m_account_number=="null"?"":m_account_number);
                                farmer.setMobileAccountProvider(m_provider=="null"?"":m_provider);
                                farmer.setSyncStatus(1);

                                farmer.setEmailAddress(email);
                                farmer.setFirstname(fname);
                                farmer.setLastname(lname);
                                farmer.setFarmerId(id);
                                farmer.setPhone(phone);
                                farmer.setProfilePhoto(profile_photo);
                                farmer.setDisability(disability);
                                farmer.setUserType(user_type);

                                Date dateobj = new Date();
                                // Age is recomputed from d_o_b against the current time and replaces
                                // the age set above. d_o_b must be in yyyy-MM-dd form, otherwise a
                                // ParseException skips this farmer.
                                farmer.setAge(MyApp.getAgeFromDOB(new SimpleDateFormat("yyyy-MM-dd").parse(dob),dateobj));
                                // user_type 2 marks the farmer as a child and sponsored 1 marks
                                // sponsorship. Any other value leaves that flag at the Farmer
                                // default.
                                if (user_type == 2){
                                    farmer.setChild(true);
                                }
                                if (sponsored ==1){
                                    farmer.setSponsored(true);
                                }

                                // Replacing the row by server id keeps one row per farmer, so
                                // repeated fetches do not duplicate rows.
                                db.deleteFarmer(id);
                                db.createFarmer(farmer);
                                farmersList.add(farmer);
                            } catch (Exception e) {
                                Log.e(TAG, e.toString());
                            }
                        }
                        // Runs once after the loop, even if every record was skipped, so the local
                        // farmers still show.
                        FarmersAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                // Farmers added before a failure stay in the list and the database, and are shown.
                Log.e(TAG, e.toString());
                FarmersAdapter.notifyDataSetChanged();
            }
        }

    }
}
