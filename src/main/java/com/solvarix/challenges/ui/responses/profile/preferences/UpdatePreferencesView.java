/*
 * Screen contract for the update-preferences response, adding a way to show the preference list.
 */
package com.solvarix.challenges.ui.responses.profile.preferences;

import com.solvarix.challenges.core.model.Preference;

import app.challenge.response.ChallengeResponseView;

import java.util.List;

public interface UpdatePreferencesView extends ChallengeResponseView {
    void showPreferences(List<Preference> preferences);
}
