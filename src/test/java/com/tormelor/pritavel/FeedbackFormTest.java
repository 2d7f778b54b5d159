/*
 * Drives the feedback screen against the stub loyalty server after a loyalty sign-in: the category
 * spinner filling from the server, the required-field errors, and the fields the POST carries.
 * Sent feedback is observed through RoutesMainScreen.current.feedbacks, through the request log,
 * or through a route the test installs itself. One test moves its own POST route ahead of the
 * stub's by rearranging the server's route list with reflection, and another empties the seeded
 * categories through a private field.
 */
package com.tormelor.pritavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.olo.pritavel.R;
import com.solvarix.feedback.core.api.FeedbackParams;
import com.solvarix.feedback.ui.FeedbackActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.LoyaltyServer;
import stubs.server.loyalty.RoutesMainScreen;
import testsupport.Servers;
import testsupport.SignIn;

/**
 * The feedback form (orphan: nothing in the app starts it, so it is started from its manifest
 * entry as Android would) loads its categories, refuses an empty subject and message with the
 * code's own message, and sends a filled form.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackFormTest {

    /**
     * Used for string resource lookups.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        Servers.restart();
        app = RuntimeEnvironment.getApplication();
        // The sent feedback carries this signed-in member's email.
        SignIn.loyalty();
    }

    @Test
    public void emptyFormIsRefusedAndAFilledOneIsSent() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        Spinner categories = activity.findViewById(R.id.category_spinner);
        // Categories arrive asynchronously; three is the number the stub offers by default.
        Servers.await(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 3);
        ArrayList<View> submits = new ArrayList<>();
        // Matching by the submit label checks that exactly one view shows it.
        activity.getWindow().getDecorView().findViewsWithText(submits, app.getString(R.string.shell_submit), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, submits.size());

        EditText subject = activity.findViewById(R.id.subject_input);
        EditText message = activity.findViewById(R.id.message_input);
        // Both fields are empty here, so the click must set errors and send nothing.
        activity.findViewById(R.id.submit_button).performClick();
        assertEquals("This field is required", subject.getError().toString());
        assertEquals("This field is required", message.getError().toString());
        // An empty list proves that a refused form never reached the server.
        assertTrue(RoutesMainScreen.current.feedbacks.isEmpty());

        subject.setText("Great app");
        message.setText("Ordering was quick.");
        activity.findViewById(R.id.submit_button).performClick();
        // Sending is asynchronous, so the test waits for the stub to record it.
        Servers.await(() -> !RoutesMainScreen.current.feedbacks.isEmpty());
        assertEquals("Great app", RoutesMainScreen.current.feedbacks.get(0).get("subject").getAsString());
        // Only the start is compared, because the body is the message followed by a newline and
        // further text.
        assertTrue(RoutesMainScreen.current.feedbacks.get(0).get("body").getAsString().startsWith("Ordering was quick.\n"));
        // The category sent is whatever item the spinner shows as selected.
        assertEquals(categories.getSelectedItem().toString(), RoutesMainScreen.current.feedbacks.get(0).get("category").getAsString());
        assertEquals("ana@example.com", RoutesMainScreen.current.feedbacks.get(0).get("member").getAsString());
    }

    @Test
    public void theParamsTheScreenIsGivenGoWithTheFeedback() {
        // this test's answer to the feedback, put before the stub's own for the same path
        List<String> pages = new CopyOnWriteArrayList<>();
        // The server's route list is read by reflection and copied before the new route is added.
        List<Object> routes = ReflectionHelpers.getField(Servers.loyalty(), "routes");
        List<Object> stubRoutes = new ArrayList<>(routes);
        // This route records the page parameter and answers with an empty data object.
        Servers.loyalty().route("POST", "api/feedbacks", r -> {
            pages.add(r.param("page"));
            return LoyaltyServer.data(new JsonObject());
        });
        // The new route is appended last; removing the old routes and adding them back moves it
        // first, e.g. [a, b, n] becomes [n] and then [n, a, b].
        routes.removeAll(stubRoutes);
        routes.addAll(stubRoutes);
        // The page number 2 goes into FeedbackParams under the "primary_params" extra; the request
        // should carry it as the string "2".
        Intent intent = new Intent(app, FeedbackActivity.class).putExtra("primary_params", new FeedbackParams.Builder().setPage(2).build());
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        Spinner categories = activity.findViewById(R.id.category_spinner);
        Servers.await(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 3);
        ((EditText) activity.findViewById(R.id.subject_input)).setText("Great app");
        ((EditText) activity.findViewById(R.id.message_input)).setText("Ordering was quick.");
        activity.findViewById(R.id.submit_button).performClick();
        Servers.await(() -> !pages.isEmpty());
        assertEquals("2", pages.get(0));
    }

    @Test
    public void withNoCategoriesAFilledFormIsStillSent() throws Exception {
        // the server has no feedback categories to offer
        Field data = RoutesMainScreen.class.getDeclaredField("data");
        // Through the private "data" field, the current instance's "feedback_categories" is
        // replaced with an empty object before the screen loads.
        data.setAccessible(true);
        ((JsonObject) data.get(RoutesMainScreen.current)).add("feedback_categories", new JsonObject());
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        Spinner categories = activity.findViewById(R.id.category_spinner);
        // The adapter is set but empty, so no item is selected, and the form is still sent with no
        // category.
        Servers.await(() -> categories.getAdapter() != null);
        assertNull(categories.getSelectedItem());

        ((EditText) activity.findViewById(R.id.subject_input)).setText("Great app");
        ((EditText) activity.findViewById(R.id.message_input)).setText("Ordering was quick.");
        activity.findViewById(R.id.submit_button).performClick();
        // Only the request log shows the POST, since the test checks only that it was made.
        Servers.await(() -> Servers.loyalty().log.contains("POST /api/feedbacks"));
    }
}
