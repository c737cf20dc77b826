/*
 * Exercises the gross margin calculator page: each typed field recomputes the total cost (TCP) and
 * the net income (MGNI) at once, and submit posts a record that lands in the test server's
 * gma_records table. The tests cover a successful post that clears the form for a second
 * calculation, and empty or half-typed numbers counting as zero. They also cover a comma-decimal
 * default locale and a failing reply that arrives only after the user has switched pages.
 */
package com.selretec.ebslwvt.market;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.utils.PrefManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class GmaCalculatorTest extends MarketTestBase {

    @Test
    public void grossMarginIsComputedAndPosted() throws Exception {
        AppCompatActivity activity = openPage(2, R.string.nav_gma_calculator);
        // TCP here adds lpQ times lpU, v2 and v9 times v10: 25 + 50 + 20 = 95.
        type(activity, R.id.lpQ, "10");
        type(activity, R.id.lpU, "2.5");
        type(activity, R.id.v2, "50");
        type(activity, R.id.v9, "4");
        type(activity, R.id.v10, "5");
        type(activity, R.id.YQ, "100");
        type(activity, R.id.YP, "3");
        type(activity, R.id.TCM, "20");
        // 100 x 3 - (10 x 2.5 + 50 + 4 x 5) - 20
        assertEquals("95.00", ((TextView) activity.findViewById(R.id.TCP)).getText().toString());
        assertEquals("185.00", ((TextView) activity.findViewById(R.id.MGNI)).getText().toString());

        click(activity, R.id.bt_submit);
        waitFor(() -> server.table("gma_records").size() == 1);
        Map<String, Object> record = server.table("gma_records").get(0);
        // The server copy has one decimal, unlike the two shown on screen.
        assertEquals("185.0", record.get("gross_margin_net_income"));
        assertEquals(String.valueOf(PrefManager.getUser().getUserId()), record.get("officer_id"));
        // The server took it: the calculator is cleared for the next one.
        waitFor(() -> ((TextView) activity.findViewById(R.id.MGNI)).getText().length() == 0);

        // A second calculation in the same visit carries none of the first one's figures.
        type(activity, R.id.PWQ, "5");
        type(activity, R.id.PWU, "4");
        type(activity, R.id.v5, "30");
        type(activity, R.id.YQ, "180");
        type(activity, R.id.YP, "2");
        type(activity, R.id.TCM, "35");
        // TCP is 5 × 4 + 30 = 50 and MGNI 180 × 2 − 50 − 35 = 275; leftovers from the first
        // calculation would raise both.
        assertEquals("50.00", ((TextView) activity.findViewById(R.id.TCP)).getText().toString());
        assertEquals("275.00", ((TextView) activity.findViewById(R.id.MGNI)).getText().toString());
        click(activity, R.id.bt_submit);
        waitFor(() -> server.table("gma_records").size() == 2);
        assertEquals("275.0", server.table("gma_records").get(1).get("gross_margin_net_income"));
    }

    @Test
    public void aClearedOrPartlyTypedFieldCountsAsNothing() throws Exception {
        AppCompatActivity activity = openPage(2, R.string.nav_gma_calculator);
        type(activity, R.id.lpQ, "10");
        type(activity, R.id.lpU, "2.5");
        type(activity, R.id.v2, "50");
        // 10 × 2.5 + 50; clearing v2 below leaves 25.
        assertEquals("75.00", ((TextView) activity.findViewById(R.id.TCP)).getText().toString());
        type(activity, R.id.v2, "");
        assertEquals("25.00", ((TextView) activity.findViewById(R.id.TCP)).getText().toString());
        // The first character of a price being typed.
        type(activity, R.id.lpU, ".");
        // A lone dot counts as 0, so lpU adds 10 × 0.
        assertEquals("0.00", ((TextView) activity.findViewById(R.id.TCP)).getText().toString());
        // .5 parses as 0.5, giving 10 × 0.5 = 5.
        type(activity, R.id.lpU, ".5");
        assertEquals("5.00", ((TextView) activity.findViewById(R.id.TCP)).getText().toString());

        // On a device that writes decimals with a comma, the server still gets a dot.
        Locale device = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            click(activity, R.id.bt_submit);
        } finally {
            // Restored in finally so a failed click cannot leave later tests on a German default.
            Locale.setDefault(device);
        }
        waitFor(() -> server.table("gma_records").size() == 1);
        // seed_cost carries the lpQ × lpU product, 10 × .5, written with a dot.
        assertEquals("5.00", server.table("gma_records").get(0).get("seed_cost"));
    }

    @Test
    public void aReplyAfterTheCalculatorWasLeftIsDropped() throws Exception {
        // The handler blocks on this latch, so the reply fails only after the page has been left.
        CountDownLatch reply = new CountDownLatch(1);
        server.on("gma_record", req -> {
            reply.await();
            throw new IllegalStateException("server down");
        });
        AppCompatActivity activity = openPage(2, R.string.nav_gma_calculator);
        type(activity, R.id.YQ, "100");
        click(activity, R.id.bt_submit);
        Dialog sending = ShadowDialog.getLatestDialog();
        pick(activity, R.string.nav_market_projections);
        reply.countDown();
        // The sending dialog must still close once the late failure comes in.
        waitFor(() -> !sending.isShowing());
    }
}
