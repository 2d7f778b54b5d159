package com.tormelor.pritavel.activities;

import com.solvarix.activities.ui.ActivityListActivity;

import activities.ActivityListFragment;
import activities.feed.ActivitiesListFragment;

/**
 * The points history list: the SDK activity list screen holding the app's activity list fragment,
 * whose loyalty activities open the order history detail.
 */
public class PritaVelActivityListActivity extends ActivityListActivity {

    @Override
    protected ActivitiesListFragment createActivitiesListFragment() {
        return new ActivityListFragment();
    }
}
