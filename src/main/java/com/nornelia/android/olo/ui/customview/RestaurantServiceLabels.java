/*
 * Shows a restaurant's status or service options as a wrapping row of LabelChip views, rebuilt
 * from scratch on each setRestaurant call.
 */
package com.nornelia.android.olo.ui.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.nornelia.android.olo.core.restaurant.model.Restaurant;
import com.nornelia.android.olo.core.sdk.OloSdk;
import com.nornelia.android.olo.ui.R;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

public class RestaurantServiceLabels extends FlexboxLayout
{
	public RestaurantServiceLabels(Context context)
	{
		super(context);
		init();
	}

	public RestaurantServiceLabels(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public RestaurantServiceLabels(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}

	private LabelChip createLabelChip(Context context, int textId)
	{
		LabelChip labelChip = new LabelChip(context);
		labelChip.setText(textId);
		return labelChip;
	}

	/**
	 * Row direction with wrapping lets chips flow onto new lines when they do not fit across.
	 */
	private void init()
	{
		this.setFlexDirection(FlexDirection.ROW);
		this.setFlexWrap(FlexWrap.WRAP);
	}

	/**
	 * An unavailable restaurant gets only the unavailable chip. When the user is not logged in and
	 * guest ordering is not supported, only that notice is shown. Otherwise there is one chip per
	 * supported mode, in the order delivery, pickup, dine-in, dispatch, drive-thru, curbside, and
	 * none if no mode is supported.
	 */
	public void setRestaurant(Restaurant restaurant)
	{
		// Clearing first stops chips from an earlier restaurant from piling up.
		removeAllViews();
		if (restaurant.getIsAvailable())
		{
			if (!OloSdk.isLoggedIn() && !restaurant.getSupportsGuestOrdering())
			{
				addView(createLabelChip(getContext(), R.string.unsupported_guest_order_restaurant_label));
			}
			else
			{
				if (restaurant.getCanDeliver())
				{
					addView(createLabelChip(getContext(), R.string.delivery));
				}

				if (restaurant.getCanPickup())
				{
					addView(createLabelChip(getContext(), R.string.pickup));
				}

				if (restaurant.getSupportsDineIn())
				{
					addView(createLabelChip(getContext(), R.string.dine_in));
				}

				if (restaurant.getSupportsDispatch())
				{
					addView(createLabelChip(getContext(), R.string.dispatch));
				}

				if (restaurant.getSupportsDriveThru())
				{
					addView(createLabelChip(getContext(), R.string.drive_thru));
				}

				if (restaurant.getSupportsCurbside())
				{
					addView(createLabelChip(getContext(), R.string.curbside));
				}
			}
		}
		else
		{
			addView(createLabelChip(getContext(), R.string.unavailable_restaurant_label));
		}
	}
}
