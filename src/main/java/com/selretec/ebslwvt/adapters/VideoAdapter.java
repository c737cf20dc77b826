package com.selretec.ebslwvt.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.models.Video;

import java.util.List;

/**
 * List of videos. Each row shows the item's title above a VideoView, and taps go to the listener
 * set through setClickListener.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    List<Video> audioList;
    private Context context;
    private ItemClickListener clickListener;

    // data is passed into the constructor
    public VideoAdapter(List<Video> audioList, Context context) {
        this.audioList = audioList;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_video_row, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the Textview for each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Video audio = audioList.get(position);

        holder.title.setText(audio.getTitle());
        // setVideoURI sets the item's own source but does not start playback.
        holder.video.setVideoURI(Uri.parse(audio.getUrl()));
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return audioList.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public VideoView video;

        public ViewHolder(View itemView){
            super(itemView);

            title = itemView.findViewById(R.id.title);
            video = itemView.findViewById(R.id.video);

            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps are dropped when no listener is set; otherwise the holder's adapter position at
            // tap time is passed on.
            if (clickListener != null){
                clickListener.onClick(view, getAdapterPosition());
            }
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

}
