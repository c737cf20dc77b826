/*
 * Binds the full-screen player view, its loading spinner and an exit image to the video activity,
 * and sends taps on the exit image to onViewClicked. Lookups fail at bind time if an id is missing
 * or has the wrong class. unbind clears the three fields and the listener once; a repeated call
 * throws.
 */
package com.selretec.ebslwvt.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selretec.ebslwvt.R;
import com.google.android.exoplayer2.ui.PlayerView;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
  private VideoPlayerActivity target;

  private View imageViewExitView;

  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoPlayerActivity_ViewBinding(final VideoPlayerActivity target, View source) {
    this.target = target;

    View view;
    // The player view is looked up as the ExoPlayer PlayerView class, so the layout must use that
    // class under this id.
    target.videoFullScreenPlayer = Utils.findRequiredViewAsType(source, R.id.videoFullScreenPlayer, "field 'videoFullScreenPlayer'", PlayerView.class);
    target.spinnerVideoDetails = Utils.findRequiredViewAsType(source, R.id.spinnerVideoDetails, "field 'spinnerVideoDetails'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.imageViewExit, "field 'imageViewExit' and method 'onViewClicked'");
    // The exit image is both stored on the activity and kept in this binding, the latter so unbind
    // can remove its listener.
    target.imageViewExit = Utils.castView(view, R.id.imageViewExit, "field 'imageViewExit'", ImageView.class);
    imageViewExitView = view;
    // The debounced listener stops a quick double tap from calling onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    VideoPlayerActivity target = this.target;
    // Clearing the target first makes any later unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoFullScreenPlayer = null;
    target.spinnerVideoDetails = null;
    target.imageViewExit = null;

    imageViewExitView.setOnClickListener(null);
    imageViewExitView = null;
  }
}
