/*
 * Robolectric tests of the offer and offer-response detail screens against a restarted stub
 * loyalty server with a signed-in member. Clip state is read both from the clip button's selected
 * state and from the stub's stored offers. One test holds the offer reply on a latch and routes
 * AsyncTask work into a list instead of running it. That lets it end the screen first and then run
 * the queued barcode task against the destroyed activity.
 */
package com.tormelor.pritavel.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.tormelor.pritavel.rewards.RewardsTestHelpers.processing;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.olo.pritavel.R;
import com.solvarix.offers.ui.details.OfferDetailsActivity;
import com.solvarix.offers.ui.details.OfferResponseDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;

import testsupport.Servers;
import testsupport.SignIn;
import testsupport.Views;

/** The offer and offer-response detail screens, started as the offer lists' click handler starts them. */
@RunWith(RobolectricTestRunner.class)
public class OfferDetailsTest {

    /**
     * The application, used to build the screens' intents.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        Servers.restart();
        app = RuntimeEnvironment.getApplication();
        SignIn.member();
    }

    /**
     * Finds the offer with this id in the stub's rewards data. Returns true only when its
     * clipped_by array, as JSON text, contains the member's email; an unknown id gives false.
     */
    private static boolean clippedOnServer(int offerId) {
        for (JsonElement e : Servers.loyalty().data.getAsJsonObject("rewards").getAsJsonArray("offers")) {
            JsonObject offer = e.getAsJsonObject();
            if (offer.get("id").getAsInt() == offerId) {
                return offer.has("clipped_by") && offer.getAsJsonArray("clipped_by").toString().contains("ana@example.com");
            }
        }
        return false;
    }

    @Test
    public void showsTheOfferAndClipsAndUnclipsIt() {
        Intent intent = new Intent(app, OfferDetailsActivity.class)
                .putExtra("primary_id", "713")
                .putExtra(OfferDetailsActivity.EXTRA_FAVORITE_ENABLED, false);
        OfferDetailsActivity<?, ?> screen = Robolectric.buildActivity(OfferDetailsActivity.class, intent).setup().get();
        TextView heading = screen.findViewById(R.id.heading_text);
        Servers.await(() -> "Free drink with a bowl".equals(String.valueOf(heading.getText())));
        View clip = screen.findViewById(R.id.clip_button);
        assertEquals(View.VISIBLE, clip.getVisibility());
        // The offer starts out unclipped.
        assertFalse(clip.isSelected());

        // Each tap toggles the clip: the selected state and the server's clipped_by follow it both
        // ways.
        clip.performClick();
        Servers.await(() -> clip.isSelected());
        assertTrue(clippedOnServer(713));

        clip.performClick();
        Servers.await(() -> !clip.isSelected());
        assertFalse(clippedOnServer(713));
    }

    /** The member leaves the offer before its barcode is made; the late barcode is dropped. */
    @Test
    public void aBarcodeMadeAfterTheOfferIsLeftIsDropped() {
        // the offer, with a barcode, answers once the screen is up, as over a network
        JsonObject offer = new JsonObject();
        // Offer 713 is deep-copied into a "data" wrapper, so adding the barcode fields leaves the
        // stub's own record unchanged.
        for (JsonElement e : Servers.loyalty().data.getAsJsonObject("rewards").getAsJsonArray("offers")) {
            if (e.getAsJsonObject().get("id").getAsInt() == 713) {
                offer.add("data", e.getAsJsonObject().deepCopy());
            }
        }
        offer.getAsJsonObject("data").addProperty("barcode", "6001001713");
        offer.getAsJsonObject("data").addProperty("barcode_std", "code128");
        CountDownLatch up = new CountDownLatch(1);
        // The route blocks on the latch for up to 30 seconds, until setup has returned and the
        // latch is counted down.
        Servers.loyalty().route("GET", "api/offers/713", r -> {
            up.await(30, TimeUnit.SECONDS);
            return StubServer.Reply.ok(offer);
        });
        List<Runnable> making = new ArrayList<>();
        // AsyncTasks are collected here instead of run, so the barcode task can be held back.
        ShadowPausedAsyncTask.overrideExecutor(making::add);
        Intent intent = new Intent(app, OfferDetailsActivity.class).putExtra("primary_id", "713");
        ActivityController<OfferDetailsActivity> screen = Robolectric.buildActivity(OfferDetailsActivity.class, intent).setup();
        up.countDown();
        TextView heading = screen.get().findViewById(R.id.heading_text);
        Servers.await(() -> "Free drink with a bowl".equals(String.valueOf(heading.getText())));
        // the screen draws: its barcode is being made
        Views.laidOut(heading).getViewTreeObserver().dispatchOnPreDraw();
        // The draw queues exactly one task.
        assertEquals(1, making.size());

        // The screen is destroyed first. The held task then runs, and the main looper is idled so
        // its result reaches the destroyed screen; the test passes when nothing throws.
        screen.pause().stop().destroy();
        making.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The member's own offer (a response) in its detail screen, clipped there. */
    @Test
    public void showsTheMembersOfferResponseAndClipsIt() {
        Intent intent = new Intent(app, OfferResponseDetailsActivity.class).putExtra("primary_id", "9001");
        // The response screen loads by its id, 9001.
        OfferResponseDetailsActivity screen = Robolectric.buildActivity(OfferResponseDetailsActivity.class, intent).setup().get();
        TextView heading = screen.findViewById(R.id.heading_view);
        Servers.await(() -> "$2 off any bowl".equals(String.valueOf(heading.getText())));
        View clip = screen.findViewById(R.id.clip_button);
        assertFalse(clip.isSelected());

        clip.performClick();
        Servers.await(() -> clip.isSelected());
        // After the tap, processing(9001) reads "clipped".
        assertEquals("clipped", processing(9001));
    }
}
