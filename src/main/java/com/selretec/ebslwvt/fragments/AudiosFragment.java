/*
 * Lists audio tracks fetched from the server and opens a tapped one in VideoPlayerActivity.
 * onViewCreated wires the adapter to the empty audioList and starts FetchAudios. FetchAudios
 * downloads a JSON array in the background, and onPostExecute turns it into Video objects stored
 * in audioList. A MediaPlayer is created with each view and released in onDestroyView.
 */
package com.selretec.ebslwvt.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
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

import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.activities.VideoPlayerActivity;
import com.selretec.ebslwvt.adapters.AudioAdapter;
import com.selretec.ebslwvt.adapters.ItemClickListener;
import com.selretec.ebslwvt.models.Video;
import com.selretec.ebslwvt.utils.RecyclerViewEmptySupport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class AudiosFragment extends Fragment implements ItemClickListener {

    private RecyclerViewEmptySupport recyclerView;
    private AudioAdapter audioAdapter;
    /**
     * Starts empty and is filled only by FetchAudios. The adapter and onClick both work from this
     * same object, so it is changed in place, never reassigned.
     */
    private List<Video> audioList = new ArrayList<>();
    private String TAG = "eBSLWVT";
    OkHttpClient client = MyApp.provideOkHttpClient();
    MediaPlayer mediaPlayer;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_agri_exchange_main, container, false);
        recyclerView =view.findViewById(R.id.category_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setEmptyView(view.findViewById(R.id.list_empty));
        return view;
    }

    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        audioAdapter = new AudioAdapter(audioList, getContext());
        // Created once per view; the release in onDestroyView ends its life.
        mediaPlayer = new MediaPlayer();

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(audioAdapter);
        // Set CustomClickListener for Recyckerview items
        audioAdapter.setClickListener(this);

        // Started after the adapter is set, because onPostExecute notifies audioAdapter.
        new FetchAudios().execute();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Setting the field to null after release means a later check finds no player to release
        // again.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onClick(View view, int position) {
        // Audio entries reuse the Video model. The tapped entry's URL and title go to the player
        // as the url and name extras.
        Video audio = audioList.get(position);
        Intent i =  new Intent(getContext(), VideoPlayerActivity.class);
        i.putExtra("url", audio.getUrl());
        i.putExtra("name", audio.getTitle());
        startActivity(i);

    }
    private class FetchAudios extends AsyncTask<String,Void,String> {
        ProgressDialog dialog;
        String url ;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Fixed endpoint, set on the main thread before doInBackground reads it.
            url = "https://api.example/index.php/app/ebslpi/audios";
            dialog = new ProgressDialog(getContext());
            dialog.setMessage(getString(R.string.loading));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            Request request = new Request.Builder().url(url).build();
            Response response;
            try {
                response = client.newCall(request).execute();
                // Only a 2xx reply returns its body. A non-2xx reply is closed and, like an
                // IOException, yields null.
                if (response.isSuccessful()) {
                    String responseData = response.body().string();
                    return responseData;
                }
                response.close();
            } catch (IOException e) {
                Log.e(TAG,"error in getting response post request from server");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            // The list is cleared before parsing, so a null or malformed reply leaves it empty and
            // the empty view appears.
            audioList.clear();
            try {
                JSONArray main_response = new JSONArray(result);
                // Entries are added one by one. If entry 3 of 5 lacks audio_url, the loop stops
                // there, but entries 1 and 2 stay in audioList and are shown by the notify in the
                // catch.
                for( int i = 0; i < main_response.length();i++) {
                    JSONObject Jobject = main_response.getJSONObject(i);
                    String Title = Jobject.getString("title");
                    String Url = Jobject.getString("audio_url");
                    int id = Jobject.getInt("id");

                    Video audio = new Video();
                    audio.setId(id);
                    audio.setTitle(Title);
                    audio.setUrl(Url);

                    audioList.add(audio);
                }
                audioAdapter.notifyDataSetChanged();
            }
            catch( Exception ignored) {
                Log.e(TAG, "error in parsing audio list from server");
                // Notifying on failure as well makes the adapter drop the rows removed by the
                // clear above.
                audioAdapter.notifyDataSetChanged();
            }
        }
    }
}
