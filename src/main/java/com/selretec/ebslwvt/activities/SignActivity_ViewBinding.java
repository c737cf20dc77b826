/*
 * Attaches SignActivity's view fields by looking up each id in a source view with Butterknife's
 * Utils. Each lookup fails if the view is missing or, for typed lookups, has the wrong class. The
 * one-argument constructor uses the activity's window decor view as the source, so it needs the
 * content view to be set first. unbind nulls the target link and every bound field.
 */
package com.selretec.ebslwvt.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selretec.ebslwvt.R;
import com.kyanogen.signatureview.SignatureView;

public class SignActivity_ViewBinding implements Unbinder {
  private SignActivity target;

  public SignActivity_ViewBinding(SignActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignActivity_ViewBinding(SignActivity target, View source) {
    this.target = target;

    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'btnSave'", Button.class);
    target.btnClear = Utils.findRequiredViewAsType(source, R.id.btnClear, "field 'btnClear'", Button.class);
    target.btnChangePenColor = Utils.findRequiredViewAsType(source, R.id.btnChangePenColor, "field 'btnChangePenColor'", Button.class);
    target.signatureView = Utils.findRequiredViewAsType(source, R.id.signature_view, "field 'signatureView'", SignatureView.class);
    target.imgSignature = Utils.findRequiredViewAsType(source, R.id.imgSignature, "field 'imgSignature'", ImageView.class);
    // Bound as a plain View, so no class check is made for this one.
    target.previewSelectedColor = Utils.findRequiredView(source, R.id.preview_selected_color, "field 'previewSelectedColor'");
    target.btnDownload = Utils.findRequiredViewAsType(source, R.id.btnDownload, "field 'btnDownload'", Button.class);
  }

  @Override
  public void unbind() {
    SignActivity target = this.target;
    // The target link is cleared first, so a second unbind is detected and throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSave = null;
    target.btnClear = null;
    target.btnChangePenColor = null;
    target.signatureView = null;
    target.imgSignature = null;
    target.previewSelectedColor = null;
    target.btnDownload = null;
  }
}
