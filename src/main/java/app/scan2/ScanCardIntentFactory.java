/*
 * Builds an intent that opens the card scanning activity and carries a ScanCardOptions extra. The
 * options enable scanning of card number, expiry and name and leave the flash off. The fields
 * start with those values and nothing in the class changes them, so every intent carries the same
 * options.
 */
package app.scan2;

import android.content.Context;
import android.content.Intent;

import app.cardscan.ScanCardOptions;
import cards.pay.paycardsrecognizer.sdk.ui.ScanCardActivity;

public final class ScanCardIntentFactory {

    private final Context context;
    private boolean enableCardNumber = true;
    private boolean enableExpiry = true;
    private boolean enableName = true;
    private boolean enableFlash = false;

    public ScanCardIntentFactory(Context context) {
        this.context = context;
    }

    public Intent createScanIntent() {
        Intent scanIntent = new Intent(context, ScanCardActivity.class);
        ScanCardOptions scanCardOptions = new ScanCardOptions(
                enableCardNumber, enableExpiry, enableName, enableFlash);
        scanIntent.putExtra("cards.pay.paycardsrecognizer.sdk.ui.ScanCardActivity.SCAN_CARD_REQUEST", scanCardOptions);
        return scanIntent;
    }
}
