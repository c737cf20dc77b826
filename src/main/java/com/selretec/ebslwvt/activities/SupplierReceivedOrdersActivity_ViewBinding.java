/*
 * Binds nine display views of the received-orders screen to fields on the activity and sends taps
 * on the share control to share(). The share view has no field on the activity and is held only in
 * this binding, which needs it to detach the listener. The one-argument constructor searches the
 * window's decor view, so the layout must already be set. unbind clears every field and the
 * listener, and throws if called twice.
 */
package com.selretec.ebslwvt.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selretec.ebslwvt.R;

public class SupplierReceivedOrdersActivity_ViewBinding implements Unbinder {
  private SupplierReceivedOrdersActivity target;

  /**
   * The only view kept in this binding, since unbind must remove its listener and the activity
   * does not store it.
   */
  private View orderShareView;

  public SupplierReceivedOrdersActivity_ViewBinding(SupplierReceivedOrdersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SupplierReceivedOrdersActivity_ViewBinding(final SupplierReceivedOrdersActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the requested class, so a
    // layout change that drops any of these ids fails when binding.
    target.productImage = Utils
        .findRequiredViewAsType(source, R.id.product_image, "field 'productImage'", ImageView.class);
    target.aggrNumber = Utils
        .findRequiredViewAsType(source, R.id.order_number, "field 'aggrNumber'", TextView.class);
    target.productName = Utils
        .findRequiredViewAsType(source, R.id.product_ordered, "field 'productName'", TextView.class);
    target.aggDate = Utils
        .findRequiredViewAsType(source, R.id.order_date, "field 'aggDate'", TextView.class);
    target.soldQuantity = Utils
        .findRequiredViewAsType(source, R.id.quantity_sold, "field 'soldQuantity'", TextView.class);
    target.availableQuantity = Utils
        .findRequiredViewAsType(source, R.id.quantity_available, "field 'availableQuantity'", TextView.class);
    target.orderPrice = Utils
        .findRequiredViewAsType(source, R.id.quantity_price, "field 'orderPrice'", TextView.class);
    target.orderStatus = Utils
        .findRequiredViewAsType(source, R.id.order_status, "field 'orderStatus'", TextView.class);
    target.order_details = Utils
        .findRequiredViewAsType(source, R.id.order_details, "field 'order_details'", TextView.class);
    // The description names only the method, because this view is not assigned to any field on the
    // activity.
    view = Utils.findRequiredView(source, R.id.order_share, "method 'share'");
    orderShareView = view;
    // Debouncing keeps rapid repeated taps from each starting share().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
  }

  @Override
  public void unbind() {
    SupplierReceivedOrdersActivity target = this.target;
    // The target doubles as the already-unbound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productImage = null;
    target.aggrNumber = null;
    target.productName = null;
    target.aggDate = null;
    target.soldQuantity = null;
    target.availableQuantity = null;
    target.orderPrice = null;
    target.orderStatus = null;
    target.order_details = null;

    // Detaching the listener removes its captured reference to the activity.
    orderShareView.setOnClickListener(null);
    orderShareView = null;
  }
}
