package com.tormelor.pritavel.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormelor.pritavel.challenge.core.model.PritaVelChallenge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.offers.rewards.ChallengeViewModel;
import testsupport.Servers;
import testsupport.SignIn;

/**
 * P7-1 / P7-6: the challenge details' view model loads a challenge (api/challenges/{id}) and
 * answers it (respond), against the stub loyalty server. PritaVelChallengeDetails itself is not in
 * the build yet (its base activity and response fragments wait on other parts), so its view model
 * is driven the way the screen drives it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChallengeViewModelTest {

    private JsonObject ana;

    @Before
    public void setUp() throws Exception {
        Servers.restart();
        SignIn.loyalty();
        ana = Servers.loyalty().memberByEmail("ana@example.com");
    }

    @Test
    public void loadsAChallengeAndItsAnswerEarnsThePointsOnce() {
        ChallengeViewModel viewModel = new ChallengeViewModel();
        viewModel.loadChallenge(405);
        Servers.await(() -> viewModel.getChallengeData().getValue() != null);
        PritaVelChallenge challenge = viewModel.getChallengeData().getValue().getData();
        assertEquals("Verify your e-mail", challenge.getHeading());
        assertEquals("verify_email", challenge.getResponseType());
        assertTrue(challenge.isRespondable());

        int points = ana.get("points").getAsInt();
        viewModel.respondToChallenge(405, "ana@example.com");
        Servers.await(() -> viewModel.getResponseData().getValue() != null);
        assertNotNull(viewModel.getResponseData().getValue().getData());
        assertEquals(points + 5, ana.get("points").getAsInt());

        // answered: no longer respondable, and a second answer earns nothing
        viewModel.loadChallenge(405);
        Servers.await(() -> !viewModel.getChallengeData().getValue().getData().isRespondable());
        viewModel.getResponseData().setValue(null);
        viewModel.respondToChallenge(405, "ana@example.com");
        Servers.await(() -> viewModel.getResponseData().getValue() != null);
        assertEquals(points + 5, ana.get("points").getAsInt());
    }
}
