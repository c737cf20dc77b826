/*
 * Builds a crop screen from the launching Intent. The "cropid" extra selects the chapters from the
 * local database for the current language. That one list feeds both the pager's adapter and the
 * empty label, so the label appears exactly when the pager has nothing to page through. The
 * "audio" extra decides two things: whether the listen button shows, and what it hands to another
 * app when tapped.
 */
package com.selretec.ebslwvt.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.adapters.CustomPagerAdapter;
import com.selretec.ebslwvt.db.DatabaseHelper;
import com.selretec.ebslwvt.models.Agronomy;

import java.util.List;

/**
 * A crop's page (extras "cropid", "cropname", "audio"): its agronomy chapters, the articles stored
 * for the crop in the current language, one per page of a pager; and its audio, when it has one.
 */
public class SingleCropDataActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_crop_data);
        setTitle(MyApp.sentenceCase(getIntent().getStringExtra("cropname")));

        // A missing "cropid" extra falls back to 0, and that value goes to the query unchanged.
        int cropId = getIntent().getIntExtra("cropid", 0);
        List<Agronomy> chapters = new DatabaseHelper(this).getCropArticles(cropId, MyApp.getlanguageId());
        ViewPager pager = findViewById(R.id.chapters_pager);
        pager.setAdapter(new CustomPagerAdapter(chapters, this));
        TextView empty = findViewById(R.id.list_empty);
        // Visibility follows the size of the list the query returned; a non-empty list hides the
        // label with GONE, so it takes no space.
        empty.setVisibility(chapters.isEmpty() ? View.VISIBLE : View.GONE);

        final String audio = getIntent().getStringExtra("audio");
        Button listen = findViewById(R.id.bt_listen);
        // The button is hidden for a null or empty string, so its listener below can only be
        // tapped when audio holds some text.
        listen.setVisibility(TextUtils.isEmpty(audio) ? View.GONE : View.VISIBLE);
        listen.setOnClickListener(v -> startActivity(Intent.createChooser(
                new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(audio), "audio/*"), getString(R.string.listen))));
    }
}
