/*
 * Connects the activity's fields to their views by id, failing fast if a required view is missing.
 * It also wires the add-head button to showPop through a debouncing listener. unbind clears those
 * references and the listener.
 */
package com.selretec.ebslwvt.activities.farmer;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selretec.ebslwvt.R;

public class SingleHouseholdActivity_ViewBinding implements Unbinder {
  private SingleHouseholdActivity target;

  private View addHhHeadView;

  public SingleHouseholdActivity_ViewBinding(SingleHouseholdActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public SingleHouseholdActivity_ViewBinding(final SingleHouseholdActivity target, View source) {
    this.target = target;

    target.house_hold_name = Utils.findRequiredViewAsType(source, R.id.hh_name, "field 'house_hold_name'", TextView.class);
    target.house_hold_count = Utils.findRequiredViewAsType(source, R.id.hh_count, "field 'house_hold_count'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.add_hh_head, "method 'showPop'");
    addHhHeadView = view;
    // The debouncing listener drops rapid repeat taps, so showPop runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPop();
      }
    });
  }

  @Override
  public void unbind() {
    SingleHouseholdActivity target = this.target;
    // Only one unbind is allowed, because target is nulled after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.house_hold_name = null;
    target.house_hold_count = null;
    target.progressBar = null;

    addHhHeadView.setOnClickListener(null);
    addHhHeadView = null;
  }
}
