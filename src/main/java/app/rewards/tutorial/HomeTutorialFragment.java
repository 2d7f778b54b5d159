/*
 * Shows a translucent, title-less dialog that steps through the TutorialPagerAdapter pages in a
 * ViewPager. onCreateView finds the buttons and sizes the PointerView. onViewCreated then attaches
 * the adapter, a listener that moves the pointer stage and toggles the previous button, the dot
 * indicator and the button handlers, and finally jumps to initialPage. Next advances one page, and
 * on the last page it posts an empty "home_tutorial" fragment result before dismissing; close
 * dismisses without a result. All page changes skip the scroll animation.
 */
package app.rewards.tutorial;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tormelor.pritavel.customview.PointerView;
import com.olo.pritavel.R;

import app.pritavel.util.AppUtil;
import app.util3.DensityUtils;

public class HomeTutorialFragment extends DialogFragment {

    private ImageButton previousButton;
    private ImageButton nextButton;
    private ImageButton closeButton;

    private View highlightView;

    private PointerView pointerView;
    private ImageView lineView;

    /**
     * The page shown first. It stays 0 when the framework rebuilds the fragment through the empty
     * constructor.
     */
    private int initialPage;

    public HomeTutorialFragment() {
    }

    @SuppressLint({"ValidFragment"})
    public HomeTutorialFragment(int initialPage) {
        this.initialPage = initialPage;
    }

    /**
     * Resolves the theme's actionBarSize attribute to pixels and returns 0 when the theme doesn't
     * define it.
     */
    private int getActionBarHeight() {
        TypedValue tv = new TypedValue();
        int actionBarHeight = 0;
        if (getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    private void onNextClicked(ViewPager viewPager, View view) {
        PagerAdapter pagerAdapter = viewPager.getAdapter();

        int count = pagerAdapter.getCount();
        int position = viewPager.getCurrentItem();
        // With 4 pages, positions 0 to 2 step forward; at position 3 the result goes to the parent
        // fragment manager and the dialog closes.
        if (position < count - 1) {
            viewPager.setCurrentItem(position + 1, false);
        } else {
            getParentFragmentManager().setFragmentResult("home_tutorial", new Bundle());
            dismiss();
        }
    }

    private static void onPreviousClicked(ViewPager viewPager, View view) {
        int position = viewPager.getCurrentItem();
        // Does nothing on the first page.
        if (position > 0) {
            viewPager.setCurrentItem(position - 1, false);
        }
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * Builds one dot per adapter page with the current item highlighted, then keeps the highlight
     * in step through its own page listener. The adapter must already be set, because the page
     * count comes from it.
     */
    public void initPageIndicator(ViewPager viewPager, LinearLayout container) {
        final int padding = DensityUtils.dpToPx(6f, getContext());
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        int pageCount = pagerAdapter.getCount();
        // Clearing first keeps each child index equal to its page index, which the listener below
        // relies on.
        container.removeAllViews();

        for (int i = 0; i < pageCount; i++) {
            ImageView img = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );

            params.leftMargin = padding;
            params.rightMargin = padding;
            img.setLayoutParams(params);

            if (i == viewPager.getCurrentItem()) {
                img.setImageResource(R.drawable.page_indicator_selected);
            } else {
                img.setImageResource(R.drawable.page_indicator);
            }
            container.addView(img);
        }

        container.invalidate();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Starts at 0 to match the dot highlighted at build time. This holds while the pager
            // is still on page 0 when the method runs.
            private int previousPosition ;

            {
                previousPosition = 0;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // getChildAt returns null for an index outside the dots, so the null checks skip
                // such positions.
                ImageView img = (ImageView) container.getChildAt(position);
                if (img != null) {
                    img.setImageResource(R.drawable.page_indicator_selected);
                }

                img = (ImageView) container.getChildAt(previousPosition);
                if (img != null) {
                    img.setImageResource(R.drawable.page_indicator);
                }

                previousPosition = position;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = DialogFragment.STYLE_NORMAL;
        int theme = android.R.style.Theme_Translucent_NoTitleBar;
        setStyle(style, theme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_home_tutorial, container);

        previousButton = (ImageButton) view.findViewById(R.id.previous_button);
        nextButton = (ImageButton) view.findViewById(R.id.next_button);
        closeButton = (ImageButton) view.findViewById(R.id.close_button);

        highlightView = view.findViewById(R.id.highlight_view);
        lineView = (ImageView) view.findViewById(R.id.line_view);

        pointerView = (PointerView) view.findViewById(R.id.pointer_view);
        // 96 dp converted to pixels and rounded, e.g. 192 px at a density of 2.0, used for both
        // width and height.
        float dimenInDp = 96;
        int dimenInscreenPixelsPx = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dimenInDp, getResources().getDisplayMetrics()));

        pointerView.setPointerSize(dimenInscreenPixelsPx, dimenInscreenPixelsPx);
        int actionBarHeight = getActionBarHeight();
        // The pointer view receives the action bar height, or 0 when the theme doesn't resolve it.
        pointerView.setActionBarSize(actionBarHeight);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window theme is applied only while the visible hint is true.
        if(getUserVisibleHint()){
            AppUtil.applyWindowTheme(getActivity(), R.string.screen_home_tutorial_fragment);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        TutorialPagerAdapter pagerAdapter = new TutorialPagerAdapter(getContext());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // The pointer stage follows the page index.
                pointerView.setStage(position);

                PagerAdapter pagerAdapter = viewPager.getAdapter();

                boolean isLastPage = position == pagerAdapter.getCount() - 1;
                boolean isFirstPage = position == 0;

                // Next stays visible on every page, including the last, where it closes the
                // dialog. Previous is hidden only on page 0.
                nextButton.setVisibility(View.VISIBLE);
                previousButton.setVisibility(isFirstPage ? View.GONE : View.VISIBLE );
            }
        });

        LinearLayout pageIndicatorContainer = view.findViewById(R.id.page_indicator_linear_layout);
        // The indicator is built while the pager is still on page 0, so the first dot starts
        // selected.
        initPageIndicator(viewPager, pageIndicatorContainer);

        if (viewPager.getCurrentItem() == 0) {
            nextButton.setVisibility(View.VISIBLE);
        }

        nextButton.setOnClickListener(v -> onNextClicked(viewPager, v));
        previousButton.setOnClickListener(v -> onPreviousClicked(viewPager, v));
        closeButton.setOnClickListener(v -> onCloseClicked(v));

        // Runs after both listeners are attached, so a nonzero initialPage fires them and updates
        // the pointer, the previous button and the dots; e.g. initialPage 2 selects dot 2 and
        // clears dot 0. With initialPage 0 no selection event fires.
        viewPager.setCurrentItem(initialPage, false);
    }
}
