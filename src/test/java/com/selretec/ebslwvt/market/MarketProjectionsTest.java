/*
 * Tests the market projections pages: a new projection's form is filled by
 * WeeklyPricesTest.fillPriceForm and posted to the test server's projections table. It is then
 * shown under its month once town, market and commodity are picked. Other tests check that a
 * cleared package weight stops the post locally and that a failed towns request keeps only the
 * prompt. A last test checks that a failing price load which ends after the page was left still
 * closes its loading dialog.
 */
package com.selretec.ebslwvt.market;

import static com.selretec.ebslwvt.stub.StubServer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selretec.ebslwvt.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class MarketProjectionsTest extends MarketTestBase {

    @Test
    public void aNewProjectionIsListedUnderItsMarketAndCommodity() throws Exception {
        AppCompatActivity activity = (AppCompatActivity) signIn(2);
        storeFoodCrops(activity);
        pick(activity, R.string.nav_new_market_projection);
        WeeklyPricesTest.fillPriceForm(activity, true);
        click(activity, R.id.bt_submit);
        waitFor(() -> server.table("projections").size() == 1);
        assertEquals("100", server.table("projections").get(0).get("quantity"));
        waitFor(() -> "Received".equals(snackbarText(activity)));

        pick(activity, R.string.nav_market_projections);
        pickFirstTownMarketAndCommodity(activity);
        RecyclerView list = activity.findViewById(R.id.price_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The single stored projection shows as one row, March.
        assertEquals(List.of("March"), rows(list));
    }

    @Test
    public void aProjectionWithoutPackageWeightIsRefused() throws Exception {
        AppCompatActivity activity = (AppCompatActivity) signIn(2);
        storeFoodCrops(activity);
        pick(activity, R.string.nav_new_market_projection);
        WeeklyPricesTest.fillPriceForm(activity, true);
        // Only the package weight is cleared after the form is otherwise complete.
        type(activity, R.id.package_weight, "");
        click(activity, R.id.bt_submit);
        assertEquals("Error occured", snackbarText(activity));
        // Refused before sending: the table is still empty.
        assertTrue(server.table("projections").isEmpty());
    }

    @Test
    public void aFailedTownLoadIsToldAndKeepsThePrompt() throws Exception {
        server.on("towns", req -> {
            throw new IllegalStateException("server down");
        });
        AppCompatActivity activity = openPage(2, R.string.nav_market_projections);
        waitFor(() -> activity.getString(R.string.error_occured).equals(snackbarText(activity)));
        Spinner towns = activity.findViewById(R.id.town_spinner);
        assertEquals(1, towns.getAdapter().getCount());
        assertEquals(activity.getString(R.string.select_town), towns.getAdapter().getItem(0).toString());
    }

    @Test
    public void aFailedPriceLoadThatEndsAfterTheScreenWasLeftIsDropped() throws Exception {
        server.insert("projections", map("commodity_id", "3", "market", "1", "month", "3", "quantity", "100"));
        // The handler waits on this latch, so the failure arrives only after the calculator page
        // has replaced this one.
        CountDownLatch reply = new CountDownLatch(1);
        server.on("market_projection", req -> {
            reply.await();
            throw new IllegalStateException("server down");
        });
        AppCompatActivity activity = openPage(2, R.string.nav_market_projections);
        pickFirstTownMarketAndCommodity(activity);
        Dialog loading = ShadowDialog.getLatestDialog();
        pick(activity, R.string.nav_gma_calculator);
        reply.countDown();
        // The late reply must still let the loading dialog close.
        waitFor(() -> !loading.isShowing());
    }
}
