/*
 * Binds BuyerNewOrderActivity's order-form views to its fields and connects the submit button's
 * click to target.submit(). The constructor looks up each view by resource id under a source view
 * and fails fast, with an exception naming the field, when a view is missing or of the wrong type.
 * unbind() reverses all of this. The activity can use these fields only between the two calls, and
 * unbind() may run only once.
 */
package com.selretec.ebslwvt.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selretec.ebslwvt.R;
import com.google.android.material.textfield.TextInputLayout;

public class BuyerNewOrderActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind() sets this to null to mark the binding as
   * cleared, which is what makes a second unbind() throw.
   */
  private BuyerNewOrderActivity target;

  /**
   * The submit button, kept only so unbind() can detach its listener, because the activity has no
   * field for it.
   */
  private View view7f0a0115;

  /**
   * Searches the activity's whole window through its decor view, so this must be called after the
   * activity's layout is set, or the required lookups throw.
   */
  public BuyerNewOrderActivity_ViewBinding(BuyerNewOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BuyerNewOrderActivity_ViewBinding(final BuyerNewOrderActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException if the id is absent under source or the view is not
    // of the given class; the quoted text is used only to name the field in that message. Note
    // that rv_root is bound from the id content, not from an id matching its name.
    target.rv_root = Utils.findRequiredViewAsType(source, R.id.content, "field 'rv_root'", LinearLayout.class);
    target.productName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'productName'", TextView.class);
    target.productFarmer = Utils.findRequiredViewAsType(source, R.id.product_farmer, "field 'productFarmer'", TextView.class);
    target.productQuantity = Utils.findRequiredViewAsType(source, R.id.product_quantity, "field 'productQuantity'", TextView.class);
    target.productPrice = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'productPrice'", TextView.class);
    target.productDescription = Utils.findRequiredViewAsType(source, R.id.product_desc, "field 'productDescription'", TextView.class);
    target.txt_total = Utils.findRequiredViewAsType(source, R.id.summary, "field 'txt_total'", TextView.class);
    target.edt_quantity = Utils.findRequiredViewAsType(source, R.id.et_quantity, "field 'edt_quantity'", EditText.class);
    target.payment_option = Utils.findRequiredViewAsType(source, R.id.buyer_readiness, "field 'payment_option'", Spinner.class);
    target.edt_message = Utils.findRequiredViewAsType(source, R.id.et_message, "field 'edt_message'", EditText.class);
    target.edt_availability_date = Utils.findRequiredViewAsType(source, R.id.availability_date, "field 'edt_availability_date'", EditText.class);
    target.edt_availability_time = Utils.findRequiredViewAsType(source, R.id.availability_time, "field 'edt_availability_time'", EditText.class);
    target.edt_credit_period = Utils.findRequiredViewAsType(source, R.id.credeit_period, "field 'edt_credit_period'", EditText.class);
    target.img_view_1 = Utils.findRequiredViewAsType(source, R.id.choiceItemImg, "field 'img_view_1'", ImageView.class);
    target.img_view_2 = Utils.findRequiredViewAsType(source, R.id.choiceItemImg2, "field 'img_view_2'", ImageView.class);
    target.img_view_3 = Utils.findRequiredViewAsType(source, R.id.choiceItemImg3, "field 'img_view_3'", ImageView.class);
    target.img_view_4 = Utils.findRequiredViewAsType(source, R.id.choiceItemImg4, "field 'img_view_4'", ImageView.class);
    target.vessel_number = Utils.findRequiredViewAsType(source, R.id.edt_vessel_number, "field 'vessel_number'", EditText.class);
    target.offer_price = Utils.findRequiredViewAsType(source, R.id.et_offer_price, "field 'offer_price'", EditText.class);
    target.prod_details = Utils.findRequiredViewAsType(source, R.id.prod_details, "field 'prod_details'", TextView.class);
    target.dateLayout = Utils.findRequiredViewAsType(source, R.id.availability_date_layout, "field 'dateLayout'", TextInputLayout.class);
    target.edt_order_validity_days = Utils.findRequiredViewAsType(source, R.id.order_validty_days, "field 'edt_order_validity_days'", EditText.class);
    target.order_validity_days_time = Utils.findRequiredViewAsType(source, R.id.order_validty_days_time, "field 'order_validity_days_time'", TextView.class);
    target.orderCompanySpinner = Utils.findRequiredViewAsType(source, R.id.order_company, "field 'orderCompanySpinner'", Spinner.class);
    target.edt_delivery_pickup_location = Utils.findRequiredViewAsType(source, R.id.delivery_pickup_location, "field 'edt_delivery_pickup_location'", EditText.class);
    // This button has no target field, so only the plain View is looked up and the description
    // names the method instead.
    view = Utils.findRequiredView(source, R.id.btn_signup_submit, "method 'submit'");
    view7f0a0115 = view;
    // DebouncingOnClickListener ignores a further click that arrives before the current one is
    // handled, so a quick double tap calls target.submit() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    BuyerNewOrderActivity target = this.target;
    // Guards against unbinding twice: target is cleared on the next line, so any second call
    // always ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 25 view fields are cleared so the activity no longer holds its views; any later read of
    // them in the activity gets null.
    target.rv_root = null;
    target.productName = null;
    target.productFarmer = null;
    target.productQuantity = null;
    target.productPrice = null;
    target.productDescription = null;
    target.txt_total = null;
    target.edt_quantity = null;
    target.payment_option = null;
    target.edt_message = null;
    target.edt_availability_date = null;
    target.edt_availability_time = null;
    target.edt_credit_period = null;
    target.img_view_1 = null;
    target.img_view_2 = null;
    target.img_view_3 = null;
    target.img_view_4 = null;
    target.vessel_number = null;
    target.offer_price = null;
    target.prod_details = null;
    target.dateLayout = null;
    target.edt_order_validity_days = null;
    target.order_validity_days_time = null;
    target.orderCompanySpinner = null;
    target.edt_delivery_pickup_location = null;

    // The anonymous listener captures target, so leaving it on the button would keep the activity
    // reachable from the view; removing it and dropping the reference completes the release.
    view7f0a0115.setOnClickListener(null);
    view7f0a0115 = null;
  }
}
