package com.selretec.ebslwvt.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.kyanogen.signatureview.SignatureView;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.utils.Toaster;

/**
 * Takes a signature: the user signs on the pad, and Save stores the drawing in the device's
 * pictures and hands its content Uri back to the caller as the result. Download stores a copy
 * without leaving the screen.
 */
public class SignActivity extends AppCompatActivity {

    Button btnSave;
    Button btnClear;
    Button btnChangePenColor;
    SignatureView signatureView;
    ImageView imgSignature;
    View previewSelectedColor;
    Button btnDownload;

    private final int[] penColors = {Color.BLACK, Color.BLUE, Color.RED};
    private int penColor = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        ButterKnife.bind(this);
        setTitle(R.string.sign_title);

        previewSelectedColor.setBackgroundColor(signatureView.getPenColor());
        // Before API 29, storing a picture needs the storage permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

        btnChangePenColor.setOnClickListener(v -> {
            penColor = (penColor + 1) % penColors.length;
            signatureView.setPenColor(penColors[penColor]);
            previewSelectedColor.setBackgroundColor(penColors[penColor]);
        });

        btnClear.setOnClickListener(v -> {
            signatureView.clearCanvas();
            imgSignature.setImageBitmap(null);
        });

        btnSave.setOnClickListener(v -> {
            Uri uri = storeSignature();
            if (uri != null) {
                setResult(RESULT_OK, new Intent().setData(uri));
                finish();
            }
        });

        btnDownload.setOnClickListener(v -> {
            if (storeSignature() != null) {
                Toaster.show(signatureView, getString(R.string.signature_saved));
            }
        });
    }

    /** Stores the drawing in the device's pictures; null (with a message) if none was drawn or it failed. */
    private Uri storeSignature() {
        if (signatureView.isBitmapEmpty()) {
            Toaster.show(signatureView, getString(R.string.signature_required));
            return null;
        }
        Bitmap bitmap = signatureView.getSignatureBitmap();
        imgSignature.setImageBitmap(bitmap);
        String url = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap,
                "signature_" + System.currentTimeMillis(), getString(R.string.sign_title));
        if (url == null) {
            Toaster.show(signatureView, getString(R.string.error_occured));
            return null;
        }
        return Uri.parse(url);
    }
}
