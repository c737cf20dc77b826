/*
 * Connects an ErrorReportingFragment to its inflated layout. The constructor looks up five
 * required views by id, stores them in the fragment's fields, and attaches a debounced click
 * listener to the submit button that calls proceed(). unbind() reverses this exactly once: it
 * clears those fields and detaches the listener, and any later call throws.
 */
package com.selretec.ebslwvt.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selretec.ebslwvt.R;

public class ErrorReportingFragment_ViewBinding implements Unbinder {
  private ErrorReportingFragment target;

  /**
   * This keeps the submit view so unbind() can remove the listener from the same view it was added
   * to.
   */
  private View view7f0a0105;

  public ErrorReportingFragment_ViewBinding(final ErrorReportingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if source lacks the id or the view has another type, so a
    // layout that drops or changes an id fails here at bind time.
    target.edt_subject = Utils.findRequiredViewAsType(source, R.id.feedback_subject, "field 'edt_subject'", EditText.class);
    target.edt_message = Utils.findRequiredViewAsType(source, R.id.feedback_message, "field 'edt_message'", EditText.class);
    target.content_area = Utils.findRequiredViewAsType(source, R.id.content_area, "field 'content_area'", LinearLayout.class);
    target.feedback_received = Utils.findRequiredViewAsType(source, R.id.feedback_received, "field 'feedback_received'", LinearLayout.class);
    target.spinner_issue_type = Utils.findRequiredViewAsType(source, R.id.spinner_issue_type, "field 'spinner_issue_type'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.bt_submit, "method 'proceed'");
    view7f0a0105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.proceed();
      }
    });
  }

  @Override
  public void unbind() {
    ErrorReportingFragment target = this.target;
    // this.target serves as the bound flag and is nulled next, so a second unbind() fails at this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_subject = null;
    target.edt_message = null;
    target.content_area = null;
    target.feedback_received = null;
    target.spinner_issue_type = null;

    // Clearing the listener drops the anonymous class's hold on the fragment through the button.
    view7f0a0105.setOnClickListener(null);
    view7f0a0105 = null;
  }
}
