/*
 * Drives the weekly price form from start to finish. Each test signs in, stores food crops, opens
 * the weekly prices screen, fills the form with fillPriceForm and submits it. The accepted case
 * checks the row that reaches the server's prices table and the snackbar that follows. Each
 * refused case blanks one field after filling, then checks the snackbar message and that the
 * prices table stays empty.
 */
package com.selretec.ebslwvt.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.selretec.ebslwvt.R;

import org.junit.Test;

import java.util.Map;

public class WeeklyPricesTest extends MarketTestBase {

    /** Fills the form as an officer does; the market is picked only when pickMarket. */
    static void fillPriceForm(AppCompatActivity activity, boolean pickMarket) {
        Spinner markets = activity.findViewById(R.id.market_spinner);
        // The market list fills after a load, so selecting index 1 before the adapter holds more
        // than one entry would select nothing.
        waitFor(() -> markets.getAdapter().getCount() > 1);
        // Leaving the market at index 0 is how aPriceWithoutMarketIsRefused reproduces a form with
        // no market picked.
        if (pickMarket) select(markets, 1);
        select(activity.findViewById(R.id.commodity_category_spinner), 1);
        select(activity.findViewById(R.id.commodity_spinner), 1);
        select(activity.findViewById(R.id.seller_spinner), 1);
        select(activity.findViewById(R.id._month), 3);
        select(activity.findViewById(R.id._week), 2);
        select(activity.findViewById(R.id._packaging), 1);
        type(activity, R.id._year, "2026");
        type(activity, R.id.num_units, "4");
        type(activity, R.id.package_weight, "25");
        type(activity, R.id._price, "650");
        type(activity, R.id.gate_price, "A");
        type(activity, R.id.start_date, "09/03/2026");
        type(activity, R.id.end_date, "15/03/2026");
        type(activity, R.id.remarks, "Dry grain");
    }

    @Test
    public void submittedWeeklyPriceIsStored() throws Exception {
        AppCompatActivity activity = (AppCompatActivity) signIn(2);
        storeFoodCrops(activity);
        pick(activity, R.string.nav_weekly_prices);
        fillPriceForm(activity, true);
        click(activity, R.id.bt_submit);
        // Submission reaches the server asynchronously, so the test waits for the single row
        // before reading it.
        waitFor(() -> server.table("prices").size() == 1);
        Map<String, Object> price = server.table("prices").get(0);
        // The market, month and quantity expectations follow from fillPriceForm: market index 1
        // gives "1", month index 3 gives "3", and 4 units of a 25 package weight give 4 × 25 =
        // 100.
        assertEquals("1", price.get("market"));
        assertEquals("3", price.get("commodity_id"));
        assertEquals("3", price.get("month"));
        assertEquals("100", price.get("quantity"));
        assertEquals("650", price.get("price"));
        AppCompatActivity screen = activity;
        // The "Received" snackbar appears only after the server answers, so it is waited for
        // rather than read right after the click.
        waitFor(() -> "Received".equals(snackbarText(screen)));
    }

    @Test
    public void aPriceWithoutMarketIsRefused() throws Exception {
        AppCompatActivity activity = (AppCompatActivity) signIn(2);
        storeFoodCrops(activity);
        pick(activity, R.string.nav_weekly_prices);
        fillPriceForm(activity, false);
        click(activity, R.id.bt_submit);
        // The missing market is refused before anything is sent, so the message is read straight
        // after the click with no wait.
        assertEquals("Select market", snackbarText(activity));
        assertTrue(server.table("prices").isEmpty());
    }

    @Test
    public void aPriceWithoutWeekIsRefused() throws Exception {
        AppCompatActivity activity = (AppCompatActivity) signIn(2);
        storeFoodCrops(activity);
        pick(activity, R.string.nav_weekly_prices);
        fillPriceForm(activity, true);
        // Resetting the week to index 0 after a full fill leaves the week as the only missing
        // field.
        select(activity.findViewById(R.id._week), 0);
        click(activity, R.id.bt_submit);
        assertEquals("Select week", snackbarText(activity));
        assertTrue(server.table("prices").isEmpty());
    }

    @Test
    public void aPriceWithoutPackageWeightIsRefused() throws Exception {
        AppCompatActivity activity = (AppCompatActivity) signIn(2);
        storeFoodCrops(activity);
        pick(activity, R.string.nav_weekly_prices);
        fillPriceForm(activity, true);
        // Clearing only the package weight leaves every other field valid, so the generic error
        // snackbar comes from the weight alone.
        type(activity, R.id.package_weight, "");
        click(activity, R.id.bt_submit);
        assertEquals("Error occured", snackbarText(activity));
        assertTrue(server.table("prices").isEmpty());
    }
}
