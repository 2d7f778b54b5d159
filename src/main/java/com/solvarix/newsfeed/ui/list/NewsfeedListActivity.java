/*
 * Hosts the newsfeed list fragment under a toolbar with an up button, passing the launching
 * intent's extras to it as arguments.
 */
package com.solvarix.newsfeed.ui.list;

import com.olo.pritavel.R;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.newsfeed.adapter.NewsfeedFragment;

import com.solvarix.uikit.application.BaseActivity;

public class NewsfeedListActivity extends BaseActivity {

    /**
     * Subclasses can override this to supply a different fragment.
     */
    protected NewsfeedFragment createFragment() {
        return new NewsfeedFragment();
    }

    @Override
    public int getScreenName() {
        return R.string.newsfeed_list_screen_name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsfeed_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();

            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        // The tag lookup reuses a fragment the system restored after recreation, so only a missing
        // one is created.
        Fragment fragment = (NewsfeedFragment) getSupportFragmentManager().findFragmentByTag("NewsfeedListActivity");
        if (fragment == null)
            fragment = createFragment();
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            fragment.setArguments(extras);
        }
        // Replace keeps exactly one fragment in the container under the same tag used for the
        // lookup.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, "NewsfeedListActivity").commit();
    }
}
