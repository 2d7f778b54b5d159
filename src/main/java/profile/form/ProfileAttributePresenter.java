/*
 * Drives the profile-attribute challenge: it gives the view the attributes from the response
 * setting and turns the edited attributes into a JSON request body for the base presenter.
 * loadAttributes has to run before submitAttributes, because the view only has a list to edit
 * after showAttributes.
 */
package profile.form;

import com.solvarix.challenges.core.model.ProfileAttribute;
import com.solvarix.challenges.core.model.UpdateProfileAttrResponseSetting;
import com.google.gson.JsonObject;

import app.challenge.response.ChallengeResponsePresenter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.List;

public class ProfileAttributePresenter<T extends ProfileAttributeView> extends ChallengeResponsePresenter<T> {

    private final UpdateProfileAttrResponseSetting settings;

    public ProfileAttributePresenter(String challengeId, String responseId,
                                     UpdateProfileAttrResponseSetting settings) {
        super(challengeId, responseId);
        this.settings = settings;
    }

    protected RequestBody createRequestBody(String payload) {
        // Builds the request body with an application/json media type.
        return RequestBody.create(MediaType.parse("application/json"), payload);
    }

    public void loadAttributes() {
        getView().showAttributes(settings.getAttributes());
    }

    /**
     * Produces {"answer":{"profile":{name:value,...}}}. Attributes with the same name collapse
     * into one property, and the later value wins.
     */
    protected String buildPayload(List<ProfileAttribute> attributes) {
        JsonObject payload = new JsonObject();

        JsonObject answer = new JsonObject();
        JsonObject profile = new JsonObject();
        for (ProfileAttribute attribute : attributes) {
            profile.addProperty(attribute.getName(), attribute.getValue());
        }
        answer.add("profile", profile);

        payload.add("answer", answer);

        return payload.toString();
    }

    public void submitAttributes(List<ProfileAttribute> attributes) {
        // Submits through the base presenter's submitDateFields.
        super.submitDateFields(createRequestBody(buildPayload(attributes)));
    }
}
