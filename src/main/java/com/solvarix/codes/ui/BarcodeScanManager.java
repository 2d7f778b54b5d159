/*
 * Adapts the journeyapps CaptureManager so that a decoded barcode goes to a listener rather than
 * ending the scan activity with a result.
 */
package com.solvarix.codes.ui;

import android.app.Activity;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class BarcodeScanManager extends CaptureManager {

  public interface ScanResultListener {
    void onBarcodeScanned(String text, String format);
  }

  private final ScanResultListener listener;

  public BarcodeScanManager(Activity activity, DecoratedBarcodeView barcodeView,
      ScanResultListener listener) {
    super(activity, barcodeView);
    this.listener = listener;
  }

  @Override protected void returnResult(BarcodeResult result) {
    // Wraps the result in the intent that CaptureManager would return, then parses it back as an
    // OK activity result. This gives the listener the same contents and format name a normal scan
    // result carries.
    final IntentResult format =
        IntentIntegrator.parseActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK,
            CaptureManager.resultIntent(result, null));
    listener.onBarcodeScanned(format.getContents(), format.getFormatName());
  }
}
