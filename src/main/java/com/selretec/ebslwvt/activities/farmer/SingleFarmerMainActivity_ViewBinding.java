/*
 * Connects SingleFarmerMainActivity's three annotated view fields and its showDetails click
 * handler to views found under a source view, and clears them again in unbind. The one-argument
 * constructor searches the activity window's decor view. unbind may run once only, and a second
 * call throws IllegalStateException.
 */
package com.selretec.ebslwvt.activities.farmer;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selretec.ebslwvt.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SingleFarmerMainActivity_ViewBinding implements Unbinder {
  private SingleFarmerMainActivity target;

  /**
   * Kept so that unbind can remove the click listener set here.
   */
  private View view7f0a0571;

  public SingleFarmerMainActivity_ViewBinding(SingleFarmerMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SingleFarmerMainActivity_ViewBinding(final SingleFarmerMainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name appears in the message.
    target.fm_image = Utils.findRequiredViewAsType(source, R.id.photo, "field 'fm_image'", CircleImageView.class);
    target.full_name = Utils.findRequiredViewAsType(source, R.id.farmer_name, "field 'full_name'", TextView.class);
    target.full_phone = Utils.findRequiredViewAsType(source, R.id.farmer_phone, "field 'full_phone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_more, "method 'showDetails'");
    view7f0a0571 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one quick double tap opens the
    // details screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDetails();
      }
    });
  }

  @Override
  public void unbind() {
    SingleFarmerMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeat call fails the check above.
    this.target = null;

    target.fm_image = null;
    target.full_name = null;
    target.full_phone = null;

    view7f0a0571.setOnClickListener(null);
    view7f0a0571 = null;
  }
}
