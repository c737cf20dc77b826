/*
 * Binds three views of SingleChildActivity's layout, a circular photo, a name label and a WebView
 * for details, to its fields, and clears them again on unbind. Each lookup is required and
 * type-checked, so a missing or wrongly typed view stops construction.
 */
package com.selretec.ebslwvt.activities.farmer;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selretec.ebslwvt.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SingleChildActivity_ViewBinding implements Unbinder {
  private SingleChildActivity target;

  @UiThread
  public SingleChildActivity_ViewBinding(SingleChildActivity target) {
    // The decor view is searched, so the activity's content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingleChildActivity_ViewBinding(SingleChildActivity target, View source) {
    this.target = target;

    target.fm_image = Utils.findRequiredViewAsType(source, R.id.child_photo, "field 'fm_image'", CircleImageView.class);
    target.full_name = Utils.findRequiredViewAsType(source, R.id.child_name, "field 'full_name'", TextView.class);
    target.child_details_table = Utils.findRequiredViewAsType(source, R.id.child_details, "field 'child_details_table'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleChildActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fm_image = null;
    target.full_name = null;
    target.child_details_table = null;
  }
}
