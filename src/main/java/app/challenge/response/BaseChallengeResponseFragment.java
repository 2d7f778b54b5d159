/*
 * Base fragment that submits a challenge response and shows the outcome, working with
 * ChallengeResponsePresenter through the ChallengeResponseView callbacks. onCreate reads the
 * launch arguments: the rating flag, the from_dialog flag, the challenge JSON and the cached ids.
 * onViewCreated wires the response button, whose click calls the subclass's submitResponse. The
 * presenter then drives showProgress, onResponseReceived, and either showResultDialog or
 * showError. Closing the result has two paths: in dialog mode it posts a fragment result to the
 * parent, otherwise it finishes the host activity.
 */
package app.challenge.response;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.solvarix.challenges.core.model.Challenge;
import com.solvarix.challenges.core.model.Response;
import com.solvarix.uikit.architecture.mvp.MvpFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.helpers.DialogHelper;
import app.helpers.RatingHelper;

import app.challenge.ChallengeLauncher;
import app.challenge.SecondaryRewardUtil;
import app.challenge.types.ButtonlessChallengeFragment;

import resourceids.ChallengeViewIds;
import resourceids.DialogStringIds;

import app.util3.LocalBroadcastHelper;
import app.util3.ViewUtils;

/**
 * Base class for fragments which display challenge responses <br>
 * Handles a submit button click and shows a rating prompt popup if applicable.
 * All challenge fragments which require feedback to the user should extend this
 */

public abstract class BaseChallengeResponseFragment<V extends ChallengeResponseView, P extends ChallengeResponsePresenter<V>>
        extends MvpFragment<V, P> implements ChallengeResponseView, View.OnClickListener {
    public static String FRAGMENT_TAG = "ChallengeResponseFragment";
    public static String ENABLE_RATING_ARG = "CHALLENGE_ENABLE_RATING";
    /**
     * Wait in milliseconds before the challenge type is broadcast after a response.
     */
    private final int delayMillis = 3000;
    protected ProgressDialog progressDialog;
    private boolean enableRating;
    private Challenge challenge;
    private String challengeId;
    private String responseId;
    /**
     * Set from the from_dialog argument. It switches closing and error handling from finishing the
     * activity to dialog behaviour, and makes the response button visible.
     */
    public boolean fromDialog = false;
    protected Button responseButton;
    /**
     * Posts to a Handler on the calling thread's Looper, so the broadcast carrying the challenge
     * type under challenge_type_extra goes out 3000 ms later. getContext() is read when the
     * runnable runs, not when it is posted.
     */
    private void sendChallengeTypeDelayed(String challengeType) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle bun = new Bundle();
                bun.putString("challenge_type_extra", challengeType);
                LocalBroadcastHelper.sendChallengeResponseEvent(getContext(), bun);
            }
        }, delayMillis);
    }
    private void hideProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Creates the dialog once with ProgressDialog.show and afterwards shows the same instance
     * again, so repeated calls never stack dialogs.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getActivity(), null, getString(DialogStringIds.progressMessage));
        } else {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }


    public Challenge getChallenge() {
        return challenge;
    }

    public String getChallengeId() {
        return challengeId;
    }

    @Override
    public void onResponseReceived(Response response) {
        // Sets the host activity's result to OK with the respondable flag before the delayed
        // broadcast is scheduled.
        Intent intent = new Intent();
        intent.putExtra("respondable", response.isChallengeRespondable());
        this.getActivity().setResult(Activity.RESULT_OK, intent);

        sendChallengeTypeDelayed(getChallenge().getResponseType());
    }

    public String getResponseId() {
        return responseId;
    }

    /**
     * Returns the result message for the response
     *
     * @param responseMessage message from the response
     * @param secondaryReward from the response
     * @param status          from the response
     * @return Result message to display
     */
    protected String buildResultMessage(String responseMessage, JsonObject secondaryReward, String status) {
        // Example: an empty responseMessage with status APPROVED and reward text R yields the
        // default message, a space, R, a space and the suffix, trimmed. Any status other than
        // approved (matched ignoring case) uses the message alone. The third argument tells
        // SecondaryRewardUtil whether the default message was used.
        String message;
        if (TextUtils.isEmpty(responseMessage)) {
            message = getString(DialogStringIds.defaultResponseMessage);
        } else {
            message = responseMessage;
        }
        if ("approved".equalsIgnoreCase(status)) {
            String secondaryRewardText = SecondaryRewardUtil
                    .getSecondaryRewardText(secondaryReward, getContext(), TextUtils.isEmpty(responseMessage));
            if (!TextUtils.isEmpty(secondaryRewardText)) {
                message = message + " " + secondaryRewardText + " " + getString(DialogStringIds.secondaryRewardSuffix);
            }
        }
        return message.trim();
    }

    public void sendDismissResult() {
        // Posts result code 1001 under fragment_result_key to the parent fragment manager, using
        // the alert_challenge_request_key request key, for a listener registered there.
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_result_key", 1001);
        getParentFragmentManager().setFragmentResult("alert_challenge_request_key", bundle);
    }

    @Override
    public void showResultDialog(String responseMessage, JsonObject secondaryReward, String status) {
        String message = buildResultMessage(responseMessage, secondaryReward, status);
        ChallengeLauncher.showDialog(getActivity(), getString(DialogStringIds.resultTitle), message, getString(DialogStringIds.resultButton), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // When rating is enabled the rating prompt comes first, and the close action runs
                // when it is dismissed; without rating the close action runs right away.
                if (enableRating) {
                    RatingHelper
                            .showRatingPrompt(getActivity(), new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (fromDialog) {
                                        sendDismissResult();
                                    } else {
                                        getActivity().finish();
                                    }
                                }
                            });
                } else {
                    if (fromDialog) {
                        sendDismissResult();
                    } else {
                        getActivity().finish();
                    }
                }
            }
        }, false, true);

    }

    @Override
    public void showProgress(boolean show) {
        if (show) {
            showProgressDialog();
        } else {
            hideProgressDialog();
        }
    }

    @Override
    public void showError(String message) {
        // Returns early when the fragment is detached or its activity is gone, since the dialogs
        // and getString below need both.
        if (!isAdded() || ViewUtils.isActivityGone(getActivity())) {
            return;
        }
        String titleText = getString(DialogStringIds.errorTitle);

        // The message with the suffix is used only in the two-button dialog; dialog mode shows the
        // raw message.
        String msg = String
                .format("%s %s", message, getString(DialogStringIds.errorMessageSuffix));
        if (fromDialog) {
            DialogHelper.showMessage(getActivity(), titleText, message);
        } else {
            ChallengeLauncher.showDialogWithTwoButtons(getActivity(),
                    titleText, msg, getString(DialogStringIds.errorDialogFirstButton), getString(DialogStringIds.errorDialogSecondButton), null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    }, false, true);
        }
    }

    @Override
    public void onClick(View v) {
        if (ChallengeViewIds.responseButton == v.getId()) {
            submitResponse();
        }
    }

    /**
     * Submits the user response.
     */
    public abstract void submitResponse();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All arguments are optional: without a bundle, both flags stay false and the challenge
        // and ids stay null.
        if (this.getArguments() != null) {
            enableRating = getArguments().getBoolean(ENABLE_RATING_ARG, false);
            fromDialog = getArguments().getBoolean("from_dialog", false);

            String challengeJson = getArguments().getString("challenge");
            if (challengeJson != null) {
                Gson gson = new Gson();
                this.challenge = gson.fromJson(challengeJson, Challenge.class);
                // Ids are stored as ints, and only positive values become strings. A missing key
                // (default -1) or 0 leaves the id null, while 42 becomes "42". Ids are read only
                // when challenge JSON is present.
                int cachedChallengeId = getArguments().getInt("challenge_id", -1);
                this.challengeId = cachedChallengeId > 0 ? String.valueOf(cachedChallengeId) : null;
                int cachedResponseId = getArguments().getInt("response_id", -1);
                this.responseId = cachedResponseId > 0 ? String.valueOf(cachedResponseId) : null;
            }

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        responseButton = view.findViewById(ChallengeViewIds.responseButton);

        if (responseButton != null) {
            responseButton.setOnClickListener(this);
            // The button is forced visible only in dialog mode, and not for
            // ButtonlessChallengeFragment subclasses; otherwise the layout's own visibility
            // stands.
            if (fromDialog && !(this instanceof ButtonlessChallengeFragment)) {
                responseButton.setVisibility(View.VISIBLE);
            }
        }
    }

}
