/*
 * Drives the agri-services page through a download from the test server, then checks what it
 * stores and shows. The download writes crops and articles to the local DatabaseHelper; the crop
 * list and the home page's featured categories and popular modules then read that stored data.
 * Tapping a crop starts a page whose intent carries the crop id and name. That intent builds
 * SingleCropDataActivity, whose listen button starts a further intent.
 */
package com.selretec.ebslwvt.market;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.activities.SingleCropDataActivity;
import com.selretec.ebslwvt.db.DatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class AgriservicesTest extends MarketTestBase {

    @Test
    public void refreshStoresTheServersCropsAndACropPageShowsItsChapters() throws Exception {
        AppCompatActivity activity = openPage(2, R.string.nav_agri_services);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.list_empty).getVisibility());
        click(activity, R.id.bt_download);
        // The download finishes asynchronously; take_me_home turning visible marks its end.
        waitFor(() -> activity.findViewById(R.id.take_me_home).getVisibility() == View.VISIBLE);
        click(activity, R.id.take_me_home);
        // Articles are stored by crop: Maize has some, Sunflower none.
        DatabaseHelper db = new DatabaseHelper(activity);
        assertEquals(3, db.getArticle(3).getCropId());
        assertEquals(0, db.getArticle(5).getCropId());

        // English crops of the extension list only: not Mahindi (Swahili), not Tractor hire.
        RecyclerView list = activity.findViewById(R.id.rv_agronomy);
        // rows() reads the first text of each row, which here is a figure such as 120+, not the
        // crop name; the name is checked through the intent below.
        assertEquals(List.of("120+", "45+", "30+"), rows(list));
        list.getChildAt(0).performClick();
        Intent page = waitForStarted(activity);
        // A default of 0 makes a missing extra fail rather than pass.
        assertEquals(3, page.getIntExtra("cropid", 0));
        assertEquals("Maize", page.getStringExtra("cropname"));

        SingleCropDataActivity crop = Robolectric.buildActivity(SingleCropDataActivity.class, page).setup().get();
        ViewPager chapters = crop.findViewById(R.id.chapters_pager);
        assertEquals(2, chapters.getAdapter().getCount());
        assertEquals("Planting maize", ((TextView) chapters.findViewById(R.id.tv_main_header)).getText().toString());
        click(crop, R.id.bt_listen);
        // The started intent wraps the audio intent under EXTRA_INTENT, as a chooser does, so it
        // is unwrapped before its data is read.
        Intent listen = waitForStarted(crop).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://agriportal.example/audio/maize_en.mp3", listen.getData().toString());
    }

    @Test
    public void theHomePageFeaturesStoredCategoriesAndPopularModules() throws Exception {
        AppCompatActivity dashboard = openPage(2, R.string.nav_agri_services);
        click(dashboard, R.id.bt_download);
        waitFor(() -> dashboard.findViewById(R.id.take_me_home).getVisibility() == View.VISIBLE);
        // Home is picked only after the download, so it shows the stored categories and crops.
        pick(dashboard, R.string.home);

        RecyclerView categories = dashboard.findViewById(R.id.rv_featured_categories);
        assertEquals(List.of("Food crops", "Oil crops", "Poultry"), rows(categories));
        assertEquals("2", ((TextView) categories.getChildAt(0).findViewById(R.id.prod_count)).getText().toString());
        RecyclerView modules = dashboard.findViewById(R.id.rv_popular_modules);
        assertEquals(List.of("120+", "45+", "30+"), rows(modules));
        modules.getChildAt(0).performClick();
        assertEquals("Maize", waitForStarted(dashboard).getStringExtra("cropname"));
    }
}
