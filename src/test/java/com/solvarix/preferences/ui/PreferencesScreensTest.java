/*
 * Drives the preference list and detail activities under Robolectric against the loyalty stub,
 * then reads the stub's stored JSON to see what the screens sent. Before each test the stub is
 * restarted and the member signed in. openList starts the list from its qualified action and waits
 * until two rows show. openDetailFromList taps the second row, checks that the started intent
 * resolves to exactly one activity, keeps a copy in detailRequest and builds the detail activity
 * from it. Each test waits with Servers.await for asynchronous adapter or server changes before
 * asserting.
 */
package com.solvarix.preferences.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.olo.pritavel.R;
import com.solvarix.preferences.ui.detail.PreferencesDetailActivity;
import com.solvarix.preferences.ui.list.PreferencesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.referral.AppKeys;
import testsupport.Servers;
import testsupport.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The member's preference list (switches saved on back) and one preference's screen (pick,
 * add and delete values), started by their implicit actions as the app starts them, against the
 * loyalty stub signed in as the seeded member.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesScreensTest {

    private Application app;
    /**
     * Copy of the intent the list started for a result; receiveResult needs it so the detail's
     * result reaches the list as the answer to that request.
     */
    private Intent detailRequest;

    @Before
    public void setUp() throws Exception {
        // The item counts the tests expect (two rows, three values) come from the stub's seeded
        // data, so the stub is restarted before the sign-in.
        Servers.restart();
        app = RuntimeEnvironment.getApplication();
        SignIn.loyalty();
    }

    /** The member's preference on the server, as the stub stores it. */
    private static JsonObject serverPreference(String name) {
        // Walks the stub's data through challenges, then member_preferences, then the seeded
        // member's array.
        JsonArray all = Servers.loyalty().data.getAsJsonObject("challenges").getAsJsonObject("member_preferences")
                .getAsJsonArray("ana@example.com");
        // Returns the "domain" object of the first entry whose "name" matches, which holds arrays
        // such as "selected", "user" and "list".
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get("name").getAsString().equals(name)) {
                return e.getAsJsonObject().getAsJsonObject("domain");
            }
        }
        // An unknown name fails the test, with the name as the message.
        throw new AssertionError(name);
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null until layout has bound that position, so
        // the helper waits before reading it.
        Servers.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    private PreferencesActivity openList() {
        // setup() takes the activity through create, start and resume, so its loading begins here.
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class,
                new Intent(AppKeys.qualifiedKey(app, "PREFERENCE"))).setup().get();
        RecyclerView list = activity.findViewById(R.id.content_view);
        // Waits for an adapter holding exactly two items on a shown list, the two preferences the
        // seeded member has.
        Servers.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2
                && list.isShown());
        return activity;
    }

    private PreferencesDetailActivity<?, ?> openDetailFromList(PreferencesActivity listActivity) {
        RecyclerView list = listActivity.findViewById(R.id.content_view);
        // Row 1 is the "Favourite food" preference checked in the first test.
        row(list, 1).itemView.performClick();
        // The list starts the detail for a result, so the intent is read from the for-result
        // queue, not the plain started-activity queue.
        ShadowActivity.IntentForResult started = shadowOf(listActivity).getNextStartedActivityForResult();
        assertEquals("com.olo.pritavel.PREFERENCE_DETAILS", started.intent.getAction());
        // Exactly one activity must resolve the implicit action, so the app's own screen answers
        // it.
        assertEquals(1, app.getPackageManager().queryIntentActivities(started.intent, 0).size());
        // Intent's copy constructor gives receiveResult and the detail activity separate objects.
        detailRequest = new Intent(started.intent);
        return Robolectric.buildActivity(PreferencesDetailActivity.class, new Intent(started.intent)).setup().get();
    }

    private static AlertDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The cast throws if the latest dialog is not an AlertDialog, which also fails the test.
        return (AlertDialog) dialog;
    }

    @Test
    public void listShowsTheMembersPreferencesAndASwitchChangeIsSavedOnBack() {
        // The implicit list action must resolve to exactly one activity before the screen is
        // opened through it.
        assertEquals(1, app.getPackageManager()
                .queryIntentActivities(new Intent(AppKeys.qualifiedKey(app, "PREFERENCE")), 0).size());
        PreferencesActivity activity = openList();
        RecyclerView list = activity.findViewById(R.id.content_view);

        Switch offers = row(list, 0).itemView.findViewById(R.id.preference_switch);
        assertEquals("E-mail offers", offers.getText().toString());
        // The seeded "communication" preference starts switched on.
        assertTrue(offers.isChecked());
        View food = row(list, 1).itemView;
        assertEquals("Favourite food", ((TextView) food.findViewById(R.id.preferencesLabel)).getText().toString());
        assertEquals("None selected", ((TextView) food.findViewById(R.id.preferencesEditText)).getText().toString());

        // The click turns the switch off; the next line shows the server still holds "Yes", so a
        // switch change is not sent at once.
        offers.performClick();
        assertEquals("Yes", serverPreference("communication").getAsJsonArray("selected").get(0).getAsString());
        // Pressing back is what saves. The wait on isFinishing lets the save finish before the
        // server's "selected" array is read.
        activity.onBackPressed();
        Servers.await(activity::isFinishing);
        JsonArray selected = serverPreference("communication").getAsJsonArray("selected");
        assertEquals(1, selected.size());
        assertEquals("No", selected.get(0).getAsString());
    }

    @Test
    public void detailPicksAndAddsValuesAndTheListSavesTheChoice() {
        PreferencesActivity listActivity = openList();
        PreferencesDetailActivity<?, ?> detail = openDetailFromList(listActivity);
        assertEquals("Favourite food", detail.getSupportActionBar().getTitle().toString());
        RecyclerView domains = detail.findViewById(R.id.domain_list);
        // The seeded preference offers three values before any own value is added.
        assertEquals(3, domains.getAdapter().getItemCount());

        // pick Tacos
        row(domains, 1).itemView.findViewById(R.id.domain_name).performClick();

        // add an own value through the menu and its dialog
        assertTrue(shadowOf(detail).clickMenuItem(R.id.action_add_preference));
        // Idling the main looper lets the menu action show its dialog before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog add = latestDialog();
        ((EditText) add.findViewById(R.id.add_preference_input)).setText("Ramen");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The added value is appended as a fourth item, at position 3, which is then tapped.
        Servers.await(() -> domains.getAdapter().getItemCount() == 4);
        // Own values are kept in the preference's "user" array on the server.
        assertTrue(serverPreference("favorite_food").getAsJsonArray("user").toString().contains("Ramen"));
        row(domains, 3).itemView.findViewById(R.id.domain_name).performClick();

        // back hands the choice to the list, which stores it on the server
        detail.onBackPressed();
        Intent result = shadowOf(detail).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(listActivity).receiveResult(detailRequest, Activity.RESULT_OK, result);
        // Waits until both picked values are stored, then checks their order.
        Servers.await(() -> serverPreference("favorite_food").getAsJsonArray("selected").size() == 2);
        assertEquals("[\"Tacos\",\"Ramen\"]", serverPreference("favorite_food").getAsJsonArray("selected").toString());
        RecyclerView list = listActivity.findViewById(R.id.content_view);
        // The list row shows the selected values joined by a comma and a space.
        Servers.await(() -> "Tacos, Ramen".equals(((TextView) row(list, 1).itemView
                .findViewById(R.id.preferencesEditText)).getText().toString()));
    }

    @Test
    public void anOwnValueTypedWithSpacesIsStoredWithoutThem() {
        PreferencesDetailActivity<?, ?> detail = openDetailFromList(openList());
        RecyclerView domains = detail.findViewById(R.id.domain_list);
        assertTrue(shadowOf(detail).clickMenuItem(R.id.action_add_preference));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog add = latestDialog();
        ((EditText) add.findViewById(R.id.add_preference_input)).setText(" Ramen ");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Servers.await(() -> domains.getAdapter().getItemCount() == 4);
        // The "user" array holds exactly one entry, so the surrounding spaces were trimmed and no
        // second value was stored.
        assertEquals("[\"Ramen\"]", serverPreference("favorite_food").getAsJsonArray("user").toString());
    }

    @Test
    public void anExistingValueIsRefusedWithTheCodesMessageAndOnlyOwnValuesAreDeleted() {
        PreferencesDetailActivity<?, ?> detail = openDetailFromList(openList());
        RecyclerView domains = detail.findViewById(R.id.domain_list);

        // Calls the add handler directly, without the dialog; "Burgers" is already one of the
        // three values, so it is refused with an error dialog.
        detail.onAddPreference("Burgers");
        Servers.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView message = latestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.known_preference_error_message), message.getText().toString());
        // A refused value leaves the item count at the seeded three.
        assertEquals(3, domains.getAdapter().getItemCount());
        // The error dialog is dismissed before the later steps open their own dialogs.
        latestDialog().dismiss();

        // a seeded value takes no long press; an own value is deleted after the confirm dialog
        assertFalse(row(domains, 0).itemView.findViewById(R.id.domain_name).performLongClick());
        detail.onAddPreference("Ramen");
        Servers.await(() -> domains.getAdapter().getItemCount() == 4);
        // An own value's long press is handled and opens the confirm dialog that the next lines
        // confirm.
        assertTrue(row(domains, 3).itemView.findViewById(R.id.domain_name).performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Servers.await(() -> domains.getAdapter().getItemCount() == 3);
        // After deletion the value is gone from the preference's "list" array on the server as
        // well as from the screen.
        assertFalse(serverPreference("favorite_food").getAsJsonArray("list").toString().contains("Ramen"));
    }
}
