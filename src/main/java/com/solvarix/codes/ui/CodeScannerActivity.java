/*
 * Scans barcodes with the camera and submits each one as a code through the presenter, then shows
 * the outcome in dialogs. onCreate reads the launch extras, arms the scanner and adds a headless
 * camera-permission fragment. onStart asks that fragment to check permission, and a grant resumes
 * the camera view. A scan passes an optional format filter before submitCode sends it as a lottery
 * ticket or a plain code. Dialog buttons re-arm decoding or finish the activity, and the embedded
 * callbacks act only after bdsDelay milliseconds.
 */
package com.solvarix.codes.ui;

import com.olo.pritavel.R;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;

import app.codes.CodesPresenter;
import app.codes.CodesView;
import app.helpers.DialogHelper;
import app.helpers.MapConverter;
import app.ids5.LayoutIds;
import app.ids5.ViewIds;
import app.challenge.ChallengeLauncher;
import app.util3.LocalBroadcastHelper;

import com.solvarix.challenges.core.model.Challenge;
import com.solvarix.codes.core.api.CodesParams;
import com.solvarix.codes.core.model.CodeData;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.uikit.architecture.mvp.BaseMvpActivity;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import permission.CameraPermissionFragment;

public class CodeScannerActivity<V extends CodesView, P extends CodesPresenter<V>>
    extends BaseMvpActivity<V, P>
    implements BarcodeScanManager.ScanResultListener, CodesView,
    CameraPermissionFragment.CameraPermissionCallback {

  private BarcodeScanManager scanManager;

  private DecoratedBarcodeView barcodeView;

  private CameraPermissionFragment permissionFragment;

  /**
   * From the system_lottery extra. When true, submitCode calls enterLotteryCode; otherwise it
   * calls enterCode.
   */
  private boolean systemLottery;
  /**
   * Sent as the id of every CodesParams. The default stays in place when the intent carries no
   * extras.
   */
  private String primaryId = "main_code";
  /**
   * Delay in milliseconds before showEmbedded and showNoEmbedded act.
   */
  private int bdsDelay = 3000;

  private ProgressDialog progressDialog;

  /**
   * When true, only scans whose format name appears in barcodeFormats are submitted. If the array
   * is null, every scan is rejected.
   */
  private boolean shouldFilterBarcode;
  private String[] barcodeFormats;

  /**
   * Created once in onCreate and shared by every result and message dialog. Any dialog needs
   * initListeners to have run first.
   */
  private DialogInterface.OnClickListener restartListener;
  private DialogInterface.OnClickListener finishListener;

  private void setUpScanner(Bundle savedInstanceState) {
    barcodeView = findViewById(ViewIds.viewId);
    // The status view is adjusted only when the layout has the barcode view and it has a status
    // view.
    if (barcodeView != null && barcodeView.getStatusView() != null) {
      barcodeView.getStatusView().setGravity(Gravity.CENTER_HORIZONTAL);
    }
    scanManager = new BarcodeScanManager(this, barcodeView, this);
    // Reads scanner settings from the launch intent and saved state. decode then arms recognition
    // for one barcode, and restartScanning calls it again for the next one.
    scanManager.initializeFromIntent(getIntent(), savedInstanceState);
    scanManager.decode();
  }

  private void initPermissionFragment() {
    // Reuses a fragment already registered under the tag, so recreating the activity does not add
    // a second permission fragment.
    permissionFragment =
        (CameraPermissionFragment) getSupportFragmentManager().findFragmentByTag(
            CameraPermissionFragment.TAG);
    if (permissionFragment == null) {
      permissionFragment = new CameraPermissionFragment();
      getSupportFragmentManager().beginTransaction()
          .add(permissionFragment, CameraPermissionFragment.TAG)
          .commit();
    }
  }

  private void initListeners() {
    restartListener = createRestartListener();
    finishListener = createFinishListener();
  }

  private void readIntentExtras() {
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      // These defaults match the field initializers, so a missing key behaves the same as a
      // missing bundle. barcodeFormats stays null when its key is absent.
      primaryId = bundle.getString("primary_id", "main_code");
      systemLottery = bundle.getBoolean("system_lottery");
      bdsDelay = bundle.getInt("bds_delay", 3000);
      shouldFilterBarcode = bundle.getBoolean("should_filter_barcode", false);
      barcodeFormats = bundle.getStringArray("barcode_array_format");
    }
  }

  /**
   * Uses an exact, case-sensitive match. For example, with formats {"QR_CODE"}, a scan reporting
   * "EAN_13" returns false and decoding is simply re-armed.
   */
  private boolean isFormatAllowed(String formatName) {
    if (barcodeFormats != null) {
      for (String format : barcodeFormats) {
        if (formatName.equals(format)) return true;
      }
      return false;
    } else {
      return false;
    }
  }

  /**-------------------------------------------------------------------------------------------
   * Impl
   *-------------------------------------------------------------------------------------------*/

  @Override
  public void onCameraPermissionGranted() {
    barcodeView.resume();
  }

  protected void submitCode(String code) {
    // Setting embed-prize asks for a response that may carry the _embedded challenge, which
    // showCodeResult relies on.
    final CodesParams params =
        new CodesParams.Builder().setId(primaryId).setEmbedPrize(true).build();
    if (systemLottery) {
      // A lottery code goes out as a ticket code with response method "scan". A normal code goes
      // out as the value.
      params.setTicketCode(code);
      params.setResponseMethod("scan");
      getPresenter().enterLotteryCode(params);
    } else {
      params.setValue(code);
      getPresenter().enterCode(params);
    }
  }

  @Override
  public void onBarcodeScanned(String text, String formatName) {
    scanManager.onResume();
    if (shouldFilterBarcode) {
      if (isFormatAllowed(formatName)) {
        setLoading(true, true);
        submitCode(text);
      } else {
        // A rejected format makes no request and shows no dialog. Scanning quietly restarts.
        restartScanning();
      }
    } else {
      setLoading(true, true);
      submitCode(text);
    }
  }

  @Override
  public void showNoEmbedded() {
    // new Handler() posts to the current thread's looper. After bdsDelay (3000 ms by default), the
    // presenter reloads the summary.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        getPresenter().loadSummary();
      }
    }, bdsDelay);
  }

  @Override
  public void onCameraPermissionDenied() {
    DialogHelper.showDialog(CodeScannerActivity.this, "",
        getString(R.string.camera_permission_denied), getString(R.string.close_button),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            finish();
          }
        });
  }

  @Override
  public void setLoading(boolean show, boolean primary) {
    // Created lazily once and made non-cancelable, so the user cannot dismiss it while a request
    // runs. The message changes on every call, even when hiding.
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(this);
      progressDialog.setCancelable(false);
      progressDialog.setIndeterminate(true);
    }
    if (primary) {
      progressDialog.setMessage(getString(R.string.loading_primary));
    } else {
      progressDialog.setMessage(getString(R.string.loading_secondary));
    }
    // Shows the dialog only when it is not already visible. Passing false dismisses it whatever
    // its state.
    if (show && !progressDialog.isShowing()) {
      progressDialog.show();
    } else if (!show) {
      progressDialog.dismiss();
    }
  }

  @Override
  protected P createPresenter() {
    //noinspection unchecked
    return (P) new CodesPresenter();
  }

  protected DialogInterface.OnClickListener createRestartListener() {
    return new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        restartScanning();
      }
    };
  }

  @Override
  public void showEmbedded() {
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        // The redemption broadcast also waits bdsDelay, like the summary reload.
        LocalBroadcastHelper.sendRedemptionEvent(CodeScannerActivity.this);
      }
    }, bdsDelay);
  }

  protected void restartScanning() {
    scanManager.decode();
  }

  protected DialogInterface.OnClickListener createFinishListener() {
    return new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        finish();
      }
    };
  }

  @Override
  protected int getContentLayoutId() {
    return LayoutIds.layoutId;
  }

  @Override
  public int getScreenName() {
    return R.string.screen_name;
  }

  @Override
  public void showCodeResult(BaseModel<CodeData> response) {
    // Turns the raw data map into CodeData. The message prefers the non-empty response_message and
    // falls back to the envelope's message, both when that field is empty and when conversion
    // yields null.
    CodeData codeData = MapConverter.fromMap(response.getData(), CodeData.class);
    final Challenge bds;
    String message;
    if (codeData != null) {
      bds = codeData.getEmbedded();
      message = TextUtils.isEmpty(codeData.getResponseMessage()) ? response.getMessage()
          : codeData.getResponseMessage();
    } else {
      message = response.getMessage();
      bds = null;
    }
    // With a challenge, the positive button re-arms scanning and then opens the challenge, while
    // the negative one only re-arms. Without one, retry re-arms and exit finishes the activity.
    if (bds != null) {
      DialogHelper.showYesNoDialogCancelable(this, getString(R.string.result_title), message,
          getString(R.string.view_challenge_button), getString(R.string.dismiss_button),
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              restartScanning();
              ChallengeLauncher.launch(CodeScannerActivity.this, false, 0, bds.getId(), false, bds);
            }
          }, restartListener, false);
    } else {
      DialogHelper.showYesNoDialogCancelable(this, getString(R.string.result_title), message,
          getString(R.string.retry_button), getString(R.string.exit_button), restartListener,
          finishListener, false);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    readIntentExtras();
    // scanManager is created only here. onPause, onSaveInstanceState and onDestroy call it without
    // a null check, so they depend on this step.
    setUpScanner(savedInstanceState);
    initListeners();
    initPermissionFragment();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    scanManager.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The barcode view gets each key first. Default handling runs only when the view does not
    // consume it.
    return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Hides any progress dialog left from a pending request before pausing the camera.
    setLoading(false, true);
    scanManager.onPause();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    scanManager.onSaveInstanceState(outState);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Runs on every start. The outcome comes back through onCameraPermissionGranted or
    // onCameraPermissionDenied.
    permissionFragment.checkPermission();
  }

  @Override
  public void showMessage(String text) {
    // Uses the same retry and exit choices as a result without a challenge, but with no title.
    DialogHelper.showYesNoDialogCancelable(this, "", text, getString(R.string.retry_button),
        getString(R.string.exit_button), restartListener, finishListener, false);
  }

}
