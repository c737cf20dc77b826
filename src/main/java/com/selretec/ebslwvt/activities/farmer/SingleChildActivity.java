/*
 * Fills a detail screen entirely from Intent extras: the title, the first and last name, an
 * optional photo path and a ready-made HTML fragment. The only outside load is the photo through
 * Glide, and the up arrow in the action bar finishes the activity.
 */
package com.selretec.ebslwvt.activities.farmer;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.selretec.ebslwvt.MyApp;

import com.selretec.ebslwvt.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Shows one person (a child, or a farmer's bio data): the photo, the name and the details table
 * that the opening screen built as HTML in "child_details_html".
 */
public class SingleChildActivity extends AppCompatActivity {

    @BindView(R.id.child_photo)
    CircleImageView fm_image;

    @BindView(R.id.child_name)
    TextView full_name;

    @BindView(R.id.child_details)
    WebView child_details_table;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_child);
        ButterKnife.bind(this);

        setTitle(getIntent().getStringExtra("title"));
        // getSupportActionBar is null when the theme gives no action bar, so the up arrow is only
        // enabled when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Each name part is sentence-cased on its own, and the two are joined with a single space.
        full_name.setText(MyApp.sentenceCase(getIntent().getStringExtra("fname")) + " "
                + MyApp.sentenceCase(getIntent().getStringExtra("lname")));

        String photo_url = getIntent().getStringExtra("photo");
        // A null path, or one of five characters or fewer, counts as no photo, and no load is
        // started; otherwise the path is appended to a fixed base address.
        if (photo_url != null && photo_url.length() > 5) {
            Glide.with(this).load("https://farmers.example/" + photo_url).into(fm_image);
        }

        // The HTML string is rendered as given, in UTF-8; with a null base URL, relative links in
        // it have no page to resolve against.
        child_details_table.loadDataWithBaseURL(null, getIntent().getStringExtra("child_details_html"), "text/html", "UTF-8", null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is acted on, and the call still falls through, so the superclass
        // result is what this method returns.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
