package com.selretec.ebslwvt.market;

import android.app.Activity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.selretec.ebslwvt.AppTest;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.db.DatabaseHelper;
import com.selretec.ebslwvt.models.Agronomy;
import com.selretec.ebslwvt.models.category;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The market screens' tests: a signed-in user on a dashboard page, local crops, spinners, list texts. */
abstract class MarketTestBase extends AppTest {

    /** Signs a user of this type in from the start and opens the dashboard page with that title. */
    protected AppCompatActivity openPage(int userType, int title) throws Exception {
        AppCompatActivity dashboard = (AppCompatActivity) signIn(userType);
        pick(dashboard, title);
        return dashboard;
    }

    /** Picks the dashboard menu entry with that title. */
    protected static void pick(AppCompatActivity dashboard, int title) {
        Menu menu = ((Toolbar) dashboard.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(dashboard.getString(title))) {
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no menu entry " + dashboard.getString(title));
    }

    /** Local crops as the agri-services refresh stores them: Food crops (1) holding Maize (crop 3). */
    protected static void storeFoodCrops(Activity context) {
        DatabaseHelper db = new DatabaseHelper(context);
        category food = new category();
        food.setCategoryId(1);
        food.setCategoryName("Food crops");
        food.setCategoryUnit("Kgs");
        food.setCategoryLanguage(1);
        db.createModuleCategory(food);
        Agronomy maize = new Agronomy("img/maize.png", 1, "350", "Maize", 120);
        maize.setCropId(3);
        maize.setTrans_id(1);
        maize.setLanguageId(1);
        maize.setExtension(1);
        maize.setModule_category(1);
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

    /** Waits for the town, market and commodity spinners to fill, in turn, and picks the first entry of each. */
    protected static void pickFirstTownMarketAndCommodity(Activity screen) {
        for (int id : new int[]{R.id.town_spinner, R.id.market, R.id.commodity}) {
            Spinner spinner = screen.findViewById(id);
            waitFor(() -> spinner.getAdapter().getCount() > 1);
            select(spinner, 1);
        }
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
