/*
 * Shows fixed SMS-service text in a WebView. onCreateView wraps the sms_content string resource in
 * a small HTML page that links a stylesheet from the app's assets, then loads that page with
 * JavaScript enabled.
 */
package com.selretec.ebslwvt.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.selretec.ebslwvt.R;

public class SmsServicesFragment extends Fragment {
    WebView main_content;
    public SmsServicesFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sms_services, container, false);

        main_content = view.findViewById(R.id.main_content);
        main_content.getSettings().setJavaScriptEnabled(true);

        String styles = "file:///android_asset/style.css";
        // The resource text is inserted into the page as raw HTML, so any markup in sms_content is
        // rendered rather than shown as text.
        String customHtml =  getString(R.string.sms_content);

        String mimeType = "text/html";
        String encoding = "UTF-8";
        String url = "https://app.example/";

        String webContent = "<!DOCTYPE html><html><head>" +
                "<meta charset=\"UTF-8\">" +
                "<link rel=\"stylesheet\" href=\""+ styles +"\">" +
                "</head><body><div class=\"maincontent\">"+ customHtml +"</div></body></html>";

        // The https base URL is used to resolve relative links in the content, and passing null as
        // the history URL leaves the page with no history entry of its own.
        main_content.loadDataWithBaseURL(url, webContent, mimeType, encoding, null);
        return view;
    }
}
