/*
 * Connects PasscodeForResultActivity to its layout through ButterKnife's Unbinder contract. The
 * constructor looks up each required view under source and stores it in the activity's fields. It
 * also attaches DebouncingOnClickListener wrappers that forward clicks to the matching activity
 * methods. The clickable views are kept in this object as well, so unbind can detach their
 * listeners and drop every reference; after that, a second unbind throws.
 */
package com.selretec.ebslwvt.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.utils.PassCodeView;

public class PasscodeForResultActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private PasscodeForResultActivity target;

  /**
   * Held so unbind can remove its click listener. The activity's ivVisibility field points at the
   * same view.
   */
  private View ivVisibilityView;

  /**
   * The button views have no field in the activity, so these references are the only way unbind
   * can reach them to clear their listeners.
   */
  private View btnOneView;

  private View btnTwoView;

  private View btnThreeView;

  private View btnFourView;

  private View btnFiveView;

  private View btnSixView;

  private View btnSevenView;

  private View btnEightView;

  private View btnNineView;

  private View btnZeroView;

  private View btnBackView;

  public PasscodeForResultActivity_ViewBinding(PasscodeForResultActivity target) {
    // Uses the window's decor view as the search root. All bound ids must therefore already be in
    // the content view, which holds because the activity binds after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public PasscodeForResultActivity_ViewBinding(final PasscodeForResultActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type. The string
    // names the field in that error message.
    target.clRootview = Utils.findRequiredViewAsType(source, R.id.cl_rootview, "field 'clRootview'", NestedScrollView.class);
    target.passCodeView = Utils.findRequiredViewAsType(source, R.id.pv_passcode, "field 'passCodeView'", PassCodeView.class);
    target.tvPasscodeIntro = Utils.findRequiredViewAsType(source, R.id.pv_intro, "field 'tvPasscodeIntro'", TextView.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", AppCompatButton.class);
    // The view is found once and used for both the field and the click handler, so the cast is a
    // separate step.
    view = Utils.findRequiredView(source, R.id.iv_visibility, "field 'ivVisibility' and method 'visibilityChange'");
    target.ivVisibility = Utils.castView(view, R.id.iv_visibility, "field 'ivVisibility'", ImageView.class);
    ivVisibilityView = view;
    // The debouncing listener ignores further clicks until its re-enable, posted to the main
    // thread, has run. Fast repeated taps within one pass therefore toggle visibility only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.visibilityChange();
      }
    });
    // Digit buttons are found by id without a cast, because only their click listeners are needed.
    view = Utils.findRequiredView(source, R.id.btn_one, "method 'clickedOne'");
    btnOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedOne();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_two, "method 'clickedTwo'");
    btnTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedTwo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_three, "method 'clickedThree'");
    btnThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedThree();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_four, "method 'clickedFour'");
    btnFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedFour();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_five, "method 'clickedFive'");
    btnFiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedFive();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_six, "method 'clickedSix'");
    btnSixView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedSix();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_seven, "method 'clickedSeven'");
    btnSevenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedSeven();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_eight, "method 'clickedEight'");
    btnEightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedEight();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_nine, "method 'clickedNine'");
    btnNineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedNine();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_zero, "method 'clickedZero'");
    btnZeroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedZero();
      }
    });
    // Backspace is bound the same way as the digit buttons, so its taps are debounced too.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickedBackSpace'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedBackSpace();
      }
    });
  }

  @Override
  public void unbind() {
    PasscodeForResultActivity target = this.target;
    // A second unbind fails here instead of dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the bound views so they no longer point into the old
    // layout.
    target.clRootview = null;
    target.passCodeView = null;
    target.tvPasscodeIntro = null;
    target.btnSave = null;
    target.ivVisibility = null;

    // Each listener is removed before its view reference is dropped. Every stored view is used
    // here once more, so the constructor must have completed.
    ivVisibilityView.setOnClickListener(null);
    ivVisibilityView = null;
    btnOneView.setOnClickListener(null);
    btnOneView = null;
    btnTwoView.setOnClickListener(null);
    btnTwoView = null;
    btnThreeView.setOnClickListener(null);
    btnThreeView = null;
    btnFourView.setOnClickListener(null);
    btnFourView = null;
    btnFiveView.setOnClickListener(null);
    btnFiveView = null;
    btnSixView.setOnClickListener(null);
    btnSixView = null;
    btnSevenView.setOnClickListener(null);
    btnSevenView = null;
    btnEightView.setOnClickListener(null);
    btnEightView = null;
    btnNineView.setOnClickListener(null);
    btnNineView = null;
    btnZeroView.setOnClickListener(null);
    btnZeroView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
