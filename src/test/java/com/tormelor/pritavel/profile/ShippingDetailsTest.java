package com.tormelor.pritavel.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.olo.pritavel.R;
import com.solvarix.profile.ui.shipping.ShippingDetailsActivity;
import com.solvarix.profile.ui.widgets.ProfileEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.referral.AppKeys;
import testsupport.Servers;
import testsupport.SignIn;

/**
 * P10-3: the shipping address form for a reward, started with the intent
 * RequiredAttributeActivity.showAddressRequired sends.
 */
@RunWith(RobolectricTestRunner.class)
public class ShippingDetailsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Servers.restart();
        app = RuntimeEnvironment.getApplication();
        SignIn.member();
    }

    private static String text(ShippingDetailsActivity<?, ?> screen, int id) {
        return ((ProfileEditText) screen.findViewById(id)).mEditText.getText().toString();
    }

    private static String error(ShippingDetailsActivity<?, ?> screen, int id) {
        View field = screen.findViewById(id);
        View layout = field.findViewById(R.id.profile_field_text_input_layout);
        CharSequence error = layout instanceof TextInputLayout ? ((TextInputLayout) layout).getError()
                : ((ProfileEditText) field).mEditText.getError();
        return error == null ? null : error.toString();
    }

    /** P10-3: the member's profile fills the form; an empty required field shows its own error. */
    @Test
    public void shippingFormShowsTheMembersProfileAndFlagsMissingFields() {
        Intent intent = new Intent(AppKeys.qualifiedKey(app, "REWARD_SHIPPING_DETAILS"))
                .putExtra("primary_id", "505").setClass(app, ShippingDetailsActivity.class);
        ShippingDetailsActivity<?, ?> screen = Robolectric.buildActivity(ShippingDetailsActivity.class, intent).setup().get();
        Servers.await(() -> "Ana".equals(text(screen, R.id.first_name)));
        assertEquals("Reyes", text(screen, R.id.last_name));

        screen.findViewById(R.id.submit_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.phone_number_required_error), error(screen, R.id.phone_number));
        assertEquals(app.getString(R.string.city_required_error), error(screen, R.id.city));
        assertEquals(null, error(screen, R.id.first_name));
    }
}
