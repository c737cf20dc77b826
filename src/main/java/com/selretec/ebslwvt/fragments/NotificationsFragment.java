/*
 * Shows a list of notifications for the signed-in user, fetched from the server when the view is
 * created and again on each swipe-to-refresh. Each load runs a new loadNotifications AsyncTask. It
 * turns the refresh spinner on, sends a GET request off the main thread and returns the body only
 * for a successful reply. On the main thread it then parses a JSON array of title and content
 * objects into Quotation items. Those items refill quotationList in place, the same list handed to
 * NotificationsAdapter, and the adapter is notified.
 */
package com.selretec.ebslwvt.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.adapters.NotificationsAdapter;
import com.selretec.ebslwvt.models.Quotation;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.RecyclerViewEmptySupport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    private NotificationsAdapter notificationsAdapter;
    /**
     * This list is created once and passed to the adapter, and loads clear and refill it rather
     * than replacing it.
     */
    private List<Quotation> quotationList = new ArrayList<>();
    private RecyclerViewEmptySupport recyclerView;
    private String TAG = "eBSLWVT";
    OkHttpClient client;
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The HTTP client is taken once, when the fragment is constructed, and every load task reuses
     * it.
     */
    public NotificationsFragment() {
        // Required empty public constructor
        client = MyApp.provideOkHttpClient();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);

        recyclerView = view.findViewById(R.id.buyer_history);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list_empty view is handed to the list as its empty view, for when quotationList has
        // no items.
        recyclerView.setEmptyView(view.findViewById(R.id.list_empty));
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        // Pull-to-refresh gestures call this fragment's onRefresh.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        notificationsAdapter = new NotificationsAdapter(quotationList, getContext());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(notificationsAdapter);
        // The first load starts once the adapter is attached. An AsyncTask instance can run only
        // once, so this call and every refresh each create a new task.
        new loadNotifications().execute();

    }
    @Override
    public void onRefresh() {
        new loadNotifications().execute();
    }

    private class loadNotifications extends AsyncTask<String, Void, String> {
        String url;
        /**
         * Field initializers run when the task object is built on the calling thread, so the user
         * id is read fresh at the start of each load.
         */
        int user_id = PrefManager.getUser().getUserId();
        int village_id = PrefManager.getUser().getVillageId();
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PrefManager.getLangCode();
            PrefManager.getUser().getUsertype();

            // The request is filtered only by the user id; for example, user 42 gives a URL ending
            // in target_id=42.
            url = "https://app.example/index.php/app/ebslpi/notifications?target_id=" + user_id;
            // The spinner is switched on for the first load as well as for pulls, and
            // onPostExecute switches it off on both of its paths.
            mSwipeRefreshLayout.setRefreshing(true);
        }

        @Override
        protected String doInBackground(String... params) {
            Request request;
            request = new Request.Builder()
                    .url(url)
                    .build();
            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    return response.body().string();
                }
                response.close();
            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request from server");
            }
            return  null;
        }


        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                // A null result or a body that is not a JSON array throws here, before the clear,
                // so the earlier items stay on screen.
                JSONArray main_response = new JSONArray(response);
                // Replace the old items so a refresh does not duplicate them
                quotationList.clear();

                // Each element needs title and content keys; a missing key throws, leaving the
                // items added so far in the list.
                for (int i = 0; i < main_response.length(); i++) {
                    JSONObject Jobject;
                    Jobject = main_response.getJSONObject(i);
                    String title = Jobject.getString("title");
                    String content = Jobject.getString("content");
                    Quotation item = new Quotation();

                    item.setTitle(title);
                    item.setContent(content);
                    quotationList.add(item);
                }

                notificationsAdapter.notifyDataSetChanged();
                mSwipeRefreshLayout.setRefreshing(false);

            } catch (Exception d) {
                d.printStackTrace();
                notificationsAdapter.notifyDataSetChanged();
                mSwipeRefreshLayout.setRefreshing(false);
            }

        }
    }
}
