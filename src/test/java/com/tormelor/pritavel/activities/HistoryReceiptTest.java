/*
 * Robolectric tests of the history hub and the screens it opens, against stub loyalty and ordering
 * servers that are restarted for each test with a member signed in. The points history list is
 * opened from HistoryActivity, and a purchase row leads to OrderHistoryDetailActivity.
 * openOnlineOrder repeats that path for the "$4.5" online order so that check-in and cancel can
 * each be tried first. orderStatus reads that order's status directly from the ordering stub's
 * data. fill and claim walk the receipt form through ReceiptDetailsActivity and submit it. The
 * server's answer appears either as a dialog message, read by lastDialogMessage, or as a
 * ReceiptSavedDialog, found by savedDialog.
 */
package com.tormelor.pritavel.activities;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.olo.pritavel.R;
import com.tormelor.pritavel.activities.HistoryActivity;
import com.tormelor.pritavel.activities.PritaVelActivityListActivity;
import com.tormelor.pritavel.activities.details.OrderHistoryDetailActivity;
import com.tormelor.pritavel.activities.receipt.EnterReceiptActivity;
import com.tormelor.pritavel.activities.receipt.ReceiptDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.receipt.ReceiptSavedDialog;
import testsupport.Servers;
import testsupport.SignIn;
import testsupport.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Views.texts;

/** The history hub, the points history list, an online order checked in or cancelled from it, and a missing receipt's claim. */
@RunWith(RobolectricTestRunner.class)
public class HistoryReceiptTest {

    /**
     * The Robolectric application, used for its string resources.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        Servers.restart();
        app = RuntimeEnvironment.getApplication();
        SignIn.member();
    }

    /**
     * Points are read from the stub loyalty server's record for the signed-in email.
     */
    private static int points() {
        return Servers.loyalty().memberByEmail("ana@example.com").get("points").getAsInt();
    }

    @Test
    public void historyOpensTheMembersActivityListAndAPurchaseOpensItsOrder() {
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        history.findViewById(R.id.view_history_text_view).performClick();
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals(PritaVelActivityListActivity.class.getName(), open.getComponent().getClassName());

        PritaVelActivityListActivity list = Robolectric.buildActivity(PritaVelActivityListActivity.class, open).setup().get();
        RecyclerView rows = list.findViewById(R.id.content_view);
        // The test polls until at least two rows exist and the $12.0 online purchase is among
        // them.
        Servers.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2
                && texts(rows).contains("Online | Purchase $12.0"));
        // The points history list hides the search view.
        assertEquals(View.GONE, list.findViewById(R.id.search).getVisibility());
        assertTrue(texts(rows), texts(rows).contains("Punch card completed"));
        assertTrue(texts(rows), texts(rows).contains("+12 pts"));

        // The purchase row opens the order history detail with the order's id.
        View orderRow = rows.getChildAt(texts(rows.getChildAt(0)).contains("Purchase") ? 0 : 1);
        // The chosen child is 0 or 1, whichever holds "Purchase", and the click goes to its
        // container_activity view rather than to the row itself.
        orderRow.findViewById(R.id.container_activity).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderHistoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the order id 501; the default of -1 would show that the extra
        // is missing.
        assertEquals(501, detail.getIntExtra("sl_parent_id", -1));

        // the detail loads that order from the server and lists its items.
        OrderHistoryDetailActivity order = Robolectric.buildActivity(OrderHistoryDetailActivity.class, detail).setup().get();
        RecyclerView items = order.findViewById(R.id.recyclerView_order_detail);
        // The detail fetches the order from the server, so the test waits for its item rows,
        // including "Burger".
        Servers.await(() -> items.getAdapter().getItemCount() > 0 && texts(items).contains("Burger"));
        assertFalse(((TextView) order.findViewById(R.id.textView_order_number)).getText().toString().isEmpty());
    }

    /** History -> points history -> the online order's row: the detail screen, as the app opens it. */
    private OrderHistoryDetailActivity openOnlineOrder() {
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        history.findViewById(R.id.view_history_text_view).performClick();
        PritaVelActivityListActivity list = Robolectric.buildActivity(PritaVelActivityListActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.content_view);
        Servers.await(() -> texts(rows).contains("Online | Purchase $4.5"));
        // Every row whose text matches is clicked. Only the first recorded intent is then read,
        // because getNextStartedActivity takes the oldest one.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains("Online | Purchase $4.5")) {
                rows.getChildAt(i).findViewById(R.id.container_activity).performClick();
            }
        }
        Intent detail = shadowOf(list).getNextStartedActivity();
        // The online order's intent carries an "sl_olo" string extra.
        assertNotNull(detail.getStringExtra("sl_olo"));
        OrderHistoryDetailActivity order = Robolectric.buildActivity(OrderHistoryDetailActivity.class, detail).setup().get();
        assertEquals("44002", ((TextView) order.findViewById(R.id.textView_order_number)).getText().toString());
        // The status text must be "Status: " followed by a non-space character.
        assertTrue(((TextView) order.findViewById(R.id.textView_order_status)).getText().toString().matches("Status: \\S+.*"));
        assertTrue(texts(Views.drawn(order.findViewById(R.id.recyclerView_order_detail))).contains("Crunchy Taco"));
        return order;
    }

    private static String orderStatus() {
        // The status of "ord-pending-1" is read from the ordering stub's own data, not from the
        // screen.
        return Servers.ordering().data.getAsJsonObject("orders").getAsJsonObject("ord-pending-1").get("status").getAsString();
    }

    private static void tapPositive(FragmentActivity activity, String tag) {
        // The test waits for the dialog fragment with this tag to be added, then taps the positive
        // button in its view.
        Servers.await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        Views.tap(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView()
                .findViewById(R.id.success_dialog_positive_button));
    }

    @Test
    public void anOnlineOrderIsCheckedInAndThenCanNoLongerBeCancelled() {
        OrderHistoryDetailActivity order = openOnlineOrder();
        // Before check-in, the cancel button is visible.
        assertEquals(View.VISIBLE, order.findViewById(R.id.button_order_cancel).getVisibility());
        Views.tap(order.findViewById(R.id.button_order_continue));
        tapPositive(order, "checkin_confirmation");
        // Confirming the check-in moves the order to "In Progress" on the ordering stub.
        Servers.await(() -> "In Progress".equals(orderStatus()));
        // A pickup check-in shows the restaurant's own pickup text, then closes the screen.
        Servers.await(() -> order.getSupportFragmentManager().findFragmentByTag("checkin_success") != null);
        View success = ((DialogFragment) order.getSupportFragmentManager().findFragmentByTag("checkin_success")).getView();
        assertEquals("Pick up at the counter", ((TextView) success.findViewById(R.id.success_dialog_subheading)).getText().toString());
        // Tapping the success dialog's button finishes the screen with RESULT_OK.
        tapPositive(order, "checkin_success");
        assertTrue(order.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());

        // The feed still holds the order as placed; the server refuses to cancel it now.
        OrderHistoryDetailActivity again = openOnlineOrder();
        // The cancel button opens an AlertDialog, whose positive button confirms the cancel.
        Views.tap(again.findViewById(R.id.button_order_cancel));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server refuses to cancel a checked-in order, and the stub's status stays "In
        // Progress".
        Servers.await(() -> "This order can no longer be cancelled.".equals(lastDialogMessage()));
        assertEquals("In Progress", orderStatus());
    }

    @Test
    public void anOnlineOrderIsCancelledAndThenCanNoLongerBeCheckedIn() {
        OrderHistoryDetailActivity order = openOnlineOrder();
        Views.tap(order.findViewById(R.id.button_order_cancel));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The test waits for the screen to finish, which here follows the successful cancel.
        Servers.await(order::isFinishing);
        assertEquals("Canceled", orderStatus());
        assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());

        OrderHistoryDetailActivity again = openOnlineOrder();
        Views.tap(again.findViewById(R.id.button_order_continue));
        tapPositive(again, "checkin_confirmation");
        // After the cancel, the check-in confirmation is answered with the server's refusal, and
        // the status stays "Canceled".
        Servers.await(() -> "This order has already been checked in or can't be checked in.".equals(lastDialogMessage()));
        assertEquals("Canceled", orderStatus());
    }

    /**
     * The form is opened from the hub's enter_receipt_layout, its four fields are filled, and the
     * action button is pressed. The form is returned so callers can read the intent it started or
     * the errors on its fields.
     */
    private EnterReceiptActivity fill(String transaction, String date, String store, String subtotal) {
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        history.findViewById(R.id.enter_receipt_layout).performClick();
        Intent open = shadowOf(history).getNextStartedActivity();
        EnterReceiptActivity form = Robolectric.buildActivity(EnterReceiptActivity.class, open).setup().get();
        ((EditText) form.findViewById(R.id.edit_text_transaction_id)).setText(transaction);
        ((EditText) form.findViewById(R.id.edit_text_transaction_date)).setText(date);
        ((EditText) form.findViewById(R.id.edit_text_transaction_store)).setText(store);
        ((EditText) form.findViewById(R.id.edit_text_transaction_subtotal)).setText(subtotal);
        // The action button is pressed only after all fields are set, since that press submits
        // them.
        form.findViewById(R.id.action_button).performClick();
        return form;
    }

    /** Submits the form, confirms on the details screen and returns that screen. */
    private ReceiptDetailsActivity claim(String transaction, String date, String store, String subtotal) {
        EnterReceiptActivity form = fill(transaction, date, store, subtotal);
        Intent next = shadowOf(form).getNextStartedActivity();
        // A valid form starts ReceiptDetailsActivity, which is then built from that intent and
        // submitted.
        assertEquals(ReceiptDetailsActivity.class.getName(), next.getComponent().getClassName());
        ReceiptDetailsActivity details = Robolectric.buildActivity(ReceiptDetailsActivity.class, next).setup().get();
        details.findViewById(R.id.submit_button_id).performClick();
        return details;
    }

    /**
     * Unlike the scanner test's helper, this one does not check isShowing, so a dismissed dialog's
     * text still counts; callers wait for a specific message.
     */
    private static String lastDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    @Test
    public void aKnownReceiptIsClaimedOnceAndEarnsItsPoints() {
        int before = points();
        // A 23.50 subtotal is expected to raise the points by 23, as the assertion after the saved
        // dialog appears checks.
        ReceiptDetailsActivity details = claim("T1001", "12/10/2026", "101", "23.50");
        assertEquals("T1001", ((TextView) details.findViewById(R.id.transaction_value)).getText().toString());
        Servers.await(() -> savedDialog(details) != null);
        assertEquals(before + 23, points());

        // The saved dialog leads back to the history hub.
        savedDialog(details).getView().findViewById(R.id.action_button).performClick();
        Intent back = shadowOf(details).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), back.getComponent().getClassName());
        // The intent back to the hub must have FLAG_ACTIVITY_CLEAR_TOP among its flags.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // The same receipt again, and one the store doesn't know: the server's message, no points.
        ReceiptDetailsActivity again = claim("T1001", "12/10/2026", "101", "23.50");
        Servers.await(() -> "This receipt has already been claimed".equals(lastDialogMessage()));
        // A repeated claim gets the server's message and no saved dialog.
        assertEquals(null, savedDialog(again));
        claim("T9999", "12/10/2026", "101", "5.00");
        Servers.await(() -> "We couldn't find this receipt".equals(lastDialogMessage()));
        // Neither the repeated receipt nor the unknown T9999 changed the balance from before plus
        // 23.
        assertEquals(before + 23, points());
    }

    @Test
    public void emptyFieldsAreRefusedWithTheFormsMessages() {
        // Transaction, date and subtotal are left blank while store is "101", so the form must not
        // move on.
        EnterReceiptActivity form = fill("", "", "101", "");
        // This asserts that the form started no activity.
        assertFalse(shadowOf(form).getNextStartedActivity() != null);
        assertEquals(app.getString(R.string.transaction_id_missing),
                String.valueOf(((TextInputLayout) form.findViewById(R.id.transaction_textField)).getError()));
        assertEquals(app.getString(R.string.subtotal__missing),
                String.valueOf(((TextInputLayout) form.findViewById(R.id.subtotal_textField)).getError()));
        // The filled store field shows no error.
        assertEquals(null, ((TextInputLayout) form.findViewById(R.id.store_textField)).getError());
    }

    @Test
    public void aClaimThatCannotReachTheServerEndsItsLoadingWithAMessage() {
        EnterReceiptActivity form = fill("T1001", "12/10/2026", "101", "23.50");
        ReceiptDetailsActivity details = Robolectric.buildActivity(ReceiptDetailsActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        // The loyalty server is stopped after the details screen is built but before the submit,
        // so only the submit's request fails.
        Servers.loyalty().stop();
        details.findViewById(R.id.submit_button_id).performClick();
        // The test waits until the latest dialog is not a ProgressDialog and a message is showing.
        // It then checks that no ProgressDialog among the shown dialogs is still showing.
        Servers.await(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && lastDialogMessage() != null);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }

    /**
     * The saved dialog is looked up in each top-level fragment's child fragment manager, not in
     * the activity's own manager. The first match is returned, or null if there is none.
     */
    private static ReceiptSavedDialog savedDialog(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            Fragment saved = f.getChildFragmentManager().findFragmentByTag("receipt_saved");
            if (saved != null) {
                return (ReceiptSavedDialog) saved;
            }
        }
        return null;
    }
}
