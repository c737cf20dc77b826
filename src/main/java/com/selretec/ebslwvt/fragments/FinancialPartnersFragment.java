/*
 * Shows one partner entry from the backend as a header title and an HTML body. onViewCreated
 * starts LoadData, which shows a progress dialog and fetches the partners URL through an OkHttp
 * client built from MyApp's interceptors and cache. The fetch returns the body, or null.
 * onPostExecute takes the first element of the JSON array, puts its name in the header, and wraps
 * its description in an HTML page loaded into the WebView. On failure the views stay as inflated.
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

public class FinancialPartnersFragment extends Fragment {

    private String TAG = "eBSLWVT";
    /**
     * Set in onCreateView; content_area and header are found from it and are later filled by the
     * task.
     */
    View view;
    WebView content_area;
    TextView header;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.partners_index, container, false);
        content_area = view.findViewById(R.id.main_content);
        header = view.findViewById(R.id.tv_main_header);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The task writes to content_area and header, which onCreateView has already set by this
        // point.
        new FinancialPartnersFragment.LoadData().execute();
    }


    private class LoadData extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        OkHttpClient client = new OkHttpClient();
        String url = "https://backend.example/index.php/app/ebslpi/partners";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getContext());
            dialog.setMessage(getString(R.string.loading));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // The client is built on each call with logging, offline-cache and network-cache
            // interceptors plus MyApp's cache, so a stored response may be served.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(MyApp.provideHttpLoggingInterceptor())
                    .addInterceptor(MyApp.provideOfflineCacheInterceptor())
                    .addNetworkInterceptor(MyApp.provideCacheInterceptor())
                    .cache(MyApp.provideCache())
                    .build();

            Request request = new Request.Builder().url(url).build();

            try {

                Response response = client.newCall(request).execute();
                // A non-successful status and an IOException both lead to a null result.
                if (response.isSuccessful()) {
                    String response_ = response.body().string();
                    return response_;
                }
                response.body().close();
            } catch (IOException e) {
                Log.e(TAG,"error in getting response post request from server");
                return null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            dialog.dismiss();
            try{

                JSONArray main_response = new JSONArray(response);
                // Only index 0 is shown; an empty array or a null response throws, and the catch
                // leaves both views unchanged.
                JSONObject Jobject = main_response.getJSONObject(0);
                String title = Jobject.getString("name");
                String custom_html = Jobject.getString("description");

                // description is inserted as raw markup inside the maincontent div, and style1.css
                // is a relative link.
                String content = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><link rel=\"stylesheet\" href=\"style1.css\"></head><body><div class=\"maincontent\">"
                        +custom_html+""
                        +"</div></body></html>";

                // The base URL makes relative links such as style1.css resolve against the backend
                // host; the null history URL keeps the WebView default.
                content_area.loadDataWithBaseURL("https://backend.example/",content,"text/html","UTF-8",null);
                // The header is set only after every field has parsed and the page has been
                // loaded, so a missing name or description leaves both views untouched.
                header.setText(title);


            }catch (Exception e){e.printStackTrace();}
        }
    }

}
