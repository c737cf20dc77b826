/*
 * Plays one media URL taken from the Intent in an ExoPlayer shown in the player view. The player
 * is built, given its media item and prepared in onCreate. It then starts on its own once it has
 * enough data, and it is released in onDestroy. A listener ties the spinner to the player's state
 * and turns playback errors into a short message. The player field is the only state the lifecycle
 * methods share.
 */
package com.selretec.ebslwvt.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.utils.Toaster;

/**
 * Plays the audio or video at the "url" extra in the player view, titled with the "name" extra.
 * The spinner shows while the player buffers; the exit icon closes the screen.
 */
public class VideoPlayerActivity extends AppCompatActivity {

    PlayerView videoFullScreenPlayer;
    ProgressBar spinnerVideoDetails;
    ImageView imageViewExit;

    /**
     * Created in onCreate and released in onDestroy, and nothing else rebuilds it, so each
     * activity instance owns exactly one player.
     */
    private SimpleExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        ButterKnife.bind(this);
        setTitle(getIntent().getStringExtra("name"));

        player = new SimpleExoPlayer.Builder(this).build();
        videoFullScreenPlayer.setPlayer(player);
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // Shown only in STATE_BUFFERING; idle, ready and ended all hide it, so it clears
                // once playback can go on or stops.
                spinnerVideoDetails.setVisibility(state == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Hidden here too, so the spinner does not stay up beside the error message.
                spinnerVideoDetails.setVisibility(View.GONE);
                Toaster.show(videoFullScreenPlayer, getString(R.string.error_occured));
            }
        });
        // The item is set and playWhenReady turned on before prepare, so playback begins as soon
        // as it is buffered, with no further call.
        player.setMediaItem(MediaItem.fromUri(getIntent().getStringExtra("url")));
        player.setPlayWhenReady(true);
        player.prepare();
    }

    /**
     * Only closes the screen; the player is freed by onDestroy, which follows finish.
     */
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the player's decoders and loaders before the activity goes away; the player
        // cannot be used after this.
        player.release();
        super.onDestroy();
    }
}
