/*
 * Robolectric tests that drive the gift card screens against the servers testsupport.Servers
 * restarts before each test, with the member signed in by setUp. Each test starts an activity,
 * clicks or types, then polls with Servers.await until the server's asynchronous reply shows on
 * screen or in a dialog. Outcomes are checked both in the views and in the loyalty server's own
 * data through linkedCards, so a card counts as added or deleted only when the server's list for
 * the member changes.
 */
package com.tormelor.pritavel.gift_cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.olo.pritavel.R;
import com.solvarix.giftcards.ui.viewpager.GiftcardsPagerFragment;
import com.solvarix.uikit.application.EventBusActivity;
import com.tormelor.api.common.local.CommonSharedPreferences;
import com.tormelor.pritavel.gift_cards.add_card.AddGiftCardActivity;
import com.tormelor.pritavel.gift_cards.card_detail.GiftCardDetailActivity;
import com.tormelor.pritavel.gift_cards.screens.PritaVelWebContentActivity;
import com.tormelor.pritavel.gift_cards.wallet.GiftCardWalletActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import giftcard.ui.GiftcardPresenter;
import giftcard.ui.GiftcardView;
import testsupport.Servers;
import testsupport.SignIn;
import testsupport.Views;

/**
 * Gift cards: hub, web purchase, wallet (list and the registergiftcard deep link), add a card, and
 * the older SDK pager (its cards and add dialog, against the loyalty SDK session).
 * The member is signed in as the app's login leaves it (tokens in CommonSharedPreferences).
 */
@RunWith(RobolectricTestRunner.class)
public class GiftCardsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Restarting first gives each test fresh server data, so a card linked or deleted in one
        // test does not change the counts another test waits for.
        Servers.restart();
        app = RuntimeEnvironment.getApplication();
        SignIn.cheetah(SignIn.EMAIL);
    }

    /**
     * Returns null rather than failing when no dialog has been shown, the latest one is no longer
     * showing, or it has no android.R.id.message view, so it can be polled inside Servers.await
     * before the reply arrives.
     */
    private static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one until another is shown; the isShowing check
        // keeps its old text from being returned.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : String.valueOf(message.getText());
    }

    /**
     * Reads the card numbers the loyalty server holds for that member on every call, so the add
     * and delete tests check what the server stored, not only what the screen says.
     */
    private JsonArray linkedCards() {
        return Servers.loyalty().data.getAsJsonObject("cheetah_api").getAsJsonObject("member_giftcards").getAsJsonArray("ana@example.com");
    }

    @Test
    public void hubOpensThePurchasePageInTheWebScreen() {
        GiftCardsActivity hub = Robolectric.buildActivity(GiftCardsActivity.class).setup().get();
        hub.findViewById(R.id.textView_giftCards_purchase).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(PritaVelWebContentActivity.class.getName(), next.getComponent().getClassName());

        // Building the web screen from the same Intent the hub started checks that the hub's
        // extras are enough for it to set the title and load the PARAM_URL_CONTENT address.
        PritaVelWebContentActivity web = Robolectric.buildActivity(PritaVelWebContentActivity.class, next).setup().get();
        assertEquals(app.getString(R.string.giftCards_egift_purchase),
                ((TextView) web.findViewById(R.id.toolbar_textView_title)).getText().toString());
        assertEquals(next.getStringExtra(PritaVelWebContentActivity.PARAM_URL_CONTENT),
                shadowOf((WebView) web.findViewById(R.id.webview_webContent)).getLastLoadedUrl());

        hub.findViewById(R.id.textView_giftCards_wallet).performClick();
        assertEquals(GiftCardWalletActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void walletListsTheMembersCardsAndRegistersADeepLinkedCard() {
        GiftCardWalletActivity wallet = Robolectric.buildActivity(GiftCardWalletActivity.class).setup().get();
        RecyclerView list = wallet.findViewById(R.id.recyclerView_wallet_cards);
        // The adapter fills only after the card list reply arrives; waiting for a count of 1 means
        // the member starts with exactly one card on the server.
        Servers.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, list.getVisibility());

        // the splash's registergiftcard?card_uid= link arrives as the GC_UID extra
        Intent link = new Intent(app, GiftCardWalletActivity.class).putExtra("GC_UID", "GC-UID-1");
        // A second wallet instance, built only for its GC_UID extra; success is observed through
        // the dialog and the server's list, not through this activity's views.
        Robolectric.buildActivity(GiftCardWalletActivity.class, link).setup();
        Servers.await(() -> "Gift Card successfully added to wallet!".equals(latestDialogMessage()));
        // The extra carries a card uid while the server list holds card numbers, so this checks
        // that the uid led to card 6006491234567890 being linked.
        assertTrue(linkedCards().contains(new JsonPrimitive("6006491234567890")));
    }

    @Test
    public void addCardLinksWithTheRightPinAndShowsTheServersRefusalOtherwise() {
        AddGiftCardActivity add = Robolectric.buildActivity(AddGiftCardActivity.class).setup().get();
        View button = add.findViewById(R.id.button_giftCard_add);
        assertFalse(button.isEnabled());
        ((TextView) add.findViewById(R.id.editText_giftCard_number)).setText("6006490000001111");
        ((TextView) add.findViewById(R.id.editText_giftCard_pin)).setText("0000");
        assertTrue(button.isEnabled());

        // The first attempt uses PIN 0000, which the server refuses; the list is then checked to
        // be unchanged before the dialog is dismissed so the next wait sees only a new message.
        button.performClick();
        Servers.await(() -> "The card number or PIN is not valid".equals(latestDialogMessage()));
        assertFalse(linkedCards().contains(new JsonPrimitive("6006490000001111")));
        ShadowDialog.getLatestDialog().dismiss();

        ((TextView) add.findViewById(R.id.editText_giftCard_pin)).setText("9876");
        button.performClick();
        Servers.await(() -> "Gift Card successfully added to wallet!".equals(latestDialogMessage()));
        assertTrue(linkedCards().contains(new JsonPrimitive("6006490000001111")));
        assertNotNull(add);
    }

    @Test
    public void cardDetailShowsBalancePinAndBarcodeAndDeletesTheCard() {
        GiftCardWalletActivity wallet = Robolectric.buildActivity(GiftCardWalletActivity.class).setup().get();
        RecyclerView list = wallet.findViewById(R.id.recyclerView_wallet_cards);
        Servers.await(() -> list.getAdapter().getItemCount() == 1);
        // Measuring and laying out the list at 1000 by 1000 pixels creates the row views, so
        // findViewHolderForAdapterPosition(0) has a holder to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(GiftCardDetailActivity.class.getName(), next.getComponent().getClassName());

        GiftCardDetailActivity detail = Robolectric.buildActivity(GiftCardDetailActivity.class, next).setup().get();
        TextView pin = detail.findViewById(R.id.textView_giftCard_pinNumber);
        // The PIN is filled in asynchronously, so the wait is on it; card number, balance and
        // barcode are checked once it appears.
        Servers.await(() -> "5555".equals(String.valueOf(pin.getText())));
        assertEquals("6006490000002222", ((TextView) detail.findViewById(R.id.textView_giftCard_cardNumber)).getText().toString());
        assertEquals("Balance: $10.00", ((TextView) detail.findViewById(R.id.textView_giftCard_balance)).getText().toString());
        assertNotNull(((ImageView) detail.findViewById(R.id.imageView_giftCard_barcode)).getDrawable());

        detail.findViewById(R.id.button_giftCard_delete).performClick();
        Servers.await(() -> "Card deleted successfully.".equals(latestDialogMessage()));
        assertFalse(linkedCards().contains(new JsonPrimitive("6006490000002222")));
    }

    /** The older SDK pager as an app screen subclassing it would be. */
    public static class GiftcardsPager extends GiftcardsPagerFragment<GiftcardView, GiftcardPresenter<GiftcardView>> {
        /**
         * Left empty because these tests exercise only listing and adding cards, never purchase or
         * reload.
         */
        @Override
        public void purchaseGiftcard(String clientToken, float amount) {
        }

        @Override
        public void reloadGiftcard(String clientToken, String cardNumber, float amount) {
        }
    }

    @Test
    public void olderPagerShowsTheMembersCardsAndAddsOneThroughItsDialog() {
        // The older pager needs the loyalty SDK session as well as the sign-in done in setUp.
        SignIn.loyalty();
        EventBusActivity host = Robolectric.buildActivity(EventBusActivity.class).setup().get();
        // commitNow attaches the fragment at once, so view_pager can be looked up on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GiftcardsPager()).commitNow();
        ViewPager pager = host.findViewById(R.id.view_pager);
        Servers.await(() -> pager.getAdapter().getCount() == 1);
        // Idling runs pending main-looper work so the pages exist before Views.laidOut reads their
        // text.
        shadowOf(Looper.getMainLooper()).idle();
        // The masked number ends in 2222, the same card the detail test shows in full as
        // 6006490000002222.
        assertTrue(Views.texts(Views.laidOut(pager)).startsWith("Balance 10.00\nXXXX XXXX XXXX 2222\n"));

        // the menu's add option opens the add dialog; a wrong PIN shows the server's refusal
        shadowOf(host).clickMenuItem(R.id.giftcards_action_add);
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the options list opens the add form; idling afterwards lets that AlertDialog
        // show so getLatestDialog returns it.
        options.getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.giftcard_number_input)).setText("6006490000001111");
        ((TextView) add.findViewById(R.id.giftcard_pin_input)).setText("0000");
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Servers.await(() -> "The card number or PIN is not valid".equals(latestDialogMessage()));
        // Only the refusal is dismissed; the add dialog reference is reused for the retry with the
        // correct PIN.
        ShadowDialog.getLatestDialog().dismiss();

        ((TextView) add.findViewById(R.id.giftcard_pin_input)).setText("9876");
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waiting on both conditions ends the test only once the new card appears in the pager as
        // well as the success message.
        Servers.await(() -> "Your gift card has been added.".equals(latestDialogMessage()) && pager.getAdapter().getCount() == 2);
        assertTrue(linkedCards().contains(new JsonPrimitive("6006490000001111")));
    }
}
