/*
 * Hosts one FavoriteOrderDetailsFragment in the details container. After recreation it reuses the
 * instance registered under its tag, and otherwise it creates a new one. It hands the fragment the
 * intent extras as arguments, which is where the fragment reads its favourite id.
 */
package com.nornelia.android.olo.ui.user.favorite.details;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.nornelia.android.olo.ui.R;

/**
 * An activity hosting a FavoriteOrderDetailsFragment
 */
public class FavoriteOrderDetailsActivity extends AppCompatActivity {
	/**
	 * Tag used to find the restored fragment after recreation.
	 */
	private static final String TAG = "FavoriteOrderDetails";

	/**
	 * Overridable factory, so a subclass can supply a fragment subclass.
	 */
	protected FavoriteOrderDetailsFragment createFavoriteOrderDetailsFragment() {
		return new FavoriteOrderDetailsFragment();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorite_order_details);
		FavoriteOrderDetailsFragment orderDetailsFragment =
				(FavoriteOrderDetailsFragment) getSupportFragmentManager().findFragmentByTag(TAG);

		if (orderDetailsFragment == null) {
			orderDetailsFragment = createFavoriteOrderDetailsFragment();
		}

		// Without extras the fragment has no favourite id, so no favourite matches and no details
		// are filled in.
		if (getIntent() != null) {
			orderDetailsFragment.setArguments(getIntent().getExtras());
		}
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.favorite_order_details_container, orderDetailsFragment, TAG);
		fragmentTransaction.commit();

	}
}
