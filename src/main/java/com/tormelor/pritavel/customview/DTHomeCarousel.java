/*
 * Carousel that draws its own row of page dots. refreshIndicators rebuilds one ImageView per
 * adapter page inside the indicator LinearLayout and marks the pager's current item. A page-change
 * listener then swaps the selected and plain drawables as the user pages. setAdapter stores the
 * adapter and attaches that listener, and it must run before refreshIndicators, which reads the
 * adapter's count.
 */
package com.tormelor.pritavel.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.olo.pritavel.R;

import carousel.CarouselView;

public class DTHomeCarousel extends CarouselView {

	private PagerAdapter adapter;
	private Context context;
	private LinearLayout pageIndicatorLayout;


	public DTHomeCarousel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * selectedPosition starts at 0 and holds the last selected page, so each selection changes
	 * only two dots.
	 */
	private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		private int selectedPosition = 0;

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			super.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}

		@Override
		public void onPageSelected(int position) {
			// Mark the indicator of the selected page and unmark the previous one
			if (pageIndicatorLayout != null) {
				// getChildAt returns null past the last dot, for example when a single page leaves
				// the row empty; hence the null checks.
				ImageView imageView = (ImageView) pageIndicatorLayout.getChildAt(position);
				if (imageView != null) {
					imageView.setImageResource(R.drawable.page_indicator_home_selected);
				}

				ImageView previousIndicator = (ImageView) pageIndicatorLayout.getChildAt(selectedPosition);
				if (previousIndicator != null) {
					previousIndicator.setImageResource(R.drawable.page_indicator_home);
				}

				selectedPosition = position;
			}
		}
	};

	@Override
	public void refreshIndicators() {
		// 5 dp in pixels; at density 2.0 this is 10 px on each side of every dot.
		final int padding = (int) (5 * context.getResources().getDisplayMetrics().density);
		int count = adapter.getCount();

		pageIndicatorLayout = (LinearLayout) findViewById(R.id.page_indicator_linear_layout);

		pageIndicatorLayout.removeAllViews();

		// With zero or one page the row stays empty, so no dots show.
		if (count > 1) {
			for (int i = 0; i < count; i++) {
				ImageView imageView = new ImageView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.leftMargin = padding;
				params.rightMargin = padding;
				imageView.setLayoutParams(params);
				if (i == pager.getCurrentItem()) {
					imageView.setImageResource(R.drawable.page_indicator_home_selected);
				} else {
					imageView.setImageResource(R.drawable.page_indicator_home);
				}
				pageIndicatorLayout.addView(imageView);
			}

			pageIndicatorLayout.invalidate();
		}
	}

	@Override
	public void setAdapter(final PagerAdapter adapter) {
		super.setAdapter(adapter);
		this.adapter = adapter;

		// Removing the listener first keeps it from being registered twice when setAdapter is
		// called again.
		getViewPager().removeOnPageChangeListener(pageChangeListener);
		getViewPager().addOnPageChangeListener(pageChangeListener);
	}
}
