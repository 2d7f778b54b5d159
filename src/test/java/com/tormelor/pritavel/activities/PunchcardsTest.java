/*
 * Robolectric tests of punch-card screens, against the stub loyalty server. One test follows the
 * library list's row through its action intent, resolved in this app's manifest, to the library's
 * details screen. Another writes member punches straight into the stub's data before opening the
 * app's own PunchCardDetailsActivity, then accepts a card the member lacks. One test binds a
 * single view holder twice, as RecyclerView reuse would. The last checks that the offers presenter
 * becomes collectable after detachView while its zallavex request is still unanswered.
 */
package com.tormelor.pritavel.activities;

import android.app.Application;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.olo.pritavel.R;
import com.solvarix.zallavex.core.model.PunchcardInstance;
import com.solvarix.zallavex.ui.details.PunchcardDetailsActivity;
import com.solvarix.zallavex.ui.list.PunchcardListActivity;
import com.tormelor.pritavel.zallavex.PunchCardDetailsActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.offers.punchcard.PunchcardOffersPresenter;
import stubs.server.StubServer;
import testsupport.Servers;
import testsupport.SignIn;
import zallavex.PunchcardViewHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Views.laidOut;
import static testsupport.Views.texts;

/** Punch cards (orphan screens, started from their manifest entries). */
@RunWith(RobolectricTestRunner.class)
public class PunchcardsTest {

    /**
     * The Robolectric application, whose shadow records started activities and whose package
     * manager resolves intents.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        Servers.restart();
        app = RuntimeEnvironment.getApplication();
        SignIn.member();
    }

    @Test
    public void theListShowsTheMembersCardAndItsRowOpensTheCard() {
        PunchcardListActivity list = Robolectric.buildActivity(PunchcardListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.content_view);
        // The rows are laid out so the RecyclerView binds them before their texts are read; the
        // card shows as "5/5".
        Servers.await(() -> texts(laidOut(rows)).contains("Buy 5 coffees"));
        assertTrue(texts(rows), texts(rows).contains("5/5"));

        rows.getChildAt(0).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        // The row starts an implicit intent by action. Resolving it with the package set to this
        // app must give the library's PunchcardDetailsActivity.
        assertEquals("com.olo.pritavel.PUNCHCARD_SIMPLE_DETAILS", open.getAction());
        assertEquals(PunchcardDetailsActivity.class.getName(),
                app.getPackageManager().resolveActivity(open.setPackage(app.getPackageName()), 0).activityInfo.name);

        PunchcardDetailsActivity details = Robolectric.buildActivity(PunchcardDetailsActivity.class, open).setup().get();
        Servers.await(() -> texts(laidOut(details.findViewById(R.id.content_view))).contains("Buy 5 coffees"));
        String shown = texts(details.findViewById(R.id.content_view));
        assertTrue(shown, shown.contains("Get one free"));
        RecyclerView punches = details.findViewById(R.id.punch_list);
        // The card has five punch slots.
        assertEquals(5, punches.getAdapter().getItemCount());
    }

    @Test
    public void theAppsCardDetailShowsTheCardAndACardNotYetTakenIsAccepted() {
        // Card type "7" is given 3 punches in the stub's member_punches for this email before the
        // screen loads, so the count text below is formatted with 3.
        Servers.loyalty().data.getAsJsonObject("cheetah_api").getAsJsonObject("member_punches").getAsJsonObject("ana@example.com").addProperty("7", 3);
        Intent intent = new Intent(app, PunchCardDetailsActivity.class).putExtra("punch_card_type_id", "7");
        PunchCardDetailsActivity details = Robolectric.buildActivity(PunchCardDetailsActivity.class, intent).setup().get();
        TextView heading = details.findViewById(R.id.heading_text_view);
        // contentEquals compares with the TextView's CharSequence directly, and await polls until
        // the server's heading arrives.
        Servers.await(() -> "Buy 5 coffees".contentEquals(heading.getText()));
        assertEquals("Get one free", ((TextView) details.findViewById(R.id.sub_heading_text_view)).getText().toString());
        assertEquals(5, ((RecyclerView) details.findViewById(R.id.recyclerView_punches)).getAdapter().getItemCount());
        assertEquals(String.format(app.getString(R.string.punch_card_punches_count), 3), ((TextView) details.findViewById(R.id.textView_punch_detail)).getText().toString());
        // The card is active already: nothing to accept.
        assertFalse(details.findViewById(R.id.button_punchcard_continue).isEnabled());

        // A card the member hasn't taken: Accept takes it on the server and the button turns off.
        PunchCardDetailsActivity bowl = Robolectric.buildActivity(PunchCardDetailsActivity.class,
                new Intent(app, PunchCardDetailsActivity.class).putExtra("punch_card_type_id", "8")).setup().get();
        // The member_punches for this email have no entry "8", so this card shows an enabled
        // Accept button.
        TextView accept = bowl.findViewById(R.id.button_punchcard_continue);
        Servers.await(() -> accept.isEnabled() && "Accept".contentEquals(accept.getText()));
        accept.performClick();
        // After the button turns off, the stub must hold an "8" entry for the member.
        Servers.await(() -> !accept.isEnabled());
        assertTrue(Servers.loyalty().data.getAsJsonObject("cheetah_api").getAsJsonObject("member_punches")
                .getAsJsonObject("ana@example.com").has("8"));
    }

    @Test
    public void aRecycledRowShowsTheNewCardsFullProgress() {
        PunchcardListActivity list = Robolectric.buildActivity(PunchcardListActivity.class).setup().get();
        // The holder is built on punchcard_item inflated without a parent, with the list activity
        // as the inflater's context.
        PunchcardViewHolder holder = new PunchcardViewHolder(LayoutInflater.from(list).inflate(R.layout.punchcard_item, null, false));
        PunchcardInstance small = new PunchcardInstance();
        small.setRequiredPunches(2);
        small.setCurrentPunches(1);
        // Binding a 1-of-2 card and then a 7-of-10 card in the same holder mimics a recycled row.
        holder.bind(small);
        PunchcardInstance big = new PunchcardInstance();
        big.setRequiredPunches(10);
        big.setCurrentPunches(7);
        holder.bind(big);
        // ProgressBar clamps progress to its max, so if the old max of 2 were kept, progress could
        // not read 7.
        assertEquals(10, holder.progressBar.getMax());
        assertEquals(7, holder.progressBar.getProgress());
    }

    @Test
    public void leavingTheOffersListDropsItsZallavexRequestAndItsPresenter() {
        // The presenter is created with an empty list.
        PunchcardOffersPresenter presenter = new PunchcardOffersPresenter(new ArrayList<>());
        WeakReference<PunchcardOffersPresenter> held = new WeakReference<>(presenter);
        // StubServer.LOCK is held for the whole check; the test relies on this to keep the
        // zallavex answer from arriving.
        synchronized (StubServer.LOCK) {
            // the list shows its offers and asks for the zallavex; the answer is still out when the screen goes
            presenter.loadData();
            // The test waits until the stub has logged the GET, so the request is in flight before
            // the view is detached.
            Servers.await(() -> Servers.loyalty().log.contains("GET /api/zallavex"));
            presenter.detachView(false);
            // Clearing the local leaves the weak reference as the test's only link, so anything
            // still keeping the presenter alive comes from the pending request.
            presenter = null;
            // let go at once, not when the request times out (OkHttp's 10 s)
            long end = System.currentTimeMillis() + 3_000;
            // System.gc is only a request, so it is repeated until the reference clears or 3
            // seconds pass.
            while (held.get() != null && System.currentTimeMillis() < end) {
                System.gc();
            }
            assertNull(held.get());
        }
    }
}
