package com.selretec.ebslwvt.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selretec.ebslwvt.R;

import org.junit.Test;

import java.util.List;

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
        AppCompatActivity projections = activity;
        Spinner towns = projections.findViewById(R.id.town_spinner);
        waitFor(() -> towns.getAdapter().getCount() > 1);
        select(towns, 1);
        Spinner markets = projections.findViewById(R.id.market);
        waitFor(() -> markets.getAdapter().getCount() > 1);
        select(markets, 1);
        Spinner commodities = projections.findViewById(R.id.commodity);
        waitFor(() -> commodities.getAdapter().getCount() > 1);
        select(commodities, 1);
        RecyclerView list = projections.findViewById(R.id.price_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(List.of("March"), rows(list));
    }

    @Test
    public void aProjectionWithoutPackageWeightIsRefused() throws Exception {
        AppCompatActivity activity = (AppCompatActivity) signIn(2);
        storeFoodCrops(activity);
        pick(activity, R.string.nav_new_market_projection);
        WeeklyPricesTest.fillPriceForm(activity, true);
        type(activity, R.id.package_weight, "");
        click(activity, R.id.bt_submit);
        assertEquals("Error occured", snackbarText(activity));
        assertTrue(server.table("projections").isEmpty());
    }
}
