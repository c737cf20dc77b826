/*
 * Opens the audio list from the enterprise menu and checks a row's title and the address held by
 * its player. It then follows a tap on that row into VideoPlayerActivity and checks that the
 * player plays the same address.
 */
package com.selretec.ebslwvt.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.activities.VideoPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AudiosTest extends EnterpriseAppTest {

    @Test
    public void theAudiosAreListedAndOneOpensInThePlayer() throws Exception {
        Activity screen = open(1, R.string.ent_menu_audios);
        RecyclerView list = screen.findViewById(R.id.category_list);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Row 1 may not be laid out yet, so the list is scrolled to it and the test waits for its
        // view holder before reading it.
        list.scrollToPosition(1);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Storing maize safely", ((TextView) second.findViewById(R.id.title)).getText().toString());
        // The row's player holds its own item's address.
        assertEquals("https://media.example/uploads/audios/maize_storage.mp3",
                shadowOf((VideoView) second.findViewById(R.id.video)).getVideoURIString());

        second.performClick();
        Intent opened = waitForStarted(screen);
        assertEquals(VideoPlayerActivity.class.getName(), opened.getComponent().getClassName());

        // The player is built from the Intent the row started, so its title and ExoPlayer media
        // item come from the tapped row.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, opened).setup().get();
        assertEquals("Storing maize safely", player.getTitle().toString());
        PlayerView view = player.findViewById(R.id.videoFullScreenPlayer);
        assertEquals("https://media.example/uploads/audios/maize_storage.mp3",
                view.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
        click(player, R.id.imageViewExit);
        // The exit button finishes the player.
        assertTrue(player.isFinishing());
    }
}
