package com.selretec.ebslwvt.adapters;

import android.content.Context;

import com.selretec.ebslwvt.models.Video;

import java.util.List;

/**
 * The audios list: the rows of VideoAdapter (title and player view), with taps going to the
 * listener that opens the player for the item.
 */
public class AudioAdapter extends VideoAdapter {

    public AudioAdapter(List<Video> audioList, Context context) {
        super(audioList, context);
    }
}
