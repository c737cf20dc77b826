/*
 * Checks the agri-exchange category lists against the test server for several user types, and the
 * path from a tapped category to its trading grid and on to adding a product. Each test signs in
 * through openPage or signIn and switches dashboard pages through the toolbar menu. Each test also
 * waits for lists to fill, since they load asynchronously. Row texts come from rows(), which also
 * lays a list out so getChildAt can return its rows.
 */
package com.selretec.ebslwvt.market;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.activities.AgriTradingCategoryActivity;
import com.selretec.ebslwvt.activities.Add_Product_Activity;
import com.selretec.ebslwvt.utils.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class AgriExchangeTest extends MarketTestBase {

    @Test
    public void categoriesWithCropsAndSubCategoriesFromTheServer() throws Exception {
        AppCompatActivity dashboard = openPage(2, R.string.nav_agri_exchange);
        RecyclerView list = dashboard.findViewById(R.id.category_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Poultry has no crops on the server, so it is left out.
        assertEquals(List.of("Food crops", "Oil crops"), rows(list));

        // The id is looked up again after the page switch, as the new page's list may be a
        // different view.
        pick(dashboard, R.string.nav_commodity_categories);
        RecyclerView subList = dashboard.findViewById(R.id.category_list);
        waitFor(() -> subList.getAdapter().getItemCount() > 0);
        assertEquals(List.of("Food crops", "Oil crops"), rows(subList));
    }

    @Test
    public void serviceProvidersAndBuyersGetTheirOwnCategories() throws Exception {
        RecyclerView list = openPage(4, R.string.nav_agri_exchange).findViewById(R.id.category_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(List.of("Mechanisation"), rows(list));

        RecyclerView buyers = openPage(3, R.string.nav_commodity_categories).findViewById(R.id.category_list);
        waitFor(() -> buyers.getAdapter().getItemCount() > 0);
        assertEquals(List.of("Food crops", "Oil crops", "Vegetables"), rows(buyers));
    }

    @Test
    public void aTappedCategoryOpensItsTradingGrid() throws Exception {
        // Local crops are stored before the page is picked, so the category tap finds Food crops
        // with id 1, the value checked in PrefManager.
        AppCompatActivity main = (AppCompatActivity) signIn(2);
        storeFoodCrops(main);
        pick(main, R.string.nav_agri_exchange);
        RecyclerView list = main.findViewById(R.id.category_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Called only to lay the list out, so getChildAt(0) returns a row.
        rows(list);
        list.getChildAt(0).performClick();
        Intent page = waitForStarted(main);
        assertEquals(AgriTradingCategoryActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(1, PrefManager.getCurrentCategoryID());

        // Built from the captured intent, so the screen sees the extras the tap put in.
        AgriTradingCategoryActivity category = Robolectric.buildActivity(AgriTradingCategoryActivity.class, page).setup().get();
        assertEquals("Food crops", category.getTitle().toString());
        RecyclerView crops = category.findViewById(R.id.rv_dashboard);
        waitFor(() -> crops.getAdapter().getItemCount() == 2);
        assertEquals(List.of("Maize", "Beans"), rows(crops));
        crops.getChildAt(0).performClick();
        assertEquals(Add_Product_Activity.class.getName(), waitForStarted(category).getComponent().getClassName());
    }
}
