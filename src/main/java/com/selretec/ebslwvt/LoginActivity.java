/*
 * Logs a user in from a screen with a user type spinner, a phone field tied to a country code
 * picker, and a password field. A login click first validates the inputs into the activity's
 * fields. LoginHandler then posts them, with the stored FCM key, to the login endpoint, saves the
 * returned user through PrefManager and starts getCpgs. getCpgs reads the saved user's village,
 * downloads that village's farmer groups into the local database, and only then opens
 * PassCodeActivity and finishes. Both tasks share the app's OkHttp client; the screen also links
 * to registration, password reset and guest login.
 */
package com.selretec.ebslwvt;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selretec.ebslwvt.activities.GuestLoginActivity;
import com.selretec.ebslwvt.activities.RegisterStep1;
import com.selretec.ebslwvt.adapters.ItemAdapter;
import com.selretec.ebslwvt.db.DatabaseHelper;
import com.selretec.ebslwvt.models.Item;
import com.selretec.ebslwvt.models.User;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.Toaster;
import com.google.android.material.snackbar.Snackbar;
import com.hbb20.CountryCodePicker;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
  @BindView(R.id.officer_type_spinner) Spinner userType;
  @BindView(R.id.officer_phone) EditText et_phone;
  @BindView(R.id.ccp) CountryCodePicker et_country_picker;
  @BindView(R.id.et_password) EditText et_password;
  /**
   * validateUserInputs writes type_id and password, and LoginHandler later reads them on its
   * background thread. Validation must therefore complete before each login task starts.
   */
  private int type_id;
  private String phone;
  private String password;
  private String TAG = "eBSLWVT";
  ItemAdapter adapter;
  DatabaseHelper db;

  /**
   * One client from MyApp, shared by both network tasks.
   */
  OkHttpClient client = MyApp.provideOkHttpClient();

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wrapping the base context with ViewPump routes this activity's view inflation through
    // ViewPump's interceptors.
    super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    int SDK_INT = Build.VERSION.SDK_INT;

    // Built from the application context before super.onCreate; getCpgs later writes farmer groups
    // through it.
    db =  new DatabaseHelper(MyApp.getContext());

    if (SDK_INT > Build.VERSION_CODES.FROYO)
    {
      // permitAll lifts StrictMode's checks on the main thread, including the check on network
      // access there.
      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
              .permitAll().build();
      StrictMode.setThreadPolicy(policy);
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_login);

      //This binds the entire layout file and allows us to reference views layout without calling findViewById from the fields of the class(activity)
      ButterKnife.bind(this);

      //Register the phone EditText to the country picker
      et_country_picker.registerCarrierNumberEditText(et_phone);

    }
    // The entries come from MyApp.getUserTypes; validateUserInputs rejects any entry whose id is
    // 0.
    Item[] UserTypes = MyApp.getUserTypes(this);
    adapter = new ItemAdapter(this, android.R.layout.simple_spinner_item, UserTypes);
    userType.setAdapter(adapter);
  }

  @OnClick(R.id.register_link)
  public void register() {
    // On API 21 and above, the register link is passed as a shared element named
    // transition_register so RegisterStep1 can animate from it. Older versions start the activity
    // with no transition.
    Intent intent = new Intent(getApplicationContext(), RegisterStep1.class);
    Pair[] pairs = new Pair[1];
    pairs[0] = new Pair<View, String>(findViewById(R.id.register_link), "transition_register");
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(LoginActivity.this, pairs);
      startActivity(intent, options.toBundle());
    } else {
      startActivity(intent);
    }
  }

  @OnClick(R.id.forgot_password)
  public void reset() {
    startActivity(new Intent(this, ResetPasswordActivity.class));
  }

  @OnClick(R.id.guest_login)
  public void guestLogin() {
    startActivity(new Intent(this, GuestLoginActivity.class));
  }

  /**
   * Checks run in order and stop at the first failure, each showing its own message. Example:
   * phone 0712345 becomes 712345 and passes at six digits, but password abc12 fails at five
   * characters. Phone 000123 becomes 123 and fails before the password is read.
   */
  public boolean validateUserInputs() {
    int type_position = userType.getSelectedItemPosition();
    // The position indexes the adapter set in onCreate, so this is the item shown in the spinner.
    Item ItemSelected = adapter.getItem(type_position);
    this.type_id = ItemSelected.getItemId();


    if (type_id ==0) {
      showToastMessage(getString(R.string.select_user_type_to_login));
      return false;
    } else {
      //now that user type is selected, take the phone number without leading zeros
      this.phone = et_phone.getEditableText().toString().replaceAll("^0*", "");
      // Length is counted after the zeros are stripped, so leading zeros never make a phone long
      // enough.
      if (phone.length() < 6) {
        showToastMessage(getString(R.string.error_phone_length));
        return false;
      } else {
        this.password = et_password.getEditableText().toString();
        if (password.length() < 6) {
          showToastMessage(getString(R.string.error_password_length));
          return false;
        }
      }
    }


    return true;
  }

  public void showToastMessage(String str) {
    // Shown with Snackbar.LENGTH_INDEFINITE on the content root view.
    Toaster.show(findViewById(android.R.id.content), str, Snackbar.LENGTH_INDEFINITE);
  }

  @OnClick(R.id.login_button)
  public void onLoginClick() {
    boolean valid = validateUserInputs();
    // An invalid form starts no request.
    if (!valid) return;
    //OK so now that the inputs are validated, we now take these values to the backend (from class LoginHandler) and authenticate it against the server
    new LoginHandler().execute();

  }


  private class getCpgs extends AsyncTask<String, Void, String> {
    ProgressDialog dialog1;
    int site_id = 2;
    /**
     * Evaluated when the task is constructed, so the url uses whatever user PrefManager holds at
     * that moment.
     */
    int village_id = PrefManager.getUser().getVillageId();

    String url = "https://api.example/index.php/app/ebslpi/farmer_groups?villageid="+village_id;

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      // Dismissed in onPostExecute whatever the outcome.
      dialog1 = new ProgressDialog(LoginActivity.this);
      dialog1.setMessage("Geting your details ...");
      dialog1.show();
      // get language code
      PrefManager.getLangCode();
    }

    @Override
    protected String doInBackground(String... params) {
      Request request = new Request.Builder().url(this.url).build();
      try {
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
          String response_ = response.body().string();
          Log.e(TAG, "Response " + response_);
          return response_;
        }
        response.close();
      } catch (IOException e) {
        Log.e(TAG, "error in getting response post request from server");
      }
      // Returns null for a non-2xx status or an IO error. Parsing null in onPostExecute then
      // throws into the catch, which logs and shows the error, and the screen stays open.
      return null;
    }

    @Override
    protected void onPostExecute(String response) {
      super.onPostExecute(response);

      dialog1.dismiss();
      try {

        // Expects an array of objects, each with an integer id and a string name. For example,
        // [{"id":5,"name":"North"}] becomes one Item with id 5 and name North.
        JSONArray main_response = new JSONArray(response);
        for (int i = 0; i < main_response.length(); i++) {
          JSONObject Jobject = main_response.getJSONObject(i);
          int cpgId = Jobject.getInt("id");
          String cpgName = Jobject.getString("name");

          Item cpg = new Item();
          cpg.setItemId(cpgId);
          cpg.setItemName(cpgName);

          // deleteCpg then createCpg runs one entry at a time, so a parse failure partway leaves
          // the earlier entries already written.
          db.deleteCpg(cpgId);
          db.createCpg(cpg);

          Log.e(TAG, "Created "+cpgName);

        }

        Log.e(TAG, "Moving on");

        // Reached only after every entry is written; any exception skips both starting
        // PassCodeActivity and finishing this screen.
        startActivity(new Intent(LoginActivity.this, PassCodeActivity.class));

        finish();

      } catch (Exception e) {
        // The user id comes from PrefManager, where LoginHandler saved it before starting this
        // task.
        Log.e(TAG, "Error "+PrefManager.getUser().getUserId()+e);
        showToastMessage(getString(R.string.error_occured));
      }
    }
  }

  private class LoginHandler extends AsyncTask<String, Void, String> {
    ProgressDialog dialog;
    String url = "https://api.example/index.php/app/ebslpi/login_new";
    /**
     * Set when the task is constructed on the UI thread, so the picker is read before the
     * background work begins.
     */
    String phone_full = et_country_picker.getFullNumberWithPlus();
    private String FCM_key = "";

    @Override
    protected void onPreExecute() {
      super.onPreExecute();

      //Trying to get the FCM key set by firebase
      SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
      // FCM_key stays empty when no key is stored, so the fcm form field is always sent.
      if (pref.contains("FCM_KEY")) this.FCM_key = pref.getString("FCM_KEY", "");

      dialog = new ProgressDialog(LoginActivity.this);
      dialog.setMessage(getString(R.string.logging_in));
      dialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
      // password and type_id are the outer activity's fields, as left by validateUserInputs.
      RequestBody formBody = new okhttp3.FormBody.Builder()
              .add("phone", this.phone_full)
              .add("password", password)
              .add("user_type", "" + type_id)
              .add("fcm", this.FCM_key)
              .build();
      Request request = new Request.Builder().url(this.url).post(formBody).build();

      try {
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
          String response_ = response.body().string();
          return response_;
        }
        response.close();
      } catch (IOException e) {
        Log.e(TAG, "error in getting response post request from server "+e);
      }
      // Null for a non-success status or an IO error; onPostExecute then fails to parse it and
      // shows the exception text.
      return null;
    }

    @Override
    protected void onPostExecute(String response) {
      super.onPostExecute(response);
      dialog.dismiss();
      try {
        JSONObject Jobject = new JSONObject(response);
        // error and error_msg are both read before branching, so a response without error_msg
        // lands in the catch even on a successful login.
        boolean error = Jobject.getBoolean("error");
        String msg = Jobject.getString("error_msg");

        if (error) {
          Toaster.show(findViewById(android.R.id.content), msg, Snackbar.LENGTH_INDEFINITE);
        } else {
          // Each key is read with a getter that throws when the key is absent. The user is saved
          // only after all reads succeed, so a missing key saves nothing and shows the exception
          // text.
          int id = Jobject.getInt("userid");
          String phone = Jobject.getString("phone");
          String fname = Jobject.getString("fname");
          String lname = Jobject.getString("lname");
          String email = Jobject.getString("email");
          int usertype = Jobject.getInt("usertype");
          int country = Jobject.getInt("country");
          int town = Jobject.getInt("town");
          int market = Jobject.getInt("market");
          int siteId = Jobject.getInt("site");
          int villageId = Jobject.getInt("village");
          int farmer_group = Jobject.getInt("farmer_group");
          String ref_key = Jobject.getString("ref_key");
          String photo = Jobject.getString("profile_photo");

          User user = new User();
          user.setUserId(id);
          user.setPhone(phone);
          user.setFirstname(fname);
          user.setLastname(lname);
          user.setEmail(email);
          user.setUsertype(usertype);
          user.setPhoto(photo);
          user.setCounntryId(country);
          user.setSiteId(siteId);
          user.setVillageId(villageId);
          user.setMarketId(market);
          user.setTownId(town);
          user.setRef_key(ref_key);

          // The user must be saved before getCpgs is constructed, because its field initializers
          // read the village id from PrefManager.getUser().
          PrefManager.saveUser(user);
          PrefManager.setUserType(usertype);
          PrefManager.setCountryId(country);
          PrefManager.setMarketId(market);
          // farmer_group is stored only through this call; it is not set on the User object.
          PrefManager.setCurrentFarmerGroup(farmer_group);

          // getCpgs writes the village's farmer groups to the local database, then opens
          // PassCodeActivity and finishes this screen.
          new getCpgs().execute();

        }

      } catch (Exception e) {
        showToastMessage(""+e);
      }
    }
  }
}
