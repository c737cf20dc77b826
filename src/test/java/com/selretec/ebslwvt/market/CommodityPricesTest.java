/*
 * Covers the commodity prices page: the town, market and commodity spinners fill one after another
 * from the test server. Picking a date in a DatePickerDialog then loads a price list or, with no
 * commodity chosen, shows a snackbar. A failing towns request is made to throw in its server
 * handler, and the page must report it and keep only its prompt row.
 */
package com.selretec.ebslwvt.market;

import static com.selretec.ebslwvt.stub.StubServer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selretec.ebslwvt.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CommodityPricesTest extends MarketTestBase {

    @Test
    public void pricesOfACommodityByTownMarketAndMonth() throws Exception {
        // Week 2 of March 2026 runs from 09/03 to 15/03, so the date picked below, 10 March, falls
        // inside it.
        server.insert("prices", map("officer", "1", "commodity_id", "3", "market", "1", "year", "2026", "month", "3",
                "week", "2", "unit_of_measure", "1", "quantity", "100", "price", "650", "remarks", "Dry grain",
                "commodity_grade", "A", "start_date", "09/03/2026", "end_date", "15/03/2026", "created_at", 1773000000));
        AppCompatActivity activity = openPage(2, R.string.nav_commodity_prices);
        pickFirstTownMarketAndCommodity(activity);
        assertEquals("Maize", ((Spinner) activity.findViewById(R.id.commodity)).getSelectedItem().toString());

        activity.findViewById(R.id.date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 2 is March.
        picker.updateDate(2026, 2, 10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        RecyclerView list = activity.findViewById(R.id.price_list);
        // Two items: the month header and the single price row.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Called only for layout, so getChildAt finds both rows.
        rows(list);
        assertEquals("MARCH 2026", ((TextView) list.getChildAt(0).findViewById(R.id.list_header_txt)).getText().toString());
        // Only the end of the cost text is checked; the price 650 shows as 650.0.
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.tv_cost)).getText().toString().endsWith("650.0"));
    }

    @Test
    public void aDatePickedBeforeACommodityAsksForOne() throws Exception {
        AppCompatActivity activity = openPage(2, R.string.nav_commodity_prices);
        Spinner towns = activity.findViewById(R.id.town_spinner);
        // Waiting on the towns shows the page has loaded, yet no commodity is picked before the
        // date.
        waitFor(() -> towns.getAdapter().getCount() > 1);

        activity.findViewById(R.id.date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 2, 10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals("Select commodity", snackbarText(activity));
    }

    @Test
    public void aFailedTownLoadIsToldAndKeepsThePrompt() throws Exception {
        server.on("towns", req -> {
            throw new IllegalStateException("server down");
        });
        AppCompatActivity activity = openPage(2, R.string.nav_commodity_prices);
        waitFor(() -> activity.getString(R.string.error_occured).equals(snackbarText(activity)));
        Spinner towns = activity.findViewById(R.id.town_spinner);
        assertEquals(1, towns.getAdapter().getCount());
    }
}
