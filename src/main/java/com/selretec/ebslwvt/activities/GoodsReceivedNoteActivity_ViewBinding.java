/*
 * Binds the views of a goods received note screen into fields of its activity and sends two button
 * clicks to its methods. The constructor looks up each view by id under the given root, checks its
 * type and stores it on the activity. unbind later clears those same fields and detaches both
 * listeners, so it can run only once after construction.
 */
package com.selretec.ebslwvt.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.selretec.ebslwvt.R;

public class GoodsReceivedNoteActivity_ViewBinding implements Unbinder {
  private GoodsReceivedNoteActivity target;

  private View shareInvoiceView;

  private View goHomeView;

  /**
   * Uses the activity window's decor view as the lookup root, so the activity's content must
   * already be set or the required lookups throw.
   */
  public GoodsReceivedNoteActivity_ViewBinding(GoodsReceivedNoteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GoodsReceivedNoteActivity_ViewBinding(final GoodsReceivedNoteActivity target,
      View source) {
    this.target = target;

    View view;
    target.main_string = Utils.findRequiredViewAsType(source, R.id.str_message, "field 'main_string'", TextView.class);
    target.main_title = Utils.findRequiredViewAsType(source, R.id.big_title, "field 'main_title'", TextView.class);
    // The button is fetched once as a plain View so the same reference can fill the typed field
    // and also carry the listener, which is kept in shareInvoiceView for unbind.
    view = Utils.findRequiredView(source, R.id.share_invoice, "field 'shareInvoice' and method 'shareInvoice'");
    target.shareInvoice = Utils.castView(view, R.id.share_invoice, "field 'shareInvoice'", Button.class);
    shareInvoiceView = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap calls
    // shareInvoice once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareInvoice();
      }
    });
    target.screenshotView = Utils.findRequiredViewAsType(source, R.id.screnshot_content, "field 'screenshotView'", ScrollView.class);
    target.shimmerTop = Utils.findRequiredViewAsType(source, R.id.shimmer_top_view_container, "field 'shimmerTop'", ShimmerFrameLayout.class);
    target.main_container = Utils.findRequiredViewAsType(source, R.id.main_cont_linear, "field 'main_container'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.share_go_home, "field 'btnGoHome' and method 'goHome'");
    target.btnGoHome = Utils.castView(view, R.id.share_go_home, "field 'btnGoHome'", Button.class);
    goHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goHome();
      }
    });
    target.formatted_html_content = Utils.findRequiredViewAsType(source, R.id.content_formatted, "field 'formatted_html_content'", WebView.class);
  }

  @Override
  public void unbind() {
    GoodsReceivedNoteActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main_string = null;
    target.main_title = null;
    target.shareInvoice = null;
    target.screenshotView = null;
    target.shimmerTop = null;
    target.main_container = null;
    target.btnGoHome = null;
    target.formatted_html_content = null;

    // The stored button views are needed here because the activity's own fields were already
    // nulled above.
    shareInvoiceView.setOnClickListener(null);
    shareInvoiceView = null;
    goHomeView.setOnClickListener(null);
    goHomeView = null;
  }
}
