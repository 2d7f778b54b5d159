/*
 * Hosts the activities list screen. It inflates the layout and turns the toolbar into the action
 * bar with an up arrow. It then places the fragment from createActivitiesListFragment into the
 * container, passing the launching intent's extras as the fragment's arguments.
 */
package com.solvarix.activities.ui;

import com.olo.pritavel.R;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.solvarix.uikit.application.BaseActivity;

import activities.feed.ActivitiesListFragment;


public class ActivityListActivity extends BaseActivity {

    @Override
    public int getScreenName() {
        return R.string.activity_list_screen;
    }

    /**
     * Subclasses can override this to supply a different list fragment. onCreate calls it on every
     * creation and replaces whatever the container already holds.
     */
    protected ActivitiesListFragment createActivitiesListFragment() {
        return new ActivitiesListFragment<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        ActivitiesListFragment activitiesListFragment = createActivitiesListFragment();
        if (getIntent() != null) {
            activitiesListFragment.setArguments(getIntent().getExtras());
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, activitiesListFragment)
                .commit();

    }

}
