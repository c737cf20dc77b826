/*
 * Connects FarmerPaymentAccountsActivity's annotated fields to views found by id under a root
 * view, and wires its two add buttons to bank() and mobile(). The one-argument constructor uses
 * the activity window's decor view as that root. unbind reverses the work and may run only once.
 */
package com.selretec.ebslwvt.activities.farmer;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selretec.ebslwvt.R;

public class FarmerPaymentAccountsActivity_ViewBinding implements Unbinder {
  private FarmerPaymentAccountsActivity target;

  /**
   * Kept so unbind can remove the click listener from the bank add button.
   */
  private View view7f0a00b0;

  /**
   * Kept so unbind can remove the click listener from the mobile add button.
   */
  private View view7f0a00b2;

  @UiThread
  public FarmerPaymentAccountsActivity_ViewBinding(FarmerPaymentAccountsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FarmerPaymentAccountsActivity_ViewBinding(final FarmerPaymentAccountsActivity target,
      View source) {
    this.target = target;

    View view;
    // Fails with the given description if the id is not in the layout; the same view is then cast
    // to Button for the field.
    view = Utils.findRequiredView(source, R.id.add_bank_details, "field 'btn_add_bank_details' and method 'bank'");
    target.btn_add_bank_details = Utils.castView(view, R.id.add_bank_details, "field 'btn_add_bank_details'", Button.class);
    view7f0a00b0 = view;
    // The debouncing listener drops repeated clicks in quick succession, so a double tap does not
    // open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bank();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_mobile_details, "field 'btn_add_mobile_details' and method 'mobile'");
    target.btn_add_mobile_details = Utils.castView(view, R.id.add_mobile_details, "field 'btn_add_mobile_details'", Button.class);
    view7f0a00b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mobile();
      }
    });
    target.card_mobile_details = Utils.findRequiredViewAsType(source, R.id.mobile_details_card, "field 'card_mobile_details'", CardView.class);
    target.card_bank_details = Utils.findRequiredViewAsType(source, R.id.bank_details_card, "field 'card_bank_details'", CardView.class);
    target.tv_bank_ac_name = Utils.findRequiredViewAsType(source, R.id.bank_ac_name, "field 'tv_bank_ac_name'", TextView.class);
    target.tv_bank_ac_num = Utils.findRequiredViewAsType(source, R.id.bank_ac_num, "field 'tv_bank_ac_num'", TextView.class);
    target.tv_mobile_provider = Utils.findRequiredViewAsType(source, R.id.mobile_provider, "field 'tv_mobile_provider'", TextView.class);
    target.tv_mobile_num = Utils.findRequiredViewAsType(source, R.id.mobile_num, "field 'tv_mobile_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FarmerPaymentAccountsActivity target = this.target;
    // A second call throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field and listener drops the references between the activity and its views.
    target.btn_add_bank_details = null;
    target.btn_add_mobile_details = null;
    target.card_mobile_details = null;
    target.card_bank_details = null;
    target.tv_bank_ac_name = null;
    target.tv_bank_ac_num = null;
    target.tv_mobile_provider = null;
    target.tv_mobile_num = null;

    view7f0a00b0.setOnClickListener(null);
    view7f0a00b0 = null;
    view7f0a00b2.setOnClickListener(null);
    view7f0a00b2 = null;
  }
}
