package profile.form;

import android.app.Application;
import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;

import sdk.core.CoreSdk;
import testsupport.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * P7-2: the profile-attribute form of an update_profile challenge (subtype member_attribute) in
 * the challenge details screen: a required attribute left empty is refused with the code's
 * message and nothing is sent; filled in, it is sent as the challenge's JSON answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileAttributeChallengeTest {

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

    @Test
    public void aRequiredAttributeIsRefusedEmptyAndSentFilled() {
        Intent open = new Intent(app, PritaVelChallengeDetails.class)
                .putExtra(PritaVelChallengeDetails.EXTRA_CHALLENGE_ID, 401)
                .putExtra(PritaVelChallengeDetails.EXTRA_CHALLENGE_EMAIL, "ana@example.com");
        PritaVelChallengeDetails details = Robolectric.buildActivity(PritaVelChallengeDetails.class, open).setup().get();
        Servers.await(() -> details.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) details.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0) != null);
        RecyclerView form = details.findViewById(R.id.recycler_view);
        assertEquals(1, form.getAdapter().getItemCount());
        android.view.View row = form.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Favourite drink*", ((TextView) row.findViewById(R.id.label)).getText().toString());

        // empty: the code's message, no request
        details.findViewById(R.id.submit_button).performClick();
        Servers.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(resourceids.DialogStringIds.required_fields_message),
                ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        refused.dismiss();
        assertFalse(Servers.loyalty().log.stream().anyMatch(l -> l.contains("challenges/401/respond")));

        // filled: {"answer":{"profile":{...}}}
        ((EditText) row.findViewById(R.id.attribute_input)).setText("Lemonade");
        details.findViewById(R.id.submit_button).performClick();
        JsonObject challenge = Servers.loyalty().data.getAsJsonObject("p7").getAsJsonArray("challenges").get(0).getAsJsonObject();
        Servers.await(() -> challenge.has("responses") && challenge.getAsJsonObject("responses").has("ana@example.com"));
        assertEquals("[{\"profile\":{\"favorite_drink\":\"Lemonade\"}}]",
                challenge.getAsJsonObject("responses").getAsJsonObject("ana@example.com").get("answers").toString());
    }
}
