/*
 * Job service that reads a target_id extra when a job starts and fetches that content page. It
 * opens the page URL with an ACTION_VIEW intent, or shows a toast when no activity can handle it.
 * onStartJob returns true because the work completes later in a callback, and both the success and
 * failure paths call jobFinished with the saved parameters. onStopJob returns false, so a stopped
 * job is not rescheduled.
 */
package com.solvarix.content.ui;

import com.olo.pritavel.R;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;


import com.solvarix.content.core.api.contentpages.ContentPagesAPI;
import com.solvarix.content.core.api.contentpages.ContentPagesParams;
import com.solvarix.content.core.model.contentpages.ContentPage;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.ListenerModel;

import app.helpers.DialogHelper;

/**
 * Responsible for handling the opening of a content page on notification receipt
 */
@TargetApi(21)
public class ContentNotificationJobService extends JobService {
    private static final String TAG = ContentNotificationJobService.class.getSimpleName();

    /**
     * Saved in onStartJob before loading starts, so the asynchronous callback finishes the right
     * job.
     */
    private JobParameters jobParameters;
    private ContentPagesAPI pagesApi;

    /**
     * Terminate the job
     */
    private void finishJob() {
        // Passing false tells the scheduler not to reschedule, even after a failed fetch.
        jobFinished(jobParameters, false);
    }

    /**
     * Load the content page with the given id
     */
    private void loadContentPage(int id) {
        ContentPagesParams contentPagesParams = new ContentPagesParams.Builder().build();
        // The id is set after build as a string, so 42 becomes "42".
        contentPagesParams.setId(Integer.toString(id));

        getPagesApi().getContentPage(contentPagesParams, true, new ListenerModel<BaseModel<ContentPage>, ContentPage>(ContentPage.class) {
            @Override
            public void success(ContentPage contentPage) {
                Log.i(TAG, "Successfully get content page");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(contentPage.getUrl()));
                // Needed because a service has no activity task of its own, and starting an
                // activity from a non-activity context without this flag throws.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Checks for a handler first, since startActivity throws ActivityNotFoundException
                // when no activity matches.
                if (getApplicationContext().getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                    startActivity(intent);
                } else {
                    DialogHelper.showToastRes(getApplicationContext(), R.string.no_app_found);
                }
                finishJob();
            }

            @Override
            public void failure(String errorMessage) {
                Log.i(TAG, "Failed to get content page");
                finishJob();
            }
        });
    }

    /**
     * Return the pages API, creating it on first use.
     */
    protected ContentPagesAPI getPagesApi() {
        // Created on first call and reused for the life of this service instance. Subclasses may
        // override this method to supply another instance.
        if (pagesApi == null) pagesApi = new ContentPagesAPI();

        return pagesApi;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // getInt returns 0 when target_id is missing, so page 0 is then requested.
        int pageId = params.getExtras().getInt("target_id");
        this.jobParameters = params;
        loadContentPage(pageId);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
