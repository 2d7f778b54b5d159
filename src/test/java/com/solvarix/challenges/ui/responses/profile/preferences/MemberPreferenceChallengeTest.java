package com.solvarix.challenges.ui.responses.profile.preferences;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.olo.pritavel.R;
import com.solvarix.corekit.authentication.core.api.AuthController;
import com.solvarix.corekit.authentication.core.api.AuthParams;
import com.tormelor.pritavel.challenge.PritaVelChallengeDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import sdk.core.CoreSdk;
import testsupport.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P7-3: the member-preference challenge (subtype member_preference) in the challenge details
 * screen: a preference row opens the preference detail screen by its action, the values picked
 * there come back to the form, and submitting sends them as the challenge's JSON answer.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberPreferenceChallengeTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Servers.restart();
        app = RuntimeEnvironment.getApplication();
        AuthParams params = new AuthParams();
        params.setGrantType("password");
        params.setEmail("ana@example.com");
        params.setPassword("secret123");
        params.setClientId(app.getString(R.string.client_id));
        params.setClientSecret(app.getString(R.string.client_secret));
        CoreSdk.getInstance().getAuthenticator().saveAuthentication(new AuthController().authenticate(params));
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        Servers.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void picksAPreferenceValueAndTheAnswerIsSent() {
        JsonObject ana = Servers.loyalty().memberByEmail("ana@example.com");
        int points = ana.get("points").getAsInt();
        Intent open = new Intent(app, PritaVelChallengeDetails.class)
                .putExtra(PritaVelChallengeDetails.EXTRA_CHALLENGE_ID, 402)
                .putExtra(PritaVelChallengeDetails.EXTRA_CHALLENGE_EMAIL, "ana@example.com");
        PritaVelChallengeDetails details = Robolectric.buildActivity(PritaVelChallengeDetails.class, open).setup().get();
        Servers.await(() -> details.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) details.findViewById(R.id.recycler_view)).getAdapter() != null);
        RecyclerView form = details.findViewById(R.id.recycler_view);
        assertEquals(1, form.getAdapter().getItemCount());
        TextView value = row(form, 0).itemView.findViewById(R.id.preference_value);
        assertEquals(app.getString(resourceids.DialogStringIds.no_value), value.getText().toString());

        // the row opens the preference's values by the detail action
        row(form, 0).itemView.performClick();
        ShadowActivity.IntentForResult started = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(1, app.getPackageManager().queryIntentActivities(started.intent, 0).size());
        Intent request = new Intent(started.intent);
        PreferenceDetailActivity pick = Robolectric.buildActivity(PreferenceDetailActivity.class,
                new Intent(started.intent)).setup().get();
        RecyclerView domain = pick.findViewById(R.id.recyclerView);
        assertEquals(3, domain.getAdapter().getItemCount());
        ((EditText) pick.findViewById(R.id.search_text)).setText("ta");
        assertEquals(1, domain.getAdapter().getItemCount());
        row(domain, 0).itemView.findViewById(R.id.check).performClick();
        pick.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        shadowOf(details).receiveResult(request, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        Servers.await(() -> "Tacos".equals(((TextView) row(form, 0).itemView
                .findViewById(R.id.preference_value)).getText().toString()));

        // submit sends {"answer":{"preference":{...}}} and earns the points once
        details.findViewById(R.id.submit_button).performClick();
        JsonObject challenge = Servers.loyalty().data.getAsJsonObject("p7").getAsJsonArray("challenges").get(1).getAsJsonObject();
        Servers.await(() -> challenge.has("responses") && challenge.getAsJsonObject("responses").has("ana@example.com"));
        assertEquals("[{\"preference\":{\"favorite_food\":[\"Tacos\"]}}]",
                challenge.getAsJsonObject("responses").getAsJsonObject("ana@example.com").get("answers").toString());
        assertEquals(points + 15, ana.get("points").getAsInt());
        assertTrue(Servers.loyalty().log.stream().anyMatch(l -> l.startsWith("POST") && l.contains("challenges/402/respond")));
    }
}
