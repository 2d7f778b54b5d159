/*
 * Shows a camera barcode scanner and returns the text of a QR or Code 128 code to its caller as a
 * result extra. Setup in onCreate builds the scan manager and starts decoding, while a tag-found
 * or newly added CameraPermissionFragment checks camera permission on every onStart. Grant resumes
 * the camera view; denial shows a rationale dialog whose button closes the activity. Pause,
 * destroy and save-state calls are forwarded to the manager.
 */
package com.tormelor.pritavel.olo.order.review;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.helpers.DialogHelper;

import com.solvarix.codes.ui.BarcodeScanManager;
import com.solvarix.uikit.application.BaseActivity;
import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.olo.pritavel.R;

import permission.CameraPermissionFragment;

public class PritaVelCodeScanActivity extends BaseActivity implements BarcodeScanManager.ScanResultListener, CameraPermissionFragment.CameraPermissionCallback {

    private BarcodeScanManager capture_manager;
    private DecoratedBarcodeView barcodeScannerView;
    private CameraPermissionFragment mPermissionsFragment;

    private void addPermissionFragment() {
        // Looking the fragment up by tag first means a recreated activity reuses the restored
        // fragment instead of adding a second copy.
        mPermissionsFragment = (CameraPermissionFragment) getSupportFragmentManager().findFragmentByTag(CameraPermissionFragment.TAG);
        if (mPermissionsFragment == null) {
            mPermissionsFragment = new CameraPermissionFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(mPermissionsFragment, CameraPermissionFragment.TAG)
                    .commit();
        }
    }

    @Override
    public void onCameraPermissionGranted() {
        // The camera preview is resumed only here, after permission is confirmed.
        barcodeScannerView.resume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pritavel_scan_coupon);

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        barcodeScannerView = (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);
        // The status text is cleared and centred only when both the view and its status view
        // exist.
        if (barcodeScannerView != null && barcodeScannerView.getStatusView() != null) {
            barcodeScannerView.setStatusText("");
            barcodeScannerView.getStatusView().setGravity(Gravity.CENTER_HORIZONTAL);
        }

        // The activity is passed as the result listener, so decoded codes come back through
        // onBarcodeScanned.
        capture_manager = new BarcodeScanManager(this, barcodeScannerView, this);
        // The intent and saved state are applied before decode starts, so a restored scan setup is
        // in place first.
        capture_manager.initializeFromIntent(getIntent(), savedInstanceState);

        capture_manager.decode();

        addPermissionFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        capture_manager.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The activity gets the key first; the scanner view sees it only when the activity did not
        // consume it.
        return super.onKeyDown(keyCode, event) || barcodeScannerView.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        capture_manager.onPause();
    }

    @Override
    public void onBarcodeScanned(String contents, String formatName) {
        // Scanning is paused before the format check. For any other format nothing is returned and
        // the activity stays open.
        capture_manager.onPause();
        // Only QR and Code 128 results are handed back as coupon codes
        if (BarcodeFormat.QR_CODE.toString().equals(formatName) || BarcodeFormat.CODE_128.toString().equals(formatName)) {
            Intent data = new Intent();
            // This key must match the one PritaVelCouponCodeFragment.onScanResult reads.
            data.putExtra("scanned_coupon_key", contents);
            setResult(AppCompatActivity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onCameraPermissionDenied() {
        DialogHelper.showDialog(
                this,
                "",
                getString(R.string.permission_camera_rationale),
                getString(R.string.ok),
                (dialogInterface, i) -> finishAfterRationale(dialogInterface, i));
    }

    /**
     * Any press on the rationale dialog's button closes the scanner without calling setResult, so
     * the caller receives a cancelled result.
     */
    private void finishAfterRationale(DialogInterface dialog, int which) {
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onCreate has set the fragment, so it is never null here; permission is
        // rechecked each time the activity starts.
        mPermissionsFragment.checkPermission();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Hands the manager the bundle so its state can be restored through initializeFromIntent
        // on recreation.
        capture_manager.onSaveInstanceState(outState);
    }
}
