/*
 * Sets the screen layout and makes the toolbar the action bar with an up arrow when the layout has
 * one. It then places a DalnozoFragment in the fragment container, passing it the launching
 * intent's extras as arguments.
 */
package app.dalnozo;

import com.olo.pritavel.R;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.solvarix.uikit.application.BaseActivity;

import app.ids2.ResourceIds;

/**
 * Hosts a single DalnozoFragment below an optional toolbar.
 */
public class DalnozoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.activityDalnozo);
        Toolbar toolbar = findViewById(R.id.toolbar_id);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        // Runs after setContentView because the transaction targets the fragment container view
        // inside that layout.
        setFragment();
    }

    @Override
    public int getScreenName() {
        return R.string.dalnozo_screen_name;
    }

    private void setFragment() {
        // After recreation the fragment manager may already hold a fragment under this tag;
        // reusing it avoids building a second instance.
        DalnozoFragment dalnozoFragment = (DalnozoFragment) getSupportFragmentManager().findFragmentByTag("DalnozoActivity");
        if (dalnozoFragment == null) {
            dalnozoFragment = createFragment();
        }
        Intent intent = getIntent();
        if (intent != null) {
            dalnozoFragment.setArguments(getIntent().getExtras());
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container_id, dalnozoFragment, "DalnozoActivity");
        fragmentTransaction.commit();
    }

    /**
     * Subclasses can override this to supply their own DalnozoFragment subclass; setFragment calls
     * it only when no tagged fragment is found.
     */
    protected DalnozoFragment createFragment() {
        return new DalnozoFragment<>();
    }
}
