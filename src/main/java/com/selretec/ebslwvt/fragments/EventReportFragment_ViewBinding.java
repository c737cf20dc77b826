/*
 * Binds EventReportFragment's eleven view fields to its layout and sends three widget events back
 * to the fragment. Item selection on the cpg spinner goes to SpinnerItemSelected with the chosen
 * position. Debounced clicks on the submit and signature buttons go to proceed() and
 * getSignature(). Each view that carries a listener is also kept in a field here so unbind() can
 * detach it. unbind() nulls the fragment's fields first and then the listeners, and it may run
 * only once per binding.
 */
package com.selretec.ebslwvt.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selretec.ebslwvt.R;
import com.google.android.material.textfield.TextInputEditText;

public class EventReportFragment_ViewBinding implements Unbinder {
  private EventReportFragment target;

  /**
   * These views hold listeners and are kept so unbind() can remove them.
   */
  private View view7f0a0189;

  private View view7f0a0105;

  private View view7f0a00f8;

  public EventReportFragment_ViewBinding(final EventReportFragment target, View source) {
    this.target = target;

    View view;
    target.edt_title = Utils.findRequiredViewAsType(source, R.id.event_title, "field 'edt_title'", TextInputEditText.class);
    target.edt_participants = Utils.findRequiredViewAsType(source, R.id.participants, "field 'edt_participants'", TextInputEditText.class);
    target.edt_desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'edt_desc'", TextInputEditText.class);
    target.extGroupSpinner = Utils.findRequiredViewAsType(source, R.id.ext_group, "field 'extGroupSpinner'", Spinner.class);
    target.moduleSpinner = Utils.findRequiredViewAsType(source, R.id.training_module, "field 'moduleSpinner'", Spinner.class);
    target.topicsSpinner = Utils.findRequiredViewAsType(source, R.id.training_module_topic, "field 'topicsSpinner'", Spinner.class);
    target.SignaturePreview = Utils.findRequiredViewAsType(source, R.id.signature_view, "field 'SignaturePreview'", ImageView.class);
    // cpg_spinner both fills a field and takes a listener, so it is found once as a plain View and
    // then cast; castView throws if it is not a Spinner.
    view = Utils.findRequiredView(source, R.id.cpg_spinner, "field 'cpgSpinner' and method 'SpinnerItemSelected'");
    target.cpgSpinner = Utils.castView(view, R.id.cpg_spinner, "field 'cpgSpinner'", Spinner.class);
    view7f0a0189 = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position p2 is passed on, and the row view and row id are dropped; castParam
        // checks that the AdapterView is a Spinner before the call.
        target.SpinnerItemSelected(Utils.castParam(p0, "onItemSelected", 0, "SpinnerItemSelected", 0, Spinner.class), p2);
      }

      // A cleared selection does not reach the fragment.
      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.edt_trainer = Utils.findRequiredViewAsType(source, R.id.training_trainer, "field 'edt_trainer'", TextInputEditText.class);
    target.edt_sign_leader = Utils.findRequiredViewAsType(source, R.id.sign_leader_name, "field 'edt_sign_leader'", TextInputEditText.class);
    target.edt_sign_leader_role = Utils.findRequiredViewAsType(source, R.id.sign_leader_role, "field 'edt_sign_leader_role'", TextInputEditText.class);
    // The local view is reused for each button, so the field copy is what keeps this reference
    // after the local is overwritten.
    view = Utils.findRequiredView(source, R.id.bt_submit, "method 'proceed'");
    view7f0a0105 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not
    // call proceed() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.proceed();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_get_signature, "method 'getSignature'");
    view7f0a00f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getSignature();
      }
    });
  }

  @Override
  public void unbind() {
    EventReportFragment target = this.target;
    // target is nulled right after this check, so calling unbind() again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_title = null;
    target.edt_participants = null;
    target.edt_desc = null;
    target.extGroupSpinner = null;
    target.moduleSpinner = null;
    target.topicsSpinner = null;
    target.SignaturePreview = null;
    target.cpgSpinner = null;
    target.edt_trainer = null;
    target.edt_sign_leader = null;
    target.edt_sign_leader_role = null;

    ((AdapterView<?>) view7f0a0189).setOnItemSelectedListener(null);
    // Each view field is nulled only after its listener has been removed, so the binding keeps no
    // reference into the torn-down layout.
    view7f0a0189 = null;
    view7f0a0105.setOnClickListener(null);
    view7f0a0105 = null;
    view7f0a00f8.setOnClickListener(null);
    view7f0a00f8 = null;
  }
}
