package com.tormelor.pritavel.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.internal.FacebookInitProvider;
import com.google.gson.JsonObject;
import com.olo.pritavel.R;
import com.tormelor.pritavel.MainActivity;

import app.location.RestaurantListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sdk.core.CoreSdk;
import testsupport.Servers;

/**
 * E-mail registration as SignUpOptionsActivity starts it (RegistrationActivity, no extras):
 * the form, the location step, a restaurant from the list, the terms step, then api/sign_up, the
 * password grant and the ordering sign-on, against the stub servers.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = signUpStart();
    }

    /** A sign-up start: fresh servers, nobody signed in, the Facebook provider Robolectric skips. */
    public static Application signUpStart() throws Exception {
        Servers.restart();
        Application app = RuntimeEnvironment.getApplication();
        CoreSdk.getInstance().logout();
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        return app;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(RegistrationActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The place list page of the registration's place step. */
    private static RestaurantListFragment placeList(RegistrationActivity activity) {
        Fragment host = activity.getSupportFragmentManager().findFragmentByTag(RegistrationActivity.class.getSimpleName());
        NavHostFragment nav = (NavHostFragment) host.getChildFragmentManager().findFragmentById(R.id.nav_host_fragment_container);
        Fragment pager = nav.getChildFragmentManager().getPrimaryNavigationFragment();
        return (RestaurantListFragment) pager.getChildFragmentManager().findFragmentByTag("f0");
    }

    /** Fills the form and goes through the location step to the terms step. */
    private RegistrationActivity registerUpToTerms(String email) {
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class, new Intent(app, RegistrationActivity.class)).setup().get();
        idle();
        // the birthday field and the referral switch say what they are for
        assertEquals("Birthday", String.valueOf(((com.google.android.material.textfield.TextInputLayout) activity.findViewById(R.id.birthdate_text_input_layout)).getHint()));
        assertEquals("I have a referral code", ((TextView) activity.findViewById(R.id.referral_code_switch)).getText().toString());
        type(activity, R.id.first_name_edit_text, "Nina");
        type(activity, R.id.last_name_edit_text, "Kaur");
        type(activity, R.id.email_edit_text, email);
        type(activity, R.id.mobile_phone_edit_text, "2125550123");
        type(activity, R.id.password_edit_text, "Secret123!");
        type(activity, R.id.confirm_password_edit_text, "Secret123!");
        activity.findViewById(R.id.sign_up_button).performClick();
        idle();

        activity.findViewById(R.id.allow_button).performClick();
        idle();
        // the location rationale the place list asks first
        ShadowDialog.getLatestDialog().dismiss();
        // the device's location fix, as the fused location client hands it to the place list
        Location here = new Location("fused");
        here.setLatitude(39.799);
        here.setLongitude(-89.644);
        placeList(activity).onLocationUpdate(here);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        Servers.await(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.radio_button) != null);
        View row = list.getChildAt(0);
        row.findViewById(R.id.radio_button).performClick();
        idle();
        // the terms step names the restaurant chosen
        assertEquals("Downtown", ((TextView) activity.findViewById(R.id.location_heading_text_view)).getText().toString());
        return activity;
    }

    @Test
    public void newMemberIsStoredAndMainOpens() {
        RegistrationActivity activity = registerUpToTerms("nina@example.com");
        // the terms step repeats the e-mail given on the form
        assertEquals("nina@example.com", ((EditText) activity.findViewById(R.id.email_edit_text)).getText().toString());
        activity.findViewById(R.id.submit_button).performClick();

        Intent main = SignInTest.nextStarted(activity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        JsonObject member = Servers.loyalty().memberByEmail("nina@example.com");
        assertNotNull(member);
        assertEquals("Nina", member.get("first_name").getAsString());
        assertEquals("true", member.get("accept_terms_and_conditions").getAsString());
        assertEquals("501", member.get("favorite_vendor_id").getAsString());
        assertTrue(CoreSdk.getInstance().isLoggedIn());
    }

    @Test
    public void takenEmailIsRefusedWithTheServersMessage() {
        RegistrationActivity activity = registerUpToTerms("ana@example.com");
        activity.findViewById(R.id.submit_button).performClick();

        Servers.await(() -> SignInTest.dialogMessage() != null);
        assertEquals("Email has already been taken", SignInTest.dialogMessage());
        assertFalse(CoreSdk.getInstance().isLoggedIn());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, Servers.loyalty().members().toString().split("ana@example.com", -1).length - 1);
    }
}
