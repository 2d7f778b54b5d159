/*
 * Shows the order screen by placing an OrderFragment, tagged with TAG, into the layout's
 * container, and passes toolbar requests from it to the support action bar. onCreate reuses a
 * fragment already registered under that tag, such as one restored after recreation, and otherwise
 * builds one through createOrderFragment, which subclasses can override.
 */
package com.nornelia.android.olo.ui.order;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.navigation.NavigationToolbarListener;

/**
 * <p>
 * {@code OrderActivity} is a {@link androidx.appcompat.app.AppCompatActivity AppCompatActivity}
 * which hosts the {@link OrderFragment}.
 * </p>
 */
public class OrderActivity extends AppCompatActivity implements NavigationToolbarListener {

    private static final String TAG = "OrderActivity";

    protected OrderFragment createOrderFragment() {
        return new OrderFragment();
    }

    @Override
    public void displayHomeAsUpEnabled(boolean displayUp) {
        // Both toolbar calls do nothing when the activity has no support action bar.
        if (getSupportActionBar() == null) return;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        OrderFragment orderFragment = (OrderFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (orderFragment == null) {
            orderFragment = createOrderFragment();
        }

        if (getIntent() != null) {
            // The intent extras become the fragment's arguments, whether the fragment is reused or
            // new.
            orderFragment.setArguments(getIntent().getExtras());
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.order_fragment_container, orderFragment, TAG);
        transaction.commit();
    }

    @Override
    public void updateToolbarTitle(String newTitle) {
        if (getSupportActionBar() == null) return;

        // A null or empty title falls back to the default order toolbar title string.
        newTitle = TextUtils.isEmpty(newTitle) ? getString(R.string.default_order_toolbar_title) : newTitle;
        getSupportActionBar().setTitle(newTitle);
    }
}
