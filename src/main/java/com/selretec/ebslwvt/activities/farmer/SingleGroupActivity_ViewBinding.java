/*
 * Connects SingleGroupActivity's fields and click handler to its layout for ButterKnife. The
 * constructor finds the name, count and progress views plus the add_hh_head button in the given
 * root view. Clicks on that button go through a debounced listener to showPop. unbind reverses
 * this by nulling the fields and removing the listener, and it works only once per binding.
 */
package com.selretec.ebslwvt.activities.farmer;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selretec.ebslwvt.R;

public class SingleGroupActivity_ViewBinding implements Unbinder {
  private SingleGroupActivity target;

  private View view7f0a00b1;

  public SingleGroupActivity_ViewBinding(SingleGroupActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set, as
    // onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public SingleGroupActivity_ViewBinding(final SingleGroupActivity target, View source) {
    this.target = target;

    View view;
    target.tv_group_name = Utils.findRequiredViewAsType(source, R.id.hh_name, "field 'tv_group_name'", TextView.class);
    target.tv_group_member_count = Utils.findRequiredViewAsType(source, R.id.hh_count, "field 'tv_group_member_count'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.add_hh_head, "method 'showPop'");
    view7f0a00b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPop();
      }
    });
  }

  @Override
  public void unbind() {
    SingleGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_group_name = null;
    target.tv_group_member_count = null;
    target.progressBar = null;

    view7f0a00b1.setOnClickListener(null);
    view7f0a00b1 = null;
  }
}
