/*
 * Robolectric test of CodeScannerActivity, reached through its manifest action. Scanning is
 * simulated by handing text straight to the BarcodeView's private decoder callback. Each scan's
 * outcome is read from the latest showing dialog, and the member's points from the stub loyalty
 * server. Between scans the dialog is dismissed so that the next wait sees only a new message.
 */
package com.tormelor.pritavel.activities;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.CaptureManager;
import com.google.zxing.client.android.BeepManager;
import com.solvarix.codes.ui.CodeScannerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import app.referral.AppKeys;
import testsupport.Servers;
import testsupport.SignIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A scanned loyalty code is sent and accepted once; an unknown or used code shows the server's message. */
@RunWith(RobolectricTestRunner.class)
public class CodeScannerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Servers.restart();
        app = RuntimeEnvironment.getApplication();
        // The camera permission is granted before any scanner activity is built.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        SignIn.member();
    }

    /**
     * Hands the decoder's callback a read, as the camera would. The read's beep is the device's
     * part (no sound under the test runner), so it is turned off.
     */
    private static void scan(CodeScannerActivity<?, ?> activity, String text) throws Exception {
        // The test reaches private fields by name: scanManager, CaptureManager.beepManager and
        // BarcodeView.callback. Renaming any of them makes getDeclaredField throw
        // NoSuchFieldException.
        Field manager = CodeScannerActivity.class.getDeclaredField("scanManager");
        manager.setAccessible(true);
        Field beep = CaptureManager.class.getDeclaredField("beepManager");
        beep.setAccessible(true);
        ((BeepManager) beep.get(manager.get(activity))).setBeepEnabled(false);
        BarcodeView view = activity.findViewById(com.google.zxing.client.android.R.id.zxing_barcode_surface);
        Field field = BarcodeView.class.getDeclaredField("callback");
        field.setAccessible(true);
        BarcodeCallback callback = (BarcodeCallback) field.get(view);
        // The Result carries only the text and QR_CODE format; its raw bytes, result points and
        // the source image are null.
        callback.barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
    }

    private static String lastMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // This returns null unless the latest dialog is still showing, so a dismissed dialog's
        // message cannot satisfy the next await.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    private static int points() {
        // Points are read straight from the stub loyalty server's record for the signed-in
        // member's email.
        return Servers.loyalty().memberByEmail("ana@example.com").get("points").getAsInt();
    }

    @Test
    public void aScannedCodeEarnsItsPointsOnce() throws Exception {
        // setPackage limits resolution to this app, so the assertion shows that the app's own
        // manifest maps the qualified action to CodeScannerActivity.
        Intent intent = new Intent(AppKeys.qualifiedKey(app, "CODE_SCANNER")).setPackage(app.getPackageName());
        assertEquals(CodeScannerActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        CodeScannerActivity<?, ?> scanner = Robolectric.buildActivity(CodeScannerActivity.class, intent).setup().get();
        int before = points();

        scan(scanner, "TACO2026");
        // The first scan of "TACO2026" adds exactly 25 points to the starting balance.
        Servers.await(() -> "You earned 25 points".equals(lastMessage()));
        assertEquals(before + 25, points());
        // The dialog is dismissed so that lastMessage returns null until the next scan's dialog
        // appears.
        ShadowDialog.getLatestDialog().dismiss();

        scan(scanner, "TACO2026");
        Servers.await(() -> "This code has already been used".equals(lastMessage()));
        ShadowDialog.getLatestDialog().dismiss();
        // No dismiss comes first here; the await still waits until a new dialog with the
        // invalid-code text is the latest one.
        scan(scanner, "NOPE");
        Servers.await(() -> "This code is not valid".equals(lastMessage()));
        // Neither the repeated scan nor the unknown code changed the balance, which stays at
        // before plus 25.
        assertEquals(before + 25, points());
    }
}
