/*
 * Connects CvtfProductCheckoutActivity's annotated view fields and its submit click to the views
 * under a root view. The one-argument constructor uses the activity's window decor view as that
 * root. The two-argument constructor looks up each id and fails if a view is missing or has the
 * wrong type. unbind nulls those fields and removes the click listener; calling it a second time
 * throws.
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

public class CvtfProductCheckoutActivity_ViewBinding implements Unbinder {
  private CvtfProductCheckoutActivity target;

  /**
   * Kept so that unbind can remove the listener it installed.
   */
  private View submitView;

  public CvtfProductCheckoutActivity_ViewBinding(CvtfProductCheckoutActivity target) {
    // The decor view holds the whole window hierarchy, so every content id is reachable from it.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Only the annotated fields are set here; the verification dialog's views are looked up
   * separately in showVerificationDialog.
   */
  public CvtfProductCheckoutActivity_ViewBinding(final CvtfProductCheckoutActivity target,
      View source) {
    this.target = target;

    target.rv_root = Utils.findRequiredViewAsType(source, R.id.content, "field 'rv_root'", LinearLayout.class);
    target.productName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'productName'", TextView.class);
    target.productFarmer = Utils.findRequiredViewAsType(source, R.id.product_farmer, "field 'productFarmer'", TextView.class);
    target.productQuantity = Utils.findRequiredViewAsType(source, R.id.product_quantity, "field 'productQuantity'", TextView.class);
    target.productPrice = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'productPrice'", TextView.class);
    target.buyerTypeSpinner = Utils.findRequiredViewAsType(source, R.id.buyer_type_spinner, "field 'buyerTypeSpinner'", Spinner.class);
    target.buyerSpinner = Utils.findRequiredViewAsType(source, R.id.buyer_spinner, "field 'buyerSpinner'", Spinner.class);
    target.saleQuantity = Utils.findRequiredViewAsType(source, R.id.et_quantity_kgs, "field 'saleQuantity'", EditText.class);
    target.salePrice = Utils.findRequiredViewAsType(source, R.id.agreed_price, "field 'salePrice'", EditText.class);
    target.productDescription = Utils.findRequiredViewAsType(source, R.id.product_desc, "field 'productDescription'", TextView.class);
    target.buyerMessage = Utils.findRequiredViewAsType(source, R.id.buyer_message, "field 'buyerMessage'", TextView.class);
    target.img_view_1 = Utils.findRequiredViewAsType(source, R.id.choiceItemImg, "field 'img_view_1'", ImageView.class);
    target.img_view_2 = Utils.findRequiredViewAsType(source, R.id.choiceItemImg2, "field 'img_view_2'", ImageView.class);
    target.img_view_3 = Utils.findRequiredViewAsType(source, R.id.choiceItemImg3, "field 'img_view_3'", ImageView.class);
    target.img_view_4 = Utils.findRequiredViewAsType(source, R.id.choiceItemImg4, "field 'img_view_4'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_signup_submit, "method 'submit'");
    submitView = view;
    // The debouncing listener drops rapid repeated taps, so one tap does not run submit and open
    // two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    CvtfProductCheckoutActivity target = this.target;
    // A null target marks bindings already cleared, which guards against a double unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_root = null;
    target.productName = null;
    target.productFarmer = null;
    target.productQuantity = null;
    target.productPrice = null;
    target.buyerTypeSpinner = null;
    target.buyerSpinner = null;
    target.saleQuantity = null;
    target.salePrice = null;
    target.productDescription = null;
    target.buyerMessage = null;
    target.img_view_1 = null;
    target.img_view_2 = null;
    target.img_view_3 = null;
    target.img_view_4 = null;

    // Removing the listener drops the anonymous class's hold on the activity.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
