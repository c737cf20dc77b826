/*
 * Connects SingleS4tActivity's annotated fields and its showPop click handler to views in the
 * layout, and undoes that in unbind.
 */
package com.selretec.ebslwvt.activities.farmer;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selretec.ebslwvt.R;

public class SingleS4tActivity_ViewBinding implements Unbinder {
    private SingleS4tActivity target;

    private View addHhHeadView;

    public SingleS4tActivity_ViewBinding(SingleS4tActivity target) {
        // Uses the window's decor view as the root for every view lookup.
        this(target, target.getWindow().getDecorView());
    }

    public SingleS4tActivity_ViewBinding(final SingleS4tActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has the wrong type, and
        // the quoted name goes in that message.
        target.tv_group_name = Utils.findRequiredViewAsType(source, R.id.hh_name, "field 'tv_group_name'", TextView.class);
        target.tv_group_member_count = Utils.findRequiredViewAsType(source, R.id.hh_count, "field 'tv_group_member_count'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);

        addHhHeadView = Utils.findRequiredView(source, R.id.add_hh_head, "method 'showPop'");
        // The debouncing listener drops rapid repeat taps, so showPop cannot open several dialogs
        // from one burst of clicks.
        addHhHeadView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showPop();
            }
        });
    }

    @Override
    public void unbind() {
        SingleS4tActivity target = this.target;
        // A second unbind call throws instead of clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_group_name = null;
        target.tv_group_member_count = null;
        target.progressBar = null;

        addHhHeadView.setOnClickListener(null);
        addHhHeadView = null;
    }
}
