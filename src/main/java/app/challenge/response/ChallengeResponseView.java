/*
 * Callbacks the response presenter uses to show progress, the received response, a result dialog
 * or an error.
 */
package app.challenge.response;

import com.solvarix.challenges.core.model.Response;
import com.solvarix.uikit.architecture.mvp.BaseView;
import com.google.gson.JsonObject;

public interface ChallengeResponseView extends BaseView {
    void onResponseReceived(Response response);
    void showResultDialog(String responseMessage, JsonObject secondaryReward, String status);
    void showProgress(boolean show);
    void showError(String message);
}
