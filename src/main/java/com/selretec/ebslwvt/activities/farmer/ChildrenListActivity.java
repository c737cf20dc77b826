/*
 * Shows the list of children: it first fills the list from children stored on the device, then
 * downloads the list for the signed-in user's scope. A non-empty download replaces the list with
 * unsynced local children followed by the downloaded ones, and each downloaded child is rewritten
 * into the local database. childList is shared by the adapter, the download task's result step and
 * onClick, so it is refilled in place and the adapter is notified. Tapping a row builds an HTML
 * table of the child's details and opens SingleChildActivity with it and a few basic fields. The
 * floating button opens NewChildActivity and closes this screen.
 */
package com.selretec.ebslwvt.activities.farmer;

import android.app.ProgressDialog;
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

public class ChildrenListActivity extends AppCompatActivity implements ItemClickListener {
    private RecyclerViewEmptySupport recyclerView;
    private FarmersAdapter childAdapter;
    private List<Farmer> childList = new ArrayList<>();
    private List<Farmer> childrenListLocal = new ArrayList<>();
    DatabaseHelper db;
    private String TAG = "eBSLWVT";
    /**
     * One client is taken from the application when the activity is created and reused for the
     * download request.
     */
    OkHttpClient client = MyApp.provideOkHttpClient();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_children_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(" " + getString(R.string.app_name_country) + getString(R.string.registered_child_title));
            getSupportActionBar().setIcon(R.drawable.tz_logo);
        }



        recyclerView = findViewById(R.id.farmers_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setEmptyView(findViewById(R.id.list_empty));

        db = new DatabaseHelper(this);
        //childrenListLocal offline children
        //childList all children [offline + online]
        childList = db.getALLOfflineChildren();
        // The download step later clears and refills this same list object rather than reassigning
        // it, before notifying the adapter.
        childAdapter = new FarmersAdapter(childList, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(childAdapter);
        childAdapter.setClickListener(this);

        // Runs after the adapter is attached, so the offline rows are visible while the request is
        // in flight.
        new getChildren().execute();

        ExtendedFloatingActionButton add_new_child = findViewById(R.id.asset_add_but);
        add_new_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ChildrenListActivity.this, NewChildActivity.class));
                // Finishing here means backing out of NewChildActivity does not return to this
                // list.
                finish();
            }
        });
    }

    private class getChildren extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        int site_id = 2;
        String url;
        /**
         * Read when the task object is built in onCreate on the main thread, so a signed-in user
         * must already be stored.
         */
        int village_id = PrefManager.getUser().getVillageId();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // User type 7 fetches children by its own user id; every other type fetches by the
            // stored village id.
            if (PrefManager.getUserType() == 7) {
                url = "https://backend.example/index.php/app/ebslpi/children_by_group_leader?userid=" + PrefManager.getUser().getUserId();
            } else {
                url = "https://backend.example/index.php/app/ebslpi/children?villageid=" + village_id;
            }

            // Shown on the main thread before the request starts and dismissed once the result
            // arrives, whatever the outcome.
            dialog = new ProgressDialog(ChildrenListActivity.this);
            dialog.setMessage(getString(R.string.loading));
            dialog.show();
            String langCode = PrefManager.getLangCode();

        }

        @Override
        protected String doInBackground(String... params) {
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            Response response = null;
            try {
                response = client.newCall(request).execute();
                // A non-2xx status or an IOException returns null, which the result step treats as
                // nothing new, so the offline list stays on screen.
                if (response.isSuccessful()) {
                    String response_ = response.body().string();
                    Log.e(TAG, "Response length " + response_.length());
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
            // Skips dismissing if the activity was destroyed while the request ran.
            if (!ChildrenListActivity.this.isDestroyed() && dialog.isShowing()) {
                dialog.dismiss();
            }

            try {

                // A null or empty body leaves the offline list untouched.
                if (!TextUtils.isEmpty(response)) {
                    JSONArray main_response = new JSONArray(response);
                    // An empty JSON array also leaves the list as it is; only a non-empty download
                    // replaces it.
                    if (main_response.length() > 0) {

                        childList.clear();
                        // Notifying right after clearing keeps the adapter in step with the
                        // now-empty list before it is refilled.
                        childAdapter.notifyDataSetChanged();

                        // Unsynced local children are added first and downloaded ones after them,
                        // so the rows show local children and then server order.
                        childrenListLocal = db.getUnsyncedOfflineChildren();

                        childList.addAll(childrenListLocal);

                        // Because the list was already cleared, a failure part way through leaves
                        // the unsynced children plus the children parsed before the failing entry,
                        // both on screen and in the database.
                        for (int i = 0; i < main_response.length(); i++) {
                            JSONObject Jobject = main_response.getJSONObject(i);

                            // A missing key or a wrong value type throws JSONException. That ends
                            // the whole loop through the catch below, which notifies the adapter.
                            String fname = Jobject.getString("fname");
                            String lname = Jobject.getString("lname");
                            String phone = Jobject.getString("phone");
                            String profile_photo = Jobject.getString("profile_photo");
                            int id = Jobject.getInt("id");
                            int gender = Jobject.getInt("gender");
                            String dob = Jobject.getString("d_o_b");
                            int hh_id = Jobject.getInt("household");
                            String address = Jobject.getString("address");
                            int education_level = Jobject.getInt("education_level");
                            int childType = Jobject.getInt("user_type");
                            int disability = Jobject.getInt("disabled");
                            // Only a value of exactly 1 marks the child sponsored; any other value
                            // leaves the Farmer's default.
                            int sponsored = Jobject.getInt("sponsored"); //used
                            int disability_type = Jobject.getInt("disability_type");

                            Farmer farmer = new Farmer();
                            farmer.setFirstname(fname);
                            farmer.setLastname(lname);
                            farmer.setFarmerId(id);
                            farmer.setPhone(phone);
                            farmer.setProfilePhoto(profile_photo);
                            farmer.setDisability(disability);
                            farmer.setGender(gender);
                            farmer.setAddress(address);
                            farmer.setHouseHold(hh_id);
                            farmer.setEducationLevel(education_level);
                            farmer.setDisabilityType(disability_type);
                            farmer.setMaritalStatus(Jobject.getInt("marital_status"));
                            farmer.setParenting(Jobject.getInt("parenting"));

                            Date now = new Date();

                            // The date of birth must be in yyyy-MM-dd form, such as 2010-05-03; an
                            // unparseable date throws ParseException, which the catch below
                            // handles like a JSON error.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            Date date = sdf.parse(dob);
                            int age = MyApp.getAgeFromDOB(date, now);

                            farmer.setAge(age);

                            if (sponsored == 1) {
                                farmer.setSponsored(true);
                            }

                            //Delete the stored record before insert
                            db.deleteFarmer(id);

                            // The fresh record is saved before it is shown, so the next offline
                            // start includes it.
                            db.createFarmer(farmer);

                            childList.add(farmer);
                        }

                        childAdapter.notifyDataSetChanged();
                    }
                }

            } catch (Exception ex) {
                // This catch covers JSON, date and database errors; it still notifies the adapter
                // so the partly rebuilt list is drawn.
                Log.e(TAG, "Error " + ex);
                childAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view, int position) {
        // The position indexes childList directly, the same list the adapter displays.
        Farmer child = childList.get(position);
        Intent i = new Intent(ChildrenListActivity.this, SingleChildActivity.class);
        i.putExtra("id", child.getFarmerId());
        i.putExtra("fname", child.getFirstname());
        i.putExtra("lname", child.getLastname());
        i.putExtra("photo", child.getProfilePhoto());
        i.putExtra("title", getString(R.string.child_details));

        // Gender 1 reads as male; any other value reads as female.
        String male_female = getString(child.getGender() == 1 ? R.string.male : R.string.female);

        String sponsorship;
        if (child.getSponsored()) {
            sponsorship = getString(R.string.yes);
        } else {
            sponsorship = getString(R.string.no);
        }

        // Marital status 1 reads as single; any other value reads as married.
        String married = getString(child.getMaritalStatus() == 1 ? R.string.single : R.string.married);

        String parenting;
        // Parenting 1 is shown as "no"; any other value is shown as "yes".
        if (child.getParenting() == 1) {
            parenting = getString(R.string.no);
        } else {
            parenting = getString(R.string.yes);
        }

        String disability_txt;
        String disability_type_str = "";

        // A disability code above 0 gives its typed text, and a type code above 0 is added in
        // brackets, for example text "X" and type "Y" give "X(Y)"; code 0 gives "None" with no
        // type.
        if (child.getDisability() > 0) {
            disability_txt = MyApp.getDisabilityTyped(child.getDisability(), ChildrenListActivity.this);
            if (child.getDisabilityType() > 0) {
                disability_type_str = "(" + MyApp.getDisabilityTypeString(child.getDisabilityType(), this) + ")";
            }
        } else {
            disability_txt = "None";
        }

        String disability_complete_str = disability_txt + disability_type_str;

        // Only the name parts and the address come from user data and are escaped through
        // htmlText; the other cells are string resources, numbers or lookup results.
        String child_details = "<table>" +
                "<tr><td colspan=\"2\" class=\"heading\">" + getString(R.string.bio_data) + "</td></tr>" +
                "<tr><td>" + getString(R.string.name) + "</td><td>" + htmlText(MyApp.sentenceCase(child.getFirstname())) + " " + htmlText(MyApp.sentenceCase(child.getLastname())) + "</td></tr>" +
                "<tr><td>" + getString(R.string.gender) + "</td><td>" + male_female + "</td></tr>" +
                "<tr><td>" + getString(R.string.age) + "</td><td>" + child.getAge() + " Years" + "</td></tr>" +
                "<tr><td>" + getString(R.string.household) + "</td><td>#HH" + child.getHouseHold() + "</td></tr>" +
                "<tr><td>" + getString(R.string.address) + "</td><td>" + htmlText(child.getAddress()) + "</td></tr>" +
                "<tr><td>" + getString(R.string.education_level) + "</td><td> " + MyApp.getEducationLevelString(child.getEducationLevel(), ChildrenListActivity.this) + "</td></tr>" +
                "<tr><td>" + getString(R.string.registered) + "</td><td>" + sponsorship + "</td></tr>" +
                "<tr><td>" + getString(R.string.disability) + "</td><td> " + disability_complete_str + "</td></tr>" +
                "<tr><td>" + getString(R.string.marital_status) + "</td><td>" + married + "</td></tr>" +
                "<tr><td>" + getString(R.string.parenting) + "</td><td>" + parenting + "</td></tr>" +
                "</table>";

        i.putExtra("child_details_html", child_details);
        startActivity(i);
    }

    /**
     * A null value becomes the text "null"; otherwise characters such as <, >, & and quotes are
     * turned into HTML entities so the value cannot change the table markup.
     */
    private static String htmlText(String value) {
        return value == null ? "null" : TextUtils.htmlEncode(value);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen; the call still falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
