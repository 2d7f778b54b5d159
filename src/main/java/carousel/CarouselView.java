package carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.resids.IdResources;
import com.olo.pritavel.R;

/**
 * Compound view made of a ViewPager with a row of page indicators, driven by a CarouselController
 * created during construction.
 */
public class CarouselView extends RelativeLayout {

	public ViewPager pager;
	private LinearLayout indicatorLayout;
	private CarouselController controller;

	/**
	 * Constructor
	 */
	public CarouselView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/**
	 * Constructor
	 */
	public CarouselView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Initialize the Subviews
	 */
	private void initViews() {

		// Inflating with this as root attaches the layout as children, so the lookups below find
		// the pager and indicator row. The controller must be built after both are found.
		View.inflate(getContext(), R.layout.carousel_view, this);
		pager = (ViewPager) findViewById(IdResources.carouselPager);
		indicatorLayout = (LinearLayout) findViewById(IdResources.carouselIndicators);

		controller = new CarouselController(this.getContext(), pager, indicatorLayout);
	}

	/**
	 * The view leaves its window when its screen is destroyed, so the controller's timer stops
	 */
	@Override
	protected void onDetachedFromWindow() {
		controller.stopAutoScrollTimer();
		super.onDetachedFromWindow();
	}

	/**
	 * Refresh the indicators
	 */
	public void refreshIndicators() {
		controller.refreshIndicators();
	}

	/**
	 * Current item getter
	 */
	public int getCurrentItem() {
		return controller.getCurrentItem();
	}

	/**
	 * Getter for the ViewPager
	 */
	public ViewPager getViewPager() {
		return pager;
	}

	/**
	 * Set the adapter for the carousel
	 */
	public void setAdapter(PagerAdapter adapter) {
		// Order matters: the adapter must be set before the refresh reads its page count. Passing
		// false turns auto-scroll off on every adapter change, so call setAutoScroll(true)
		// afterwards to resume.
		controller.setAdapter(adapter);

		/* Refresh the carousel after the change */
		controller.refreshAfterAdapterChange(false);

		pager.setCurrentItem(0, true);
	}

	/**
	 * Set the auto scroll enabled or disabled
	 */
	public void setAutoScroll(boolean autoScroll) {
		controller.setAutoScroll(autoScroll);
	}

	/**
	 * Set the swiping listener for the carousel
	 */
	public void setCarouselSwipeListener(CarouselSwipeListener listener) {
		if (controller != null) {
			controller.setSwipeListener(listener);
		}
	}

	/**
	 * Set the current item on carousel to the passed in index
	 */
	public void setCurrentItem(int index) {
		controller.setCurrentItem(index);
	}

	/**
	 * Swiping interface
	 */
	public interface CarouselSwipeListener {

		/**
		 * swiping state changed between touching and not touching
		 */
		void onSwipeStateChanged(boolean touched);
	}

}
