package com.selretec.ebslwvt.market;

import static com.selretec.ebslwvt.stub.StubServer.map;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selretec.ebslwvt.AppTest;
import com.selretec.ebslwvt.models.User;
import com.selretec.ebslwvt.utils.PrefManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.widget.Spinner;

import com.selretec.ebslwvt.db.DatabaseHelper;
import com.selretec.ebslwvt.models.Agronomy;
import com.selretec.ebslwvt.models.category;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

/** The market screens' tests: a signed-in user, the screen's fragment in an activity, list texts. */
abstract class MarketTestBase extends AppTest {

    /** A user of the given type held by the server, stored as LoginActivity stores the signed-in one. */
    protected User signIn(int userType) {
        server.insert("towns", map("id", 3, "name", "Arusha"));
        server.insert("markets", map("id", 5, "name", "Kilombero", "town", 3, "market_code", ""));
        server.insert("markets", map("id", 6, "name", "Tengeru", "town", 3, "market_code", "TNG"));
        server.insert("users", map("id", 41, "phone", "+255712345678", "usertype", userType, "town", 3));
        User user = new User();
        user.setUserId(41);
        user.setUsertype(userType);
        user.setTownId(3);
        PrefManager.saveUser(user);
        PrefManager.setUserType(userType);
        return user;
    }

    /** Puts the fragment in an activity, as a dashboard does, and returns the activity. */
    protected static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** Local crops as the agri-services refresh stores them: Cereals (6) holding Maize (crop 1). */
    protected static void storeCereals(Activity context) {
        DatabaseHelper db = new DatabaseHelper(context);
        category cereals = new category();
        cereals.setCategoryId(6);
        cereals.setCategoryName("Cereals");
        cereals.setCategoryUnit("Kgs");
        cereals.setCategoryLanguage(1);
        db.createModuleCategory(cereals);
        Agronomy maize = new Agronomy("img/maize.png", 1, "350", "Maize", 120);
        maize.setCropId(1);
        maize.setTrans_id(1);
        maize.setLanguageId(1);
        maize.setExtension(1);
        maize.setModule_category(6);
        db.createCrop(maize);
    }

    /**
     * Picks the row of a spinner and lets its listener run once (Robolectric's setSelection(int)
     * calls the listener itself and again on layout).
     */
    protected static void select(Spinner spinner, int position) {
        spinner.setSelection(position, false);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The message of the snackbar the screen shows, or null. */
    protected static String snackbar(Activity activity) {
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** The texts of the first TextView of each row the list shows. */
    protected static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) texts.add(firstText(list.getChildAt(i)));
        return texts;
    }

    private static String firstText(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }
}
