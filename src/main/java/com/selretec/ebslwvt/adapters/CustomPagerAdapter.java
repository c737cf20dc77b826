/*
 * Pages through Agronomy entries in a ViewPager, one page for each entry. Each page shows the
 * produce name in sentence case and renders the entry's HTML content in a WebView. instantiateItem
 * inflates the page, fills it, adds it to the container and returns the page view itself as the
 * page's key. isViewFromObject and destroyItem depend on that key being the page's RelativeLayout
 * root.
 */
package com.selretec.ebslwvt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.models.Agronomy;

import java.util.List;

public class CustomPagerAdapter extends PagerAdapter {

    Context context;
    LayoutInflater layoutInflater;
    List<Agronomy> agronomyList;

    /**
     * Each instantiateItem call overwrites these fields, so after paging they point to the views
     * of the page created last, which may not be the page on screen.
     */
    TextView mainHeader;
    WebView main_content;


    public CustomPagerAdapter(List<Agronomy> agronomyList, Context context) {
        this.agronomyList = agronomyList;
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return agronomyList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Compares by identity with the key that instantiateItem returned, and the cast expects
        // pager_chapters_item's root to be a RelativeLayout; any other root type throws
        // ClassCastException here.
        return view == ((RelativeLayout)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = layoutInflater.inflate(R.layout.pager_chapters_item, container, false);

        Agronomy agronomy = agronomyList.get(position);




        mainHeader = itemView.findViewById(R.id.tv_main_header);
        mainHeader.setText(MyApp.sentenceCase(agronomy.getProduceName()));


        main_content = itemView.findViewById(R.id.main_content);
        main_content.getSettings().setJavaScriptEnabled(true);
        String customHtml = agronomy.getContent();

        // Wraps the stored HTML fragment in a full UTF-8 page that links the app's bundled
        // style.css, and places the fragment in a maincontent div that the stylesheet can target.
        String webContent = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><link rel=\"stylesheet\" href=\"file:///android_asset/style.css\"></head><body><div class=\"maincontent\">"+customHtml+"</div></body></html>";


        // The base URL makes relative links and images in the content resolve against the portal,
        // and the null last argument sets no history URL.
        main_content.loadDataWithBaseURL("https://portal.example/",webContent, "text/html","UTF-8",null);

        // PagerAdapter expects instantiateItem to add the page to the container itself before
        // returning the key.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same root view that instantiateItem added and returned as the key.
        container.removeView((RelativeLayout)object);
    }
}
