/*
 * Fragment pager adapter backed by a fixed list of page fragments and an optional list of titles;
 * the page count comes from the fragment list alone.
 */
package com.solvarix.uikit.widget.pager;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final List<String> titles;

    public TabPagerAdapter(final FragmentManager fm,
                           final List<Fragment> fragments,
                           final List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Example: with three fragments and two titles, position 2 logs an error and returns null;
        // a null titles list does the same for every position.
        if (titles != null && titles.size() > position) {
            return titles.get(position);
        } else
            Log.e("PagerAdapter", "Item count doesn't match the page title count");
        return null;
    }
}
