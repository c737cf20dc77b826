package com.selretec.ebslwvt.trading;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.selretec.ebslwvt.AppTest;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.models.User;
import com.selretec.ebslwvt.utils.PrefManager;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the trading tests: users in the server's users table and signed in as LoginActivity
 * leaves them, quotations and orders placed through the stub server's own paths, and a plain
 * activity to host a dashboard fragment.
 */
public abstract class TradingTest extends AppTest {

    /** Adds a user to the server (village 11 of site 21) and returns its id. */
    protected int addUser(int type, String fname, String lname) {
        Map<String, Object> row = new HashMap<>();
        row.put("usertype", type);
        row.put("fname", fname);
        row.put("lname", lname);
        row.put("phone", "+2557120000" + (10 + server.table("users").size()));
        row.put("email", fname.toLowerCase() + "@mail.example");
        row.put("village", 11);
        row.put("site", 21);
        return (Integer) server.insert("users", row).get("id");
    }

    /** Saves the user as signed in, as LoginActivity does. */
    protected void signInAs(int id, int type) {
        User user = new User();
        user.setUserId(id);
        user.setUsertype(type);
        user.setFirstname((String) server.find("users", "id", id).get("fname"));
        user.setLastname((String) server.find("users", "id", id).get("lname"));
        user.setPhone((String) server.find("users", "id", id).get("phone"));
        user.setVillageId(11);
        user.setSiteId(21);
        user.setCommodities("3,4");
        PrefManager.saveUser(user);
        PrefManager.setUserType(type);
        PrefManager.setCurrentCropId(3);
        PrefManager.setCurrentCropName("Maize");
        PrefManager.setCurrentCategoryId(1);
    }

    /** A quotation of maize by the user through the aggregate path; returns its id. */
    protected int postQuotation(int userId, int packages, int price) throws Exception {
        return (Integer) call("aggregate", "user_id", userId, "cropid", 3, "site", 21, "village", 11, "quantity", packages,
                "amount", price, "unit", "Kilograms", "package_type", "Bag", "package_weight", 50, "grade", "A",
                "variety", "Staha", "payment_method", 2, "description", "Dry maize in bags", "availability_date", "20/01/2027",
                "availability_time", "2:30 PM").get("id");
    }

    /** An order on the quotation through the aggregate_request path, awaiting its LPO; returns its id. */
    protected int requestOrder(int buyerId, int quotation, int quantity, int price) throws Exception {
        return (Integer) call("aggregate_request", "buyerid", buyerId, "activityid", quotation, "cropid", 3,
                "villageid", 11, "quantity", quantity, "offer_price", price, "price", price, "units", "Kilograms",
                "message", "Deliver to the store", "delivery", "20/01/2027", "delivery_time", "10:00:00").get("order_id");
    }

    /** An order placed and its LPO approved: with the supplier; returns its id. */
    protected int placeOrder(int buyerId, int quotation, int quantity, int price) throws Exception {
        int order = requestOrder(buyerId, quotation, quantity, price);
        call("buyer_order_assign_lpo", "order_id", order, "lpo_number", "LPO-77", "lpo_remarks", "Approved");
        return order;
    }

    /** An order of 10 bags at 60000 on the quotation, confirmed and received: invoiced. */
    protected int receivedOrder(int buyerId, int quotation) throws Exception {
        int order = placeOrder(buyerId, quotation, 10, 60000);
        call("supplier_approve_reject_order", "order_id", order, "decision", 1, "acceptance_remarks", "Ready");
        call("buyer_order_receive", "order_id", order, "accepted_quantity", 10, "accepted_price", 60000,
                "accepted_by", "Store keeper", "weigh_bridge_ticket", "WB-501", "batch_number", "B-9");
        return order;
    }

    /** Calls a stub server path with form fields, as the app does; returns the JSON answer. */
    @SuppressWarnings("unchecked")
    protected Map<String, Object> call(String path, Object... fields) throws Exception {
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) form.add((String) fields[i], String.valueOf(fields[i + 1]));
        okhttp3.Request request = new okhttp3.Request.Builder().url(server.baseUrl() + "index.php/app/ebslpi/" + path)
                .post(form.build()).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            Map<String, Object> answer = new com.google.gson.Gson().fromJson(response.body().string(), Map.class);
            answer.replaceAll((k, v) -> v instanceof Double && (Double) v == Math.rint((Double) v) ? (Object) ((Double) v).intValue() : v);
            return answer;
        }
    }

    /** Signs a user of the type in from the start: the dashboard, on crop 3 of category 1 (as picked in the agri-exchange). */
    protected AppCompatActivity dashboard(int userType) throws Exception {
        AppCompatActivity dashboard = (AppCompatActivity) signIn(userType);
        PrefManager.setCurrentCropId(3);
        PrefManager.setCurrentCropName("Maize");
        PrefManager.setCurrentCategoryId(1);
        return dashboard;
    }

    /** Opens the dashboard menu entry with that title; returns its page. */
    @SuppressWarnings("unchecked")
    protected static <F extends Fragment> F pick(AppCompatActivity dashboard, int title) {
        android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) dashboard.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(dashboard.getString(title))) {
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
                shadowOf(Looper.getMainLooper()).idle();
                return (F) dashboard.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
            }
        }
        throw new AssertionError("no menu entry " + dashboard.getString(title));
    }

    /** The id of the user signIn(userType) signed in. */
    protected int signedIn(int userType) {
        return (Integer) server.find("users", "phone", "+255" + String.format("7000001%02d", userType)).get("id");
    }

    /** The supplier's crop page (Add_Product_Activity) on its recent-activity tab. */
    protected static Fragment recentActivityTab() {
        AppCompatActivity crop = Robolectric.buildActivity(com.selretec.ebslwvt.activities.Add_Product_Activity.class).setup().get();
        com.google.android.material.tabs.TabLayout tabs = crop.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        return crop.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected static String shown(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }
}
