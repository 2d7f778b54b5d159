/*
 * ViewPager2 adapter for three fixed pages that records each page fragment by position, so callers
 * can reach it through getFragment. A fragment is recorded when createFragment builds it. It is
 * also recorded when its page is bound, which picks up fragments already held by the fragment
 * manager.
 */
package app.promo;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.adapter.FragmentViewHolder;

import java.util.List;

import app.menu.order.RecentOrdersFragment;

import app.product.MenuCategoriesFragment;

import favorite.FavoritesTabFragment;

/**
 * ViewPager2 adapter with three pages that keeps the created fragments by position.
 * 0: MenuCategoriesFragment
 * 1: FavoritesTabFragment
 * 2: RecentOrdersFragment
 */
public class TabPagerAdapter extends FragmentStateAdapter {

    private final SparseArray<Fragment> fragments = new SparseArray<>();
    private final FragmentManager fragmentManager;

    public TabPagerAdapter(FragmentManager fm, Lifecycle lifecycle) {
        super(fm, lifecycle);
        this.fragmentManager = fm;
    }

    /**
     * Returns null for a position whose fragment has not been recorded yet, or for any position
     * outside 0 to 2.
     */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public void onBindViewHolder(FragmentViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // The page fragment is looked up in the manager by the tag this adapter gives it. This
        // covers fragments the manager holds that never went through createFragment.
        int adapterPosition = holder.getAdapterPosition();
        // Relies on FragmentStateAdapter tagging each page fragment as "f" plus its item id. With
        // the default ids the id equals the position, so page 1 is found as "f1".
        Fragment fragment = fragmentManager.findFragmentByTag("f" + holder.getItemId());
        // An existing entry is never overwritten here, so a fragment recorded by createFragment
        // keeps priority.
        if (fragments.get(adapterPosition) == null && fragment != null) {
            fragments.put(adapterPosition, fragment);
        }
    }

    @Override
    public Fragment createFragment(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = new MenuCategoriesFragment();
                fragments.put(0, fragment);
                break;
            case 1:
                fragment = new FavoritesTabFragment();
                fragments.put(1, fragment);
                break;
            case 2:
                fragment = new RecentOrdersFragment();
                fragments.put(2, fragment);
                break;
            default:
                // Positions outside 0 to 2 get a blank fragment that is not recorded; with
                // getItemCount returning 3 the pager does not reach this branch.
                fragment = new Fragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getItemCount() {
        return 3;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
