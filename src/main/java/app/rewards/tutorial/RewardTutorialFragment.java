/*
 * Shows a four-page rewards tutorial as a translucent full-screen dialog, laid over the screen it
 * explains. A pointer view marks the regions each page talks about. onCreateView binds the views
 * and subscribes to the points balance. It also posts measurements of invisible anchor and spacer
 * views to the pointer view, so they are read after layout. onViewCreated wires the pager, page
 * dots and buttons. Each page change first sets the pointer stage, then after a short delay
 * re-anchors the tutorial card to that page's anchor with a ConstraintSet and updates the next
 * button.
 */
package app.rewards.tutorial;

import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nornelia.android.olo.ui.base.data.OloData;
import com.solvarix.summary.core.model.Summary;
import com.tormelor.pritavel.customview.RewardsPointerView;
import com.olo.pritavel.R;

import app.pritavel.util.AppUtil;
import app.pritavel.util.RewardTierHelper;
import app.util3.DensityUtils;
import summary.SummaryViewModel;

public class RewardTutorialFragment extends DialogFragment {

	private ConstraintLayout rootView;
	private View tutorialCard;
	private ImageButton previousButton;
	private ImageButton nextButton;
	private ImageButton closeButton;
	private RewardsPointerView pointerView;
	private TextView rewardPointsLabel;

	/**
	 * Resolves the theme's actionBarSize and converts it to pixels with the display metrics.
	 * Returns 0 when the theme does not define the attribute. Needs an attached context, because
	 * getContext() is dereferenced.
	 */
	private int getActionBarHeight() {
		// Calculate ActionBar height
		int actionBarStandardHeight = 0;
		TypedValue tv = new TypedValue();
		if (getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
			actionBarStandardHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
		}

		return actionBarStandardHeight;
	}

	/**
	 * Anchor views for the tutorial card and pointer lines; pages at index 2 and 3 share
	 * position34.
	 */
	private View position1;
	private View position2;
	private View position34;
	private View highlightView1;
	private View actionBarHighlight1Space;
	private View highlightView2;
	private View actionBarHighlight2Space;
	private View highlightView2Center;
	private View highlightView3;
	private View highlightView4;
	private View actionBarHighlight34Space;

	/**
	 * getLocationOnScreen gives absolute pixel coordinates, which are only meaningful after
	 * layout; that is why every caller runs inside a posted runnable.
	 */
	private void alignPointerToPosition1() {
		int[] location = new int[2];
		position1.getLocationOnScreen(location);
		this.pointerView.setHighlight1Line(location[0], location[1]);
	}

	private void alignPointerToPosition2() {
		int[] location = new int[2];
		position2.getLocationOnScreen(location);
		this.pointerView.setHighlight2Line(location[0], location[1]);
	}

	/**
	 * Pages 3 and 4 share one anchor, so both pointer lines get the same screen point.
	 */
	private void alignPointerToPosition34() {
		int[] location = new int[2];
		position34.getLocationOnScreen(location);
		this.pointerView.setHighlight3Line(location[0], location[1]);
		this.pointerView.setHighlight4Line(location[0], location[1]);
	}
	private void setHighlight1Size(){
		this.pointerView.setHighlight1Size(highlightView1.getHeight(), highlightView1.getWidth());
	}
	/**
	 * The spacer's measured height is passed as the top margin; it stays 0 until the spacer has
	 * been laid out.
	 */
	private void applyHighlight1Margin(){
        this.pointerView.setHighlight1TopMargin(actionBarHighlight1Space.getHeight());
	}
	private void applyHighlight2Margin(){
        this.pointerView.setHighlight2TopMargin(actionBarHighlight2Space.getHeight());
	}
    /**
     * The center location is captured as soon as this runs, but the size is deferred with a second
     * post on the label, so the label's width reflects its laid-out text. The width passed is the
     * highlight's own width when its height is at least the label width. Otherwise it is the label
     * width: height 120 and label width 150 pass width 150.
     */
    private void scheduleHighlight2Alignment(){
        int[] location = new int[2];
        highlightView2Center.getLocationOnScreen(location);
        rewardPointsLabel.post(()->{
            if(highlightView2.getHeight() >= rewardPointsLabel.getWidth()){
                pointerView.setHighlight2Size(highlightView2.getHeight(), highlightView2.getWidth(), location);
            }else{
                pointerView.setHighlight2Size(highlightView2.getHeight(), rewardPointsLabel.getWidth(), location);
            }
        });
    }
	private void applyHighlight34Margins(){
        this.pointerView.setHighlight3TopMargin(actionBarHighlight34Space.getHeight());
        this.pointerView.setHighlight4TopMargin(actionBarHighlight34Space.getHeight());
	}

	/**
	 * Same pattern as the other highlights: the screen position plus measured size, read after
	 * layout.
	 */
	private void alignHighlight3(){
		int[] location = new int[2];
		highlightView3.getLocationOnScreen(location);
		this.pointerView.setHighlight3Size(highlightView3.getHeight(), highlightView3.getWidth(), location);
	}

	private void alignPointerToHighlight4(){
        int[] location = new int[2];
		highlightView4.getLocationOnScreen(location);
		this.pointerView.setHighlight4Size(highlightView4.getHeight(), highlightView4.getWidth(), location);
	}

	private SummaryViewModel viewModel;

	/**
	 * The view model is scoped to the activity, and the observer is bound to this fragment's
	 * view lifecycle. rewardPointsLabel must already be set before this is called.
	 */
	private void observePoints() {
		viewModel = new ViewModelProvider(requireActivity()).get(SummaryViewModel.class);
		viewModel.getSummaryLiveData().observe(getViewLifecycleOwner(), response -> {
			showPoints("%d PTS", response);
		});
	}

	/**
	 * Sets the label only when both the wrapper and its data are non-null; a null emission leaves
	 * the previous text. The cast to int gives the %d format an integral argument, so a balance of
	 * 1250 shows as "1250 PTS".
	 */
	private void showPoints(String pointLabel, OloData<Summary> summary) {
		if (summary != null && summary.getData() != null) {
			Summary summaryData = summary.getData();
			if (summaryData != null) {
				rewardPointsLabel.setText(String.format(pointLabel, ((int) RewardTierHelper.primaryMetricBalance(summaryData) ) ));
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The translucent no-title theme lets the underlying screen show around the tutorial card
		// and highlights.
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rewardTutorialView = inflater.inflate(R.layout.layout_reward_tutorial, container);
		rootView = (ConstraintLayout)rewardTutorialView.findViewById(R.id.root_view);
		tutorialCard = rewardTutorialView.findViewById(R.id.tutorial_card);
		previousButton = (ImageButton)rewardTutorialView.findViewById(R.id.previous_button);
		nextButton = (ImageButton)rewardTutorialView.findViewById(R.id.next_button);
		closeButton  = (ImageButton)rewardTutorialView.findViewById(R.id.close_button);
		pointerView = rewardTutorialView.findViewById(R.id.pointer_view);
		rewardPointsLabel = (TextView)rewardTutorialView.findViewById(R.id.reward_points_label);

		position1 = rewardTutorialView.findViewById(R.id.position1);
		position2 = rewardTutorialView.findViewById(R.id.position2);
		position34 = rewardTutorialView.findViewById(R.id.position3_4);
		actionBarHighlight1Space = rewardTutorialView.findViewById(R.id.action_bar_highlight1_space);
		highlightView1 = rewardTutorialView.findViewById(R.id.highlight_view_1);
		actionBarHighlight2Space = rewardTutorialView.findViewById(R.id.action_bar_highlight2_space);
		highlightView2 = rewardTutorialView.findViewById(R.id.highlight_view_2);
		highlightView2Center = rewardTutorialView.findViewById(R.id.highlight_view_2_center);
		actionBarHighlight34Space = rewardTutorialView.findViewById(R.id.action_bar_highlight34_space);
		highlightView3 = rewardTutorialView.findViewById(R.id.highlight_view_3);
		highlightView4 = rewardTutorialView.findViewById(R.id.highlight_view_4);

		// Must follow the findViewById for rewardPointsLabel, since the observer can write to it
		// as soon as it is registered.
		observePoints();

		// Given before any posted measurement runs, so the pointer view already knows the action
		// bar height when positions arrive.
		pointerView.setActionBarSize(getActionBarHeight());
		// Each runnable runs after its view's next layout pass; called synchronously here, the
		// locations and sizes would still be zero.
		position1.post(() -> alignPointerToPosition1());
		position2.post(() -> alignPointerToPosition2());
		position34.post(() -> alignPointerToPosition34());
		highlightView1.post(()->setHighlight1Size());
		actionBarHighlight1Space.post(()->applyHighlight1Margin());
		actionBarHighlight2Space.post(()->applyHighlight2Margin());
		highlightView2Center.post(()->scheduleHighlight2Alignment());
		actionBarHighlight34Space.post(()->applyHighlight34Margins());
		highlightView3.post(()->alignHighlight3());
		highlightView4.post(()->alignPointerToHighlight4());

		return rewardTutorialView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Applies the screen-specific window theme only while the fragment reports itself as
		// visible to the user.
		if(this.getUserVisibleHint()) {
			AppUtil.applyWindowTheme(getActivity(), R.string.screen_reward_tutorial_fragment);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The 100 ms delay shows page 0 after the initial layout has had a chance to settle;
		// Handler() binds to this thread's looper.
		new Handler().postDelayed(() -> {
			showInitialPage();
		}, 100);

		ViewPager viewPager = (ViewPager)view.findViewById(R.id.view_pager);
		viewPager.setAdapter(new TutorialPagerAdapter2(getContext()));
		viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// On each selection, the pointer stage updates on the pointer view's next frame. The card
		// moves after a 100 ms delay, and the button visibility after the card's following layout.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

			@Override
			public void onPageSelected(int position) {
				new Handler().postDelayed(() -> {
					onPageSettled(position, viewPager);
				}, 100);

				pointerView.post(() -> {
					updatePointerStage(position);
				});
			}

			@Override
			public void onPageScrollStateChanged(int state) { }

			// Re-anchors the card first; the button update is posted to tutorialCard so it runs
			// after the constraint change has been laid out.
			private void onPageSettled(int position, ViewPager viewPager) {
				updateConstraints(tutorialCard, position);
				tutorialCard.post(() -> {
					updateButtonVisibility(viewPager, position);
				});
			}

			private void updateButtonVisibility(ViewPager viewPager, int position) {
				// With the adapter's 4 pages, only position 3 hides the next button; the previous
				// button is never hidden here.
				boolean isLastPage = position == viewPager.getAdapter().getCount() - 1;

				nextButton.setVisibility(isLastPage ? View.GONE : View.VISIBLE);
			}

			private void updatePointerStage(int position) {
				pointerView.setStage(position);
				pointerView.requestLayout();
			}
		});

		// Must run after setAdapter, because the dot count comes from the adapter.
		LinearLayout indicatorsLayout = (LinearLayout)view.findViewById(R.id.page_indicator_linear_layout);
		initPageIndicator(viewPager, indicatorsLayout);
		nextButton.setVisibility(View.VISIBLE);
		nextButton.setOnClickListener((v) -> {
			goToNextPage(viewPager, v);
		});

		// The previous button stays visible on page 0, where it acts as an exit that reports a
		// result.
		previousButton.setVisibility(View.VISIBLE);
		previousButton.setOnClickListener((v) -> {
			goToPreviousPage(viewPager, v);
		});

		closeButton.setOnClickListener((v) -> {
			closeTutorial(v);
		});
	}

	/**
	 * Switches pages without smooth scrolling. The next button is hidden on the last page, so taps
	 * normally arrive with the current index at most count - 2.
	 */
	private static void goToNextPage(ViewPager viewPager, View view) {
		PagerAdapter pagerAdapter = viewPager.getAdapter();
		int totalPageCount = pagerAdapter.getCount();
		int currentPageIndex = viewPager.getCurrentItem();

		int nextPageIndex = currentPageIndex + 1;
		if (currentPageIndex < totalPageCount) {
			viewPager.setCurrentItem(nextPageIndex, false);
		}
	}

	/**
	 * On page 0 there is no previous page, so it posts an empty result under "reward_tutorial" to
	 * the parent fragment manager and dismisses. The close button, by contrast, dismisses without
	 * posting any result.
	 */
	private void goToPreviousPage(ViewPager viewPager, View view) {
		int currentPageIndex = viewPager.getCurrentItem();

		int previousPageIndex = currentPageIndex - 1;
		if (currentPageIndex > 0) {
			viewPager.setCurrentItem(previousPageIndex, false);
		} else {
			getParentFragmentManager().setFragmentResult("reward_tutorial", new Bundle());
			dismiss();
		}
	}

	private void closeTutorial(View view) {
		dismiss();
	}

	/**
	 * Clones rootView's current constraints and reconnects only the card's top and bottom to the
	 * page's anchor, so other constraints survive. Page 1 adds a 40 dp top margin, and pages 2 and
	 * 3 share one anchor. Any other position matches no case, so the clone is applied back
	 * unchanged.
	 */
	private void updateConstraints(View tutorialCard, int position) {
		ConstraintSet constraintSet = new ConstraintSet();
		constraintSet.clone(rootView);

		switch (position) {
			case 0: {
				constraintSet.connect(tutorialCard.getId(), ConstraintSet.TOP, R.id.position1, ConstraintSet.TOP);
				constraintSet.connect(tutorialCard.getId(), ConstraintSet.BOTTOM, R.id.position1, ConstraintSet.BOTTOM);
				break;
			}
			case 1: {
				constraintSet.connect(tutorialCard.getId(), ConstraintSet.TOP, R.id.position2, ConstraintSet.TOP, DensityUtils.dpToPx(40.0f, getContext()));
				constraintSet.connect(tutorialCard.getId(), ConstraintSet.BOTTOM, R.id.position2, ConstraintSet.BOTTOM);
				break;
			}
			case 2:
			case 3: {
				constraintSet.connect(tutorialCard.getId(), ConstraintSet.TOP, R.id.position3_4, ConstraintSet.TOP);
				constraintSet.connect(tutorialCard.getId(), ConstraintSet.BOTTOM, R.id.position3_4, ConstraintSet.BOTTOM);
				break;
			}
		}
		constraintSet.applyTo(rootView);
	}

	/**
	 * Same result as selecting page 0. It is needed because ViewPager does not report the initial
	 * page through onPageSelected.
	 */
	private void showInitialPage() {
		// Early tutorial page
		pointerView.setStage(0);
		updateConstraints(tutorialCard, 0);
	}

	/**
	 * Builds one dot per adapter page, each with 6 dp on both sides, so adjacent dots sit 12 dp
	 * apart. The dot filled at build time is the pager's current item.
	 */
	public void initPageIndicator(ViewPager viewPager, LinearLayout container) {
		ImageView imageView ;
		int size = DensityUtils.dpToPx(6.0f,getContext());
		int count = viewPager.getAdapter().getCount();

		//this is to clear all pager indicators in order get the new ones added below
		container.removeAllViews();

		for (int i = 0; i < count; i++) {
			imageView = new ImageView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = size;
			params.rightMargin = size;
			imageView.setLayoutParams(params);

			if(i==viewPager.getCurrentItem()){
				imageView.setImageResource(R.drawable.page_indicator_selected);
			}else{
				imageView.setImageResource(R.drawable.page_indicator);
			}

			container.addView(imageView);
		}

		container.invalidate();

		// The listener tracks the previously selected dot itself, starting at 0. Selecting page 2
		// from page 0 fills child 2, clears child 0 and stores 2. The null checks skip indices
		// with no matching dot.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			private int selectedPosition = 0;
			@Override
			public void onPageSelected(final int position) {
				ImageView selectedDot = (ImageView)container.getChildAt(position);
				if(selectedDot != null) {
					selectedDot.setImageResource(R.drawable.page_indicator_selected);
				}
				ImageView unselectedDot = (ImageView)container.getChildAt(selectedPosition);
				if(unselectedDot != null) {
					unselectedDot.setImageResource(R.drawable.page_indicator);
				}
				selectedPosition = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
}
