/*
 * Signs a new member up through RegistrationActivity and follows the place step's details branch
 * to the member record. setUp prepares the app and servers through RegistrationTest.signUpStart.
 * The test fills the form, passes the allow step, closes the dialog that follows, and then hands
 * the first list page a location fix itself. A tap on a row opens its details, the favourite
 * button leads to the terms step, and submitting creates the member with that place's id.
 */
package com.tormelor.pritavel.location;

import static com.tormelor.pritavel.auth.RegistrationTest.signUpStart;
import static org.junit.Assert.assertEquals;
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

import com.olo.pritavel.R;
import com.tormelor.pritavel.auth.RegistrationActivity;

import app.location.RestaurantListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Servers;

/**
 * The sign-up place step's details branch: during sign-up (RegistrationActivity as SignUpOptionsActivity starts
 * it) a place row opens its details, whose favourite button takes the place to the terms step and
 * into the new member's profile. (Choosing a row's radio button is RegistrationTest's path.)
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpPlaceTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // The test relies on whatever signUpStart seeds, including Riverside with id 502.
        app = signUpStart();
    }

    /**
     * Called after each click so that fragment transactions and navigation settle before the next
     * lookup.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(RegistrationActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aPlaceChosenOnItsDetailsBecomesTheNewMembersFavourite() {
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class, new Intent(app, RegistrationActivity.class)).setup().get();
        idle();
        type(activity, R.id.first_name_edit_text, "Omar");
        type(activity, R.id.last_name_edit_text, "Diaz");
        type(activity, R.id.email_edit_text, "omar@example.com");
        type(activity, R.id.mobile_phone_edit_text, "2125550145");
        type(activity, R.id.password_edit_text, "Secret123!");
        type(activity, R.id.confirm_password_edit_text, "Secret123!");
        activity.findViewById(R.id.sign_up_button).performClick();
        idle();
        // After sign-up the allow button moves on; the dialog that then opens is closed so it does
        // not cover the next steps.
        activity.findViewById(R.id.allow_button).performClick();
        idle();
        ShadowDialog.getLatestDialog().dismiss();

        // the device's location fix, as the fused location client hands it to the place list
        Fragment host = activity.getSupportFragmentManager().findFragmentByTag(RegistrationActivity.class.getSimpleName());
        // The place list sits three levels down: the activity's fragment, tagged with its class's
        // simple name, then its NavHostFragment, then that host's current destination, whose "f0"
        // child is the first page.
        NavHostFragment nav = (NavHostFragment) host.getChildFragmentManager().findFragmentById(R.id.nav_host_fragment_container);
        Fragment pager = nav.getChildFragmentManager().getPrimaryNavigationFragment();
        Location here = new Location("fused");
        here.setLatitude(39.821);
        here.setLongitude(-89.601);
        ((RestaurantListFragment) pager.getChildFragmentManager().findFragmentByTag("f0")).onLocationUpdate(here);
        // Rows bind after the location-based request returns, so the test waits until a first
        // child with a name view exists.
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        Servers.await(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.name) != null);
        assertEquals("Riverside", text(list.getChildAt(0), R.id.name));

        list.getChildAt(0).performClick();
        idle();
        // The details screen becomes the nav host's new primary fragment once the click's
        // navigation has been idled.
        View details = nav.getChildFragmentManager().getPrimaryNavigationFragment().requireView();
        assertEquals("Riverside", text(details, R.id.title_textview));
        details.findViewById(R.id.favorite_button).performClick();
        idle();
        // the terms step names the restaurant chosen; submitting signs the member up with it
        assertEquals("Riverside", text(activity.getWindow().getDecorView(), R.id.location_heading_text_view));
        activity.findViewById(R.id.submit_button).performClick();
        // Submitting creates the member asynchronously; once it exists, its favourite must be the
        // place chosen on the details screen.
        Servers.await(() -> Servers.loyalty().memberByEmail("omar@example.com") != null);
        assertEquals("502", Servers.loyalty().memberByEmail("omar@example.com").get("favorite_vendor_id").getAsString());
    }
}
