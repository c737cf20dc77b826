/*
 * Shows an "about" page. When the view is created, an AsyncTask fetches a JSON array from the
 * server off the main thread. Back on the main thread it puts the first object's title in the
 * header TextView and its summary_text HTML in the WebView. A progress dialog covers the fetch,
 * and onDestroyView cancels a running fetch and dismisses that dialog so no result is applied
 * after the views are gone.
 */
package com.selretec.ebslwvt.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class AboutFragment extends Fragment {
    WebView content_area;
    View view;
    TextView header;
    private  String TAG = "eBSLWVT";
    /**
     * Shared client from MyApp.provideOkHttpClient, used only inside doInBackground.
     */
    OkHttpClient client = MyApp.provideOkHttpClient();
    private LoadData loadData;
    public AboutFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_about, container, false);
        content_area = view.findViewById(R.id.main_content);
        header = view.findViewById(R.id.tv_main_header);
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
            loadData = new LoadData();
            loadData.execute();

    }

    @Override
    public void onDestroyView() {
        if (loadData != null) {
            // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so the dialog
            // would never be dismissed there; it is dismissed here instead.
            loadData.cancel(true);
            if (loadData.dialog != null && loadData.dialog.isShowing()) {
                loadData.dialog.dismiss();
            }
            loadData = null;
        }
        super.onDestroyView();
    }
    private class LoadData extends AsyncTask<String, Void, String> {
        String url = "https://app-server.example/index.php/app/ebslpi/about_us";
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getContext());
            dialog.setMessage(getString(R.string.loading));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            try {
                Response response = client.newCall(request).execute();
                // Only a successful response returns its text, and string() reads the whole body
                // and closes it. Any other status falls through: the response is closed and null
                // is returned.
                if (response.isSuccessful()) {

                String response_ = response.body().string();
                return response_;

            }
                response.close();
            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request from server");
            }

            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            dialog.dismiss();
            try {
                // A null response from a failed request makes this parsing throw. The catch below
                // logs it and leaves the header and page as they were.
                JSONArray main_response = new JSONArray(response);
                JSONObject Jobject = main_response.getJSONObject(0);
                String title = Jobject.getString("title");
                String customHtml = Jobject.getString("summary_text");
                String webContent = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><link rel=\"stylesheet\" href=\"style1.css\"></head><body><div class=\"maincontent\">"+customHtml+"</div></body></html>";
                content_area.loadDataWithBaseURL("file:///android_asset/", webContent, "text/html", "UTF-8", null);
                header.setText(title);

            }
            catch (Exception e){
                Log.e(TAG, "error in parsing about-us response", e);
            }
        }
    }
}
