/*
 * Shows the activity feed with an ActivityAdapter. Tapping a loyalty activity opens the order
 * history detail screen for a result, and a RESULT_OK reply shows the loading state and asks the
 * presenter to refresh. Incoming activity lists switch the screen to content before the base class
 * handles them.
 */
package activities;

import android.content.Intent;

import activities.feed.ActivitiesListFragment;
import activities.feed.ActivitiesListPresenter;
import activities.feed.ActivitiesListView;
import activities.model.LoyaltyActivityDetails;

import com.solvarix.activities.core.api.ActivityParams;
import com.solvarix.activities.core.model.Activity;
import com.tormelor.pritavel.activities.details.OrderHistoryDetailActivity;
import com.olo.pritavel.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityListFragment extends ActivitiesListFragment<ActivityAdapter, ActivitiesListView, ActivitiesListPresenter<ActivitiesListView>> {

    @Override
    protected ActivitiesListPresenter<ActivitiesListView> createPresenter() {
        ActivityParams params = new ActivityParams.Builder().setWithMetricChange(true).build();
        return new ActivitiesListPresenter<>();
    }


    @Override
    protected ActivityAdapter createAdapter() {
        // The adapter starts with an empty list, and rows arrive later through setActivities.
        // ActivityViewHolder only wires taps on purchase rows, so this listener fires only for
        // those.
        return new ActivityAdapter(new ArrayList<>(), new ActivityViewHolder.ActivityClickListener() {
            @Override
            public void onActivityClick(Activity activity) {
                // On tap, activities whose details are not LoyaltyActivityDetails are ignored.
                if (activity.getDetails() instanceof LoyaltyActivityDetails) {
                    LoyaltyActivityDetails activityDetails = (LoyaltyActivityDetails) activity.getDetails();

                    Intent intent = new Intent(getContext(), OrderHistoryDetailActivity.class);
                    // When Olo data is present it is the only extra sent. Otherwise the detail
                    // screen gets the parent id and the rendition type under activity_preference.
                    if (activityDetails.getOloData() != null) {
                        intent.putExtra("sl_olo", activityDetails.getOloData());

                    } else {
                        intent.putExtra("sl_parent_id", activityDetails.getParentId());
                        intent.putExtra("activity_preference", activityDetails.getRenditionType());

                    }
                    // This request code must match the one checked in onActivityResult, or a
                    // successful return will not trigger a refresh.
                    startActivityForResult(intent, 9648);
                }
            }
        });
    }

    @Override
    public int getScreenName() {
        return R.string.screen_activities;
    }

    @Override
    public void setActivities(List<Activity> activities, final int threshold) {
        // Shows content before the base class takes the list, so a screen left in its loading
        // state switches back when rows arrive.
        showContent();
        super.setActivities(activities, threshold);
    }

    /**
     * Refreshes the activities list when the order history detail screen returns RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checking the request code keeps results from other screens from triggering a refresh.
        if (requestCode == 9648 && resultCode == android.app.Activity.RESULT_OK) {
            showLoading();
            getPresenter().refreshData();
        }
    }
}
