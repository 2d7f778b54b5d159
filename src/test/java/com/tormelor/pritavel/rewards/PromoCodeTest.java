/*
 * Drives the promo code screen through its apply button and checks both the heading of the result
 * dialog and the offer responses the stub server stores. submit() enters a code, waits for the
 * result dialog fragment, reads its heading and dismisses it, so several codes can be sent in turn
 * on one screen. responsesTo() counts the server's stored responses for an offer, which shows
 * whether a code took effect.
 */
package com.tormelor.pritavel.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.olo.pritavel.R;
import com.tormelor.pritavel.promocode.PromoCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Servers;
import testsupport.SignIn;

/** A promo code entered on the More tab's promo screen, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class PromoCodeTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Servers.restart();
        app = RuntimeEnvironment.getApplication();
        SignIn.member();
    }

    /**
     * Counts the stored offer responses whose offer_id matches; an offer with none gives 0.
     */
    private static long responsesTo(int offerId) {
        long n = 0;
        for (JsonElement e : Servers.loyalty().data.getAsJsonObject("rewards").getAsJsonArray("offer_responses")) {
            if (e.getAsJsonObject().get("offer_id").getAsInt() == offerId) {
                n++;
            }
        }
        return n;
    }

    private static String submit(PromoCodeActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.promo_code_edit_text)).setText(code);
        screen.findViewById(R.id.apply_button).performClick();
        // Waits in two steps because the fragment is added before its dialog is created.
        Servers.await(() -> screen.getSupportFragmentManager().findFragmentByTag("PromoCodeResultDialogFragment") != null);
        DialogFragment result = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("PromoCodeResultDialogFragment");
        Servers.await(() -> result.getDialog() != null);
        String heading = ((TextView) result.getDialog().findViewById(R.id.heading_text_view)).getText().toString();
        result.dismiss();
        // Idling the main looper completes the dismissal, so the next submit cannot find this
        // result fragment under the same tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return heading;
    }

    @Test
    public void aKnownCodeAddsItsOfferOnceAndAnEmptyOrUnknownCodeIsRefused() {
        // MoreFragment starts the screen with a plain explicit intent for a result
        PromoCodeActivity screen = Robolectric.buildActivity(PromoCodeActivity.class,
                new Intent(app, PromoCodeActivity.class)).setup().get();
        TextInputLayout field = screen.findViewById(R.id.promo_code_text_input_layout);

        // With the field empty the click is refused on the screen: the input layout shows the
        // missing-code error and no result dialog is added.
        screen.findViewById(R.id.apply_button).performClick();
        assertEquals(app.getString(R.string.promo_code_missing), String.valueOf(field.getError()));
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("PromoCodeResultDialogFragment"));

        assertEquals(app.getString(R.string.promo_error_heading), submit(screen, "NOSUCHCODE"));
        assertEquals(0, responsesTo(713));

        // A known code gives the success heading and one stored response for offer 713.
        assertEquals(app.getString(R.string.promo_success_heading), submit(screen, "freedrink"));
        assertEquals(1, responsesTo(713));

        // the server takes a code once per member
        assertEquals(app.getString(R.string.promo_error_heading), submit(screen, "FREEDRINK"));
        // The count stays at 1, though this code differs from the accepted one only in letter
        // case.
        assertEquals(1, responsesTo(713));
        // The log shows the client did POST to the offer responses endpoint.
        assertTrue(Servers.loyalty().log.stream().anyMatch(l -> l.startsWith("POST /api/offers/responses")));
    }
}
