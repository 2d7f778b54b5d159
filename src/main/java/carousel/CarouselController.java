package carousel;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Timer;
import java.util.TimerTask;

import app.resids.DrawableIds;
import app.resids.IntegerIds;

/**
 * The Class CarouselController.
 */
public class CarouselController {
	private static final String TAG = "AutoScroll";
	private final View.OnTouchListener touchListener;
	private Timer timer;
	final Handler handler;

	/**
	 * Scroll animation length in milliseconds, handed to SlowScroller.
	 */
	private int intervalMillis = 700;
	private final Context context;
	private final LinearLayout indicatorLayout;
	private final ViewPager pager;
	private final IndicatorPageListener indicatorListener;
	/**
	 * userTouching is set by the touch listener and read by scrollRunnable, which runs on the
	 * handler's thread.
	 */
	private boolean autoScrolling, userTouching;

	/**
	 * Side margin of each indicator, in dp. It is converted to pixels in refreshIndicators.
	 */
	private int indicatorMarginDp = 5;
	private CarouselView.CarouselSwipeListener swipeListener;
	private PagerAdapter adapter;
	private int delayMillis;

	/**
	 * The Class IndicatorPageListener extends SimpleOnPageChangeListener.
	 */
	private class IndicatorPageListener extends ViewPager.SimpleOnPageChangeListener {

		private int lastSelected = 0;
		private final LinearLayout indicatorContainer;

		/**
		 * Instantiates a new indicator page listener.
		 * 
		 * @param indicatorContainer
		 *            the indicator container
		 */
		public IndicatorPageListener(final LinearLayout indicatorContainer) {
			this.indicatorContainer = indicatorContainer;
		}

		/**
		 * Reset selection.
		 */
		public void resetSelection() {
			lastSelected = pager.getCurrentItem();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener#onPageScrolled(int,
		 * float, int)
		 */
		@Override
		public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
			super.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener#onPageSelected(int)
		 */
		@Override
		public void onPageSelected(final int position) {
			// getChildAt returns null for an index outside the row, e.g. when a single page has no
			// indicators. That is why both lookups are guarded.
			if (indicatorContainer != null) {
				final ImageView indicator = (ImageView) indicatorContainer.getChildAt(position);
				if (indicator != null) {
					indicator.setImageResource(DrawableIds.indicatorSelected);
				}
				final ImageView indicatorLast = (ImageView) indicatorContainer.getChildAt(lastSelected);
				if (indicatorLast != null) {
					indicatorLast.setImageResource(DrawableIds.indicatorUnselected);
				}
				lastSelected = position;
			}
		}

	}

	/**
	 * Instantiates a new carousel controller.
	 * 
	 * @param context
	 *            the contet
	 * @param thePager
	 *            the pager
	 * @param indicatorLayout
	 *            the indicator layout
	 */
	public CarouselController(final Context context, final ViewPager thePager, final LinearLayout indicatorLayout) {
		this.context = context;
		this.autoScrolling = false;
		// The Handler binds to the constructing thread's looper. Timer ticks are posted through
		// it, so page changes run on that thread rather than the timer thread.
		this.handler = new Handler();

		this.indicatorLayout = indicatorLayout;
		this.pager = thePager;

		indicatorListener = new IndicatorPageListener(indicatorLayout);
		thePager.addOnPageChangeListener(indicatorListener);

		touchListener = new View.OnTouchListener() {

			// touchSlop is in raw pixels, not dp.
			float downX = 0, upX = 0;
			float touchSlop = 5;
			boolean active = false;

			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					active = true;
					notifySwipeListener(true);
					downX = event.getX();
					userTouching = true;
					break;
				}
				// A move with no preceding down (active is false) is treated as the start of a
				// touch.
				case MotionEvent.ACTION_MOVE: {
					if (!active) {
						active = true;

						notifySwipeListener(true);
						downX = event.getX();
						userTouching = true;

					}
					break;
				}
				case MotionEvent.ACTION_CANCEL: {
					active = false;
					notifySwipeListener(false);
					userTouching = false;
					break;
				}
				case MotionEvent.ACTION_UP: {

					active = false;

					notifySwipeListener(false);
					upX = event.getX();
					userTouching = false;
					// Horizontal travel under 5 px counts as a tap. For example, down at x=100 and
					// up at x=103 calls performClick.
					if (Math.abs(downX - upX) < touchSlop) {
						v.performClick();
					}
					break;
				}
				default:
					break;
				}

				// Returning false leaves the event to the ViewPager, so swiping still works.
				return false;
			}

		};
		thePager.setOnTouchListener(touchListener);

		// Used as both the first delay and the period. With 3000, ticks fire at 3 s, 6 s, 9 s and
		// so on.
		delayMillis = context.getResources().getInteger(IntegerIds.carouselDelayMillis);

		// The timer ticks from construction on, but pages only advance after setAutoScroll(true).
		startAutoScrollTimer();
	}

	/**
	 * Replace the scroller for slower scrolling.
	 * 
	 */
	private void replaceScroller() {
		final CarouselController.SlowScroller scroller;
		scroller = new SlowScroller(context, intervalMillis);

		// Reflection sets the pager's field "j" to the SlowScroller. Any exception is caught, and
		// the pager then keeps its own scroller.
		try {
			final java.lang.reflect.Field scroll = ViewPager.class.getDeclaredField("j");
			scroll.setAccessible(true);
			scroll.set(pager, scroller);
		} catch (final Exception e) {

		}
	}

	/**
	 * Start the auto scroll timer.
	 */
	private void startAutoScrollTimer() {
		timer = new Timer();
		final TimerTask updateTask = new TimerTask() {
			@Override
			public void run() {
				handler.post(scrollRunnable);
			}
		};
		timer.schedule(updateTask, delayMillis, delayMillis);
	}

	/**
	 * Stop the auto scroll timer and its thread.
	 */
	public void stopAutoScrollTimer() {
		timer.cancel();
	}

	/**
	 * Fire the swipe listener.
	 * 
	 * @param state
	 *            the state
	 */
	private void notifySwipeListener(boolean state) {
		if (swipeListener != null) {
			swipeListener.onSwipeStateChanged(state);
		}
	}

	/** Handles running of the scrolling process. */
	final private Runnable scrollRunnable = new Runnable() {
		public void run() {
			final int currentItem = pager.getCurrentItem();

			// Ticks are skipped while auto-scroll is off or the user is touching, but they keep
			// arriving.
			if (autoScrolling) {
				if (!userTouching) {
					// Wraps to the first page after the last one: with 4 pages, index 3 goes to 0.
					// With no adapter, it simply asks for the next index.
					if (adapter != null && currentItem == adapter.getCount() - 1) {
						pager.setCurrentItem(0);
					} else {
						pager.setCurrentItem(currentItem + 1);
					}
				} else {
					Log.d(TAG, "Stopped by touch");
				}
			}
		}
	};

	/**
	 * Current item getter.
	 * 
	 * @return the current item
	 */
	public int getCurrentItem() {
		return pager.getCurrentItem();
	}

	/**
	 * Refresh after adapter change.
	 * 
	 * @param enableScrolling
	 *            the enable scrolling
	 */
	public void refreshAfterAdapterChange(boolean enableScrolling) {
		// The auto-scroll flag is applied before the indicators are rebuilt, and the scroller is
		// replaced on every call.
		setAutoScroll(enableScrolling);

		// refresh indicators
		refreshIndicators();

		replaceScroller();
	}

	/** Refresh the indicators on pages change. */
	public void refreshIndicators() {
		// Example: 5 dp at density 2.0 gives 10 px on each side.
		final float scale = context.getResources().getDisplayMetrics().density;
		final int margin = (int) (indicatorMarginDp * scale);
		// Requires an adapter, since its count is read without a null check.
		final int count = adapter.getCount();
		// Old indicators are removed first, so with zero or one page the row ends up empty.
		indicatorLayout.removeAllViews();

		if (count <= 1) {
			return;
		}
		// Building indicators
		for (int i = 0; i < count; i++) {
			final ImageView indicator = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = margin;
			lp.rightMargin = margin;
			indicator.setLayoutParams(lp);

			// The page that is current at refresh time is marked selected.
			if (i == pager.getCurrentItem()) {
				indicator.setImageResource(DrawableIds.indicatorSelected);
			} else {
				indicator.setImageResource(DrawableIds.indicatorUnselected);
			}
			indicatorLayout.addView(indicator);
		}

		indicatorLayout.invalidate();
		if (indicatorListener != null) {
			indicatorListener.resetSelection();
		}
	}

	/**
	 * Set the adapter.
	 * 
	 * @param adapter
	 *            the adapter
	 */
	public void setAdapter(final PagerAdapter adapter) {
		this.adapter = adapter;
		// The adapter field is updated even if the pager rejects the adapter. An
		// IllegalStateException is only logged.
		try {
			pager.setAdapter(adapter);
		} catch (IllegalStateException exception) {
			Log.d("IllegalStateException", "Suppressed exception: " + exception.getMessage());
		}
	}

	/**
	 * Set the auto scroll.
	 * 
	 * @param autoScrolling
	 *            the autoScrolling
	 */
	public void setAutoScroll(final boolean autoScrolling) {
		this.autoScrolling = autoScrolling;
	}

	/**
	 * Sets the swipe listener.
	 * 
	 * @param swipeListener
	 *            the swipeListener
	 */
	public void setSwipeListener(final CarouselView.CarouselSwipeListener swipeListener) {
		this.swipeListener = swipeListener;
	}

	/**
	 * Setter for the current item.
	 * 
	 * @param currentItem
	 *            the currentItem
	 */
	public void setCurrentItem(final int currentItem) {
		pager.setCurrentItem(currentItem);
	}

	/**
	 * Scroller that allows the speed to be set
	 */
	private class SlowScroller extends Scroller {

		/** Duration of animation. */
		private final int duration;

		/**
		 * Instantiates a new slow scroller.
		 * 
		 * @param context
		 *            the context
		 * @param duration
		 *            the duration
		 */
		public SlowScroller(final Context context, final int duration) {
			super(context, new DecelerateInterpolator());
			this.duration = duration;
		}

		/**
		 * Start scrolling.
		 * 
		 * @param startX
		 *            the start x
		 * @param startY
		 *            the start y
		 * @param dx
		 *            the dx
		 * @param dy
		 *            the dy
		 * @param duration
		 *            the duration
		 */
		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			// Both overloads ignore the requested duration and always use the one given at
			// construction (intervalMillis, 700 ms).
			super.startScroll(startX, startY, dx, dy, this.duration);
		}

		/**
		 * Start scrolling.
		 * 
		 * @param startX
		 *            the start x
		 * @param startY
		 *            the start y
		 * @param dx
		 *            the dx
		 * @param dy
		 *            the dy
		 */
		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			super.startScroll(startX, startY, dx, dy, duration);
		}

	}

}
