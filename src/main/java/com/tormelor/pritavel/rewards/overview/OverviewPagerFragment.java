/*
 * Builds a four-page pager of level fragments with a row of dot indicators and wrap-around from
 * the last page to the first. BaseTabPagerFragment supplies the pager, and this class provides the
 * pages, offscreen limit, layout and paging flag. onViewCreated draws the dots for the current
 * page and adds two page listeners. One moves the selected dot. The other detects a swipe past the
 * last page, disables paging and jumps to page 0, then re-enables paging 500 ms after page 0 is
 * selected.
 */
package com.tormelor.pritavel.rewards.overview;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.solvarix.uikit.widget.pager.BaseTabPagerFragment;
import com.olo.pritavel.R;

import java.util.ArrayList;
import java.util.List;

import app.util3.DensityUtils;

/**
 * Tab pager for the user rewards, representing the overview ladder
 */

public class OverviewPagerFragment extends BaseTabPagerFragment {

    /**
     * List order sets both the page positions and the dot order: 0 queso, 1 scorcho, 2 inferno, 3
     * epic.
     */
    @Override
    protected List<Fragment> getPages() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new QuesoFragment());
        fragments.add(new ScorchoFragment());
        fragments.add(new InfernoFragment());
        fragments.add(new EpicFragment());

        return fragments;
    }

    @Override
    protected int getOffscreenLimit() {
        // With four pages and a limit of 3, every page stays alive from any position; for example,
        // from page 0 the pages 1 to 3 all lie within 3.
        return 3;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_overview_pager;
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }

    /**
     * Rebuilds the dot row from scratch, one ImageView per adapter page, with a 6 dp margin on
     * each side. The current item gets the selected drawable. The pager must already have an
     * adapter, because getCount() is read from it.
     */
    public void initPageIndicator(ViewPager vpPager, final LinearLayout indicatorContainer) {
        int margin = DensityUtils.dpToPx(6.0F, getContext());

        int count = vpPager.getAdapter().getCount();
        indicatorContainer.removeAllViews();

        for (int i = 0; i < count; ++i) {
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = margin;
            params.rightMargin = margin;
            imageView.setLayoutParams(params);

            if (i == vpPager.getCurrentItem()) {
                imageView.setImageResource(R.drawable.page_indicator_selected);
            } else {
                imageView.setImageResource(R.drawable.page_indicator);
            }

            indicatorContainer.addView(imageView);
        }
        indicatorContainer.invalidate();
        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Index of the dot to clear on the next selection; it starts at 0, the first page.
            private int prevSelected = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // getChildAt returns null for an index outside the row, so the guards skip a
                // position that has no dot.
                ImageView view = (ImageView) indicatorContainer.getChildAt(position);
                if (view != null) {
                    view.setImageResource(R.drawable.page_indicator_selected);
                }
                view = (ImageView) indicatorContainer.getChildAt(prevSelected);
                if (view != null) {
                    view.setImageResource(R.drawable.page_indicator);
                }

                prevSelected = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout indicator = (LinearLayout) view.findViewById(R.id.page_indicator);
        initPageIndicator(getViewPager(), indicator);

        getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // counterPageScroll counts consecutive onPageScrolled calls that report the last page
            // at rest; isLastPageSwiped blocks repeat jumps until page 0 is selected again.
            int counterPageScroll;
            boolean isLastPageSwiped = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


                // Swiping on past the last page jumps back to the first one
                if (position == getViewPager().getAdapter().getCount() - 1 && positionOffset == 0 && isLastPageSwiped == false) {

                    // Trace: on reaching page 3 at offset 0 the counter goes from 0 to 1 with no
                    // jump. A second settled report on page 3 sees the counter at 1 and jumps. Any
                    // other position or a nonzero offset resets the counter to 0.
                    if (counterPageScroll != 0) {
                        isLastPageSwiped = true;
                        // Paging is turned off before the jump so further swipes cannot interrupt
                        // it; only onPageSelected at position 0 turns it back on.
                        getViewPager().setPagingEnabled(false);
                        getViewPager().setCurrentItem(0);
                    }
                    counterPageScroll++;
                } else {
                    counterPageScroll = 0;
                }

            }

            @Override
            public void onPageSelected(int position) {
                // Any arrival at page 0, by the jump or by swiping back, resets both fields and
                // re-enables paging 500 ms later on the current thread's Handler.
                if (position == 0) {
                    isLastPageSwiped = false;
                    counterPageScroll = 0;
                    // Re-enable paging after a short delay
                    new Handler().postDelayed(() -> getViewPager().setPagingEnabled(true), 500);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
