/*
 * Stand-in for the PayCards card recognizer's ScanCardActivity (the SDK is not served by any
 * registry here). There is no camera recognizer: the activity closes at once with
 * RESULT_CANCELED, so callers take their "scan cancelled" path and the card is typed instead.
 */
package cards.pay.paycardsrecognizer.sdk.ui;

import android.app.Activity;
import android.os.Bundle;

public class ScanCardActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
