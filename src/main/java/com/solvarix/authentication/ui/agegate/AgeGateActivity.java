/*
 * Hosts the age gate screen. It sets up the toolbar as an action bar with an up arrow and places
 * an AgeGateFragment in its container, passing the launching intent's extras as the fragment's
 * arguments.
 */
package com.solvarix.authentication.ui.agegate;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.solvarix.authentication.R;
import com.solvarix.uikit.application.BaseActivity;

public class AgeGateActivity extends BaseActivity {

    private static final String TAG = "AgeGateActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_age_gate);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment stored under TAG is looked up first, so after recreation the one the
        // fragment manager restored is reused instead of a second one being made. Only when none
        // exists is createAgeGateFragment called.
        AgeGateFragment ageGateFragment = (AgeGateFragment) fragmentManager.findFragmentByTag(TAG);
        if (ageGateFragment == null) {
            ageGateFragment = createAgeGateFragment();
        }

        if (getIntent() != null) {
            ageGateFragment.setArguments(getIntent().getExtras());
        }

        // Replacing under the same TAG lets the lookup above find this fragment on the next
        // creation.
        fragmentManager.beginTransaction()
                .replace(R.id.age_gate_fragment, ageGateFragment, TAG)
                .commit();
    }

    /**
     * Subclasses can override this to supply their own AgeGateFragment subclass.
     */
    protected AgeGateFragment createAgeGateFragment() {
        return new AgeGateFragment<>();
    }
}
