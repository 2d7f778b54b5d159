/*
 * Runs as a scheduled job that fetches one challenge by the id in the job extras and opens the
 * screen matching its response type. onStartJob stores the job parameters in a field and then
 * starts the asynchronous fetch. Both the success and failure callbacks call finishJob, which
 * needs that stored field, so the job stays open until the fetch answers. A challenge whose
 * response type has no matching case is fetched but opens nothing.
 */
package com.solvarix.challenges.ui.responses;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import app.referral.AppKeys;

import com.solvarix.challenges.core.api.ChallengeParams;
import com.solvarix.challenges.core.api.ChallengesAPI;
import com.solvarix.challenges.core.model.Challenge;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.ListenerModel;
import com.google.gson.Gson;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ChallengeNotificationJobService extends JobService {

    private static final String LOG_TAG = ChallengeNotificationJobService.class.getSimpleName();
    private JobParameters jobParameters;

    /**
     * Puts the challenge id and the challenge's Gson JSON into the intent and picks the action
     * from the response type; any other type returns null, so the caller starts no activity.
     */
    private Intent buildChallengeIntent(final Challenge challenge) {
        Intent intent = new Intent();
        intent.putExtra("CHALLENGE_ID", challenge.getId());
        intent.putExtra("Challenge", new Gson().toJson(challenge));
        // A new task is needed because the activity is started from a service context, not from an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        switch (challenge.getResponseType()) {
            case "multi_question":
                intent.setAction(AppKeys.ResourceKeys.getMultiQuestionAction(this));
                break;
            case "join_group":
                intent.setAction(AppKeys.ResourceKeys.getJoinGroupAction(this));
                break;
            case "update_profile":
                intent.setAction(AppKeys.ResourceKeys.getUpdateProfileAction(this));
                break;
            case "view_content":
                intent.setAction(AppKeys.ResourceKeys.getViewContentAction(this));
                break;
            default:
                return null;
        }
        return intent;
    }

    private void finishJob() {
        // false tells the scheduler the work is done and need not be retried.
        jobFinished(jobParameters, false);
    }

    private void loadChallenge(int challengeId) {
        ChallengeParams challengeParams = new ChallengeParams.Builder().setId(String.valueOf(challengeId)).build();
        ChallengesAPI.getInstance().getChallenge(challengeParams, true, new ListenerModel<BaseModel<Challenge>, Challenge>(Challenge.class) {
            @Override
            public void success(Challenge model) {
                Intent intent = buildChallengeIntent(model);
                if (intent != null) {
                    startActivity(intent);
                }
                finishJob();
            }

            @Override
            public void failure(String reason) {
                Log.i(LOG_TAG, "Failed to get challenge");
                finishJob();
            }
        });
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // getInt yields 0 when the extras have no target_id.
        int challengeId = params.getExtras().getInt("target_id");
        this.jobParameters = params;
        loadChallenge(challengeId);
        // true keeps the job running after this method returns, until finishJob is called from the
        // fetch callback.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false means that if the system stops the job early, it is not rescheduled.
        return false;
    }
}
