/*
 * Shows a reward list screen. It inflates the awards layout and, when the layout has a toolbar,
 * makes it the action bar with an up arrow. It then places a RewardListFragment in the fragment
 * container and passes it the launching intent's extras as arguments.
 */
package com.solvarix.rewards.ui.awards;

import com.olo.pritavel.R;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;


import com.solvarix.uikit.application.BaseActivity;

import rewards2.RewardListFragment;

public class AwardsListActivity extends BaseActivity {

    @Override
    public int getScreenName() {
        return R.string.awards_screen_name;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.awards_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        setFragment();
    }

    private void setFragment() {
        Bundle extras = null;

        if (getIntent() != null) {
            extras = getIntent().getExtras();
        }

        // Reuses any fragment already registered under this tag before creating a new one; because
        // of the cast, anything under the tag must be a RewardListFragment.
        Fragment fragment = (RewardListFragment) getSupportFragmentManager().findFragmentByTag("AwardsListActivity");
        if (fragment == null) {
            fragment = new RewardListFragment<>();
        }

        // The extras are null when the intent carries none, and the fragment then gets null
        // arguments.
        fragment.setArguments(extras);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever is in the container, so one fragment stays under the tag.
        transaction.replace(R.id.fragment_container, fragment, "AwardsListActivity");
        transaction.commit();
    }
}
