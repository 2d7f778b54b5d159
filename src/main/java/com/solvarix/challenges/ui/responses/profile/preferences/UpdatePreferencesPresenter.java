/*
 * Supplies the preferences to show and turns the edited preferences into the JSON answer that the
 * base presenter submits.
 */
package com.solvarix.challenges.ui.responses.profile.preferences;

import com.solvarix.challenges.core.model.Preference;
import com.solvarix.challenges.core.model.UpdatePrefsResponseSetting;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.challenge.response.ChallengeResponsePresenter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.List;

public class UpdatePreferencesPresenter<T extends UpdatePreferencesView>
        extends ChallengeResponsePresenter<T> {

    /**
     * The parsed response settings; their attributes are the initial preference list.
     */
    private final UpdatePrefsResponseSetting settings;

    public UpdatePreferencesPresenter(final String challengeId, final String responseId, final UpdatePrefsResponseSetting settings) {
        super(challengeId, responseId);
        this.settings = settings;
    }

    protected RequestBody createRequestBody(String answerJson) {
        return RequestBody.create(MediaType.parse("application/json"),
                answerJson);
    }

    public void loadInitialPreferences() {
        T view = getView();
        // The attributes list goes straight to the view, which builds its adapter from it.
        view.showPreferences(settings.getAttributes());
    }

    // Builds {"answer":{"preference":{<name>: <value or list of values>}}}
    protected String buildAnswerJson(List<Preference> preferences) {
        JsonObject answerObj = new JsonObject();
        JsonObject preferenceObj = new JsonObject();
        JsonObject preferenceObject = new JsonObject();
        for (Preference preference : preferences) {
            // A multi-select color with red and blue gives "color":["red","blue"], and a
            // single-select size with M and L gives "size":"M". A single-select with a null or
            // empty value is left out.
            if (preference.getIsMultiSelect()) {
                JsonArray arr = new JsonArray();
                for (String value : preference.getValue()) {
                    arr.add(value);
                }
                preferenceObject.add(preference.getName(), arr);
            } else if (preference.getValue() != null && !preference.getValue().isEmpty()) {
                preferenceObject.addProperty(preference.getName(), preference.getValue().get(0));
            }
        }
        preferenceObj.add("preference", preferenceObject);
        answerObj.add("answer", preferenceObj);
        return answerObj.toString();
    }

    public void submitPreferences(List<Preference> preferences) {
        String answerJson = buildAnswerJson(preferences);
        RequestBody body = createRequestBody(answerJson);
        // The answer is sent as an application/json body through the base presenter's
        // submitDateFields.
        super.submitDateFields(body);
    }
}
