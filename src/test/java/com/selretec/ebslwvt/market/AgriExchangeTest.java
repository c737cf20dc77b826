package com.selretec.ebslwvt.market;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.activities.AgriTradingCategoryActivity;
import com.selretec.ebslwvt.activities.SingleCropDataActivity;
import com.selretec.ebslwvt.fragments.AgriExchangeMainFragment;
import com.selretec.ebslwvt.fragments.AgriExchangeSubCategoriesFragment;
import com.selretec.ebslwvt.utils.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class AgriExchangeTest extends MarketTestBase {

    @Test
    public void categoriesWithCropsAndSubCategoriesFromTheServer() {
        signIn(2);
        AppCompatActivity main = host(new AgriExchangeMainFragment());
        RecyclerView list = main.findViewById(R.id.category_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Poultry has no crops on the server, so it is left out.
        assertEquals(List.of("Cereals", "Legumes"), rows(list));

        AppCompatActivity sub = host(new AgriExchangeSubCategoriesFragment());
        RecyclerView subList = sub.findViewById(R.id.category_list);
        waitFor(() -> subList.getAdapter().getItemCount() > 0);
        assertEquals(List.of("Cereals", "Legumes"), rows(subList));
    }

    @Test
    public void aServiceProviderGetsTheServiceCategories() {
        signIn(4);
        RecyclerView list = host(new AgriExchangeMainFragment()).findViewById(R.id.category_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(List.of("Mechanisation"), rows(list));
    }

    @Test
    public void aTappedCategoryOpensItsPageOfModules() {
        signIn(2);
        AppCompatActivity main = host(new AgriExchangeMainFragment());
        storeCereals(main);
        RecyclerView list = main.findViewById(R.id.category_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        rows(list);
        list.getChildAt(0).performClick();
        Intent page = waitForStarted(main);
        assertEquals(AgriTradingCategoryActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(6, PrefManager.getCurrentCategoryID());

        AgriTradingCategoryActivity category = Robolectric.buildActivity(AgriTradingCategoryActivity.class, page).setup().get();
        assertEquals("Cereals", category.getTitle().toString());
        RecyclerView modules = category.findViewById(R.id.rv_category_modules);
        assertEquals(List.of("Maize"), rows(modules));
        modules.getChildAt(0).performClick();
        Intent crop = waitForStarted(category);
        assertEquals(SingleCropDataActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(1, crop.getIntExtra("cropid", 0));
    }
}
