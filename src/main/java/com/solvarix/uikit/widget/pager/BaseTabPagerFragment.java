/*
 * Base fragment that hosts child fragments in a BaseViewPager, optionally linked to a TabLayout.
 * Subclasses supply the pages and may override the layout, paging, offscreen limit, titles or
 * adapter. onCreateView inflates the layout, applies these settings and installs the adapter. Tabs
 * passed to attach are linked either at once or when the view is created.
 */
package com.solvarix.uikit.widget.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import app.resids.IdResources;
import app.resids.LayoutIds;

import com.solvarix.uikit.widget.BaseViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public abstract class BaseTabPagerFragment extends Fragment {
    /**
     * Defaults: two pages kept alive on each side of the current one, and paging disabled.
     */
    private static final int DEFAULT_OFFSCREEN_LIMIT = 2;
    private static final boolean DEFAULT_PAGING = false;

    private BaseViewPager mViewPager;
    private TabLayout mTabs;

    protected abstract List<Fragment> getPages();

    protected int getContentLayoutId() {
        return LayoutIds.fragment_tab_pager;
    }

    protected BaseViewPager getViewPager() {
        return mViewPager;
    }

    protected boolean isPagingEnabled() {
        return DEFAULT_PAGING;
    }

    protected int getOffscreenLimit() {
        return DEFAULT_OFFSCREEN_LIMIT;
    }

    /**
     * Null by default, so the default adapter reports no titles and logs an error for every title
     * it is asked for.
     */
    protected List<String> getPageTitles() {
        return null;
    }

    protected FragmentPagerAdapter onCreateAdapter() {
        return new TabPagerAdapter(getChildFragmentManager(), getPages(), getPageTitles());
    }

    public void attach(TabLayout tabs) {
        mTabs = tabs;

        // isInLayout is true only for a fragment inflated from a layout tag; for a fragment added
        // in code, the tabs are linked only if attach runs before onCreateView.
        if(isInLayout()) {
            tabs.setupWithViewPager(mViewPager);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentLayoutId(), container, false);

        mViewPager = view.findViewById(IdResources.view_pager);
        mViewPager.setPagingEnabled(isPagingEnabled());
        mViewPager.setOffscreenPageLimit(getOffscreenLimit());
        // With the default adapter, getPages and getPageTitles are called again each time the view
        // is created.
        mViewPager.setAdapter(onCreateAdapter());

        if(mTabs != null) {
            mTabs.setupWithViewPager(mViewPager);
        }

        return view;
    }
}
