/*
 * Screen that hosts one FeedbackFragment in R.id.fragment_container beneath an optional toolbar
 * with an up button. onCreate sets the layout before calling setFragment, because the replace
 * transaction needs the container view to exist. The fragment is looked up by the activity's
 * simple class name as its tag and reused if found. It then receives the launching intent's extras
 * as arguments and is put in place with replace.
 */
package com.solvarix.feedback.ui;

import com.olo.pritavel.R;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.solvarix.uikit.application.BaseActivity;

import feedback.FeedbackFragment;


/**
 * A base Activity class for Feedback.
 */

public class FeedbackActivity extends BaseActivity {

    private void setFragment() {
        // Looking up by tag lets a fragment the fragment manager has already restored be reused
        // rather than duplicated; the cast means a fragment of another type under this tag would
        // throw ClassCastException.
        Fragment fragment = (FeedbackFragment) getSupportFragmentManager().findFragmentByTag(FeedbackActivity.class.getSimpleName());

        if (fragment == null) {
            fragment = createFragment();
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        if (getIntent() != null) {
            // Forwards the intent extras as the fragment's arguments; when the intent has no
            // extras, getExtras returns null and the arguments are set to null.
            fragment.setArguments(getIntent().getExtras());
        }

        fragmentTransaction.replace(R.id.fragment_container, fragment, FeedbackActivity.class.getSimpleName());
        fragmentTransaction.commit();
    }

    /**
     * Protected so a subclass can return its own FeedbackFragment subclass; setFragment calls it
     * only when no tagged fragment is found.
     */
    protected FeedbackFragment createFragment() {
        return new FeedbackFragment<>();
    }

    @Override
    public int getScreenName() {
        return R.string.screen_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // The toolbar is optional in the layout; without it no support action bar is installed and
        // no up button is shown.
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            ActionBar actionBar = getSupportActionBar();

            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        setFragment();
    }
}
