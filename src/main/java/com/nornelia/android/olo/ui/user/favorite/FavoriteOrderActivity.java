/*
 * Hosts one FavoriteOrderFragment in the activity layout and passes it the launching intent's
 * extras as arguments. It also lets hosted fragments drive the action bar through the toolbar
 * listener methods. On creation it reuses the fragment registered under its tag if one exists, and
 * otherwise builds a new one before replacing the container's contents with it.
 */
package com.nornelia.android.olo.ui.user.favorite;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.navigation.NavigationToolbarListener;

/**
 * An activity hosting the FavoriteOrderFragment
 */
public class FavoriteOrderActivity extends AppCompatActivity implements NavigationToolbarListener {
    /**
     * Tag the fragment is registered under, so a recreated activity can find the instance the
     * fragment manager restored.
     */
    private static final String TAG = "FavoriteOrderActivity";

    /**
     * Overridable factory, so a subclass can supply a fragment subclass.
     */
    protected FavoriteOrderFragment createFavoriteOrderFragment() {
        return new FavoriteOrderFragment();
    }

    @Override
    public void displayHomeAsUpEnabled(boolean display) {
        // Both toolbar methods do nothing when the activity has no support action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(display);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_order);
        FavoriteOrderFragment favoriteOrderFragment =
            (FavoriteOrderFragment) getSupportFragmentManager().findFragmentByTag(TAG);

        if (favoriteOrderFragment == null) {
            favoriteOrderFragment = createFavoriteOrderFragment();
        }

        // When the intent has no extras, getExtras returns null and the fragment gets no
        // arguments.
        if (getIntent() != null) {
            favoriteOrderFragment.setArguments(getIntent().getExtras());
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Registering the fragment with the tag is what lets the lookup above find it after
        // recreation.
        fragmentTransaction.replace(R.id.favorite_order_fragment, favoriteOrderFragment, TAG);
        fragmentTransaction.commit();
    }

    @Override
    public void updateToolbarTitle(String toolbarTitle) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(toolbarTitle);
        }
    }
}
