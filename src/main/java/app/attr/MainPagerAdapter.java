/*
 * Supplies the four pages of a fragment pager, built on demand by position in getItem:
 * HomeFragment, RewardsFragment, ScanFragment and MoreFragment. The home and rewards pages are put
 * in a map, so later getItem calls for positions 0 and 1 return the same instance. Positions 2 and
 * 3 are looked up in the map but never stored, so each call builds a new fragment.
 */
package app.attr;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.dialog.RegisteredFragmentPagerAdapter;

import app.home.HomeFragment;

import app.rewards.ui.RewardsFragment;

import app.scan.ScanFragment;

import java.util.HashMap;
import java.util.Map;

public class MainPagerAdapter extends RegisteredFragmentPagerAdapter {
    /**
     * Keyed by pager position; only positions 0 and 1 are ever inserted.
     */
    private final Map<Integer,Fragment> fragmentCache = new HashMap<>();
    public MainPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        switch (position) {
            case 0:
                fragment = fragmentCache.get(position);
                if(fragment == null){
                    fragment = new HomeFragment();
                    fragmentCache.put(position,fragment);
                }
                break;
            case 1:
                fragment = fragmentCache.get(position);
                if(fragment == null){
                    fragment = new RewardsFragment();
                    fragmentCache.put(position,fragment);
                }
                break;
            case 2:
                fragment = fragmentCache.get(position);
                if(fragment == null)
                    fragment = new ScanFragment();
                break;
            case 3:
                fragment = fragmentCache.get(position);
                if(fragment == null){
                    fragment = new MoreFragment();
                }
                break;

        }

        return fragment;
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem, since the pager asks only for positions 0 to getCount()
        // - 1.
        return 4;
    }
}
