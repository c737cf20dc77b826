package com.selretec.ebslwvt.activities;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The capture screen CvtfProductCheckoutActivity hands to its IntentIntegrator: zxing's camera
 * scanner, whose result (the scanned code) comes back to the caller as an activity result.
 */
public class BarcodeScannerActivity extends CaptureActivity {
}
