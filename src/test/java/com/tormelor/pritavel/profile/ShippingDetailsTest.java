/*
 * Robolectric test of the reward shipping form against a restarted stub loyalty server with a
 * signed-in member. The form is prefilled from the member's profile and first submitted empty to
 * collect the required-field errors. It is then filled, confirmed in a dialog, and its result
 * intent is parsed as JSON. Field values and errors are read through each ProfileEditText's inner
 * EditText or its TextInputLayout.
 */
package com.tormelor.pritavel.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.olo.pritavel.R;
import com.solvarix.profile.ui.shipping.ShippingDetailsActivity;
import com.solvarix.profile.ui.widgets.ProfileCountryStateSelector;
import com.solvarix.profile.ui.widgets.ProfileEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.referral.AppKeys;
import testsupport.Servers;
import testsupport.SignIn;
import testsupport.Views;

/**
 * The shipping address form for a reward, started with the intent
 * RequiredAttributeActivity.showAddressRequired sends.
 */
@RunWith(RobolectricTestRunner.class)
public class ShippingDetailsTest {

    /**
     * The application, used for resource strings and the qualified action name.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        Servers.restart();
        app = RuntimeEnvironment.getApplication();
        SignIn.member();
    }

    private static String text(ShippingDetailsActivity<?, ?> screen, int id) {
        // The text of the field's inner EditText.
        return ((ProfileEditText) screen.findViewById(id)).mEditText.getText().toString();
    }

    private static String error(ShippingDetailsActivity<?, ?> screen, int id) {
        View field = screen.findViewById(id);
        View layout = field.findViewById(R.id.profile_field_text_input_layout);
        // Fields with a TextInputLayout report errors there, and others fall back to the inner
        // EditText's own error. Null means no error is set.
        CharSequence error = layout instanceof TextInputLayout ? ((TextInputLayout) layout).getError()
                : ((ProfileEditText) field).mEditText.getError();
        return error == null ? null : error.toString();
    }

    /**
     * The member's profile fills the form; an empty required field shows its own error; a filled
     * form, once confirmed, ends the screen with the address as its result.
     */
    @Test
    public void shippingFormShowsTheProfileFlagsMissingFieldsAndReturnsTheAddress() {
        // The action comes from AppKeys.qualifiedKey with a primary_id of "505", and setClass
        // makes the intent explicit.
        Intent intent = new Intent(AppKeys.qualifiedKey(app, "REWARD_SHIPPING_DETAILS"))
                .putExtra("primary_id", "505").setClass(app, ShippingDetailsActivity.class);
        ShippingDetailsActivity<?, ?> screen = Robolectric.buildActivity(ShippingDetailsActivity.class, intent).setup().get();
        // The first name reaching "Ana" shows the profile fill has arrived.
        Servers.await(() -> "Ana".equals(text(screen, R.id.first_name)));
        assertEquals("Reyes", text(screen, R.id.last_name));

        // On an empty submit, each blank required field gets its own error, while the prefilled
        // first name gets none.
        Views.tap(screen.findViewById(R.id.submit_button));
        assertEquals(app.getString(R.string.phone_number_required_error), error(screen, R.id.phone_number));
        assertEquals(app.getString(R.string.city_required_error), error(screen, R.id.city));
        assertEquals(app.getString(R.string.zip_code_required_error), error(screen, R.id.zip_code));
        assertEquals(null, error(screen, R.id.first_name));

        // filled and confirmed, the address goes back to the caller as its result
        for (int id : new int[]{R.id.phone_number, R.id.street_address, R.id.street_address_2, R.id.city, R.id.zip_code}) {
            ((ProfileEditText) screen.findViewById(id)).mEditText.setText(id == R.id.city ? "Springfield" : id == R.id.street_address_2 ? "Apt 4" : "1");
        }
        ProfileCountryStateSelector place = screen.findViewById(R.id.country_state_selector);
        // Country and state are set on the selector directly rather than through its pickers.
        place.setCountryValue("United States");
        place.setCountryCode("US");
        place.setStateValue("Illinois", "IL");
        ((CheckBox) screen.findViewById(R.id.save_to_profile_checkbox)).setChecked(true);
        screen.findViewById(R.id.submit_button).performClick();
        // Idling lets the confirmation dialog posted by the submit appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The message ends with the address: street "1", then "Apt 4", then "Springfield, IL 1"
        // built from city, state code and ZIP, then the country code "US".
        assertTrue(message, message.startsWith(app.getString(R.string.shipping_confirmation_message))
                && message.endsWith("1\nApt 4\nSpringfield, IL 1\nUS"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming ends the screen with RESULT_OK.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The address comes back as one JSON string under SHIPPING_ADDRESS, keyed in form-field
        // style such as "address[city]".
        JsonObject address = JsonParser.parseString(shadowOf(screen).getResultIntent()
                .getStringExtra(ShippingDetailsActivity.SHIPPING_ADDRESS)).getAsJsonObject();
        assertEquals("Ana", address.get("address[first_name]").getAsString());
        assertEquals("Springfield", address.get("address[city]").getAsString());
        assertEquals("Apt 4", address.get("address[street_address2]").getAsString());
        assertEquals("US", address.get("address[country_code]").getAsString());
        assertEquals("IL", address.get("address[state]").getAsString());
        assertEquals("1", address.get("update_address_profile").getAsString());
    }
}
