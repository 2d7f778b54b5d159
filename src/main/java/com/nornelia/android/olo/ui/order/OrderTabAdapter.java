package com.nornelia.android.olo.ui.order;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * Pages of the ordering wizard (restaurant, menu, review, preference, payment), one fragment per
 * tab, in the order given.
 */
public class OrderTabAdapter extends FragmentStateAdapter {

    private final List<Fragment> fragments;

    public OrderTabAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle,
                           @NonNull List<Fragment> fragments) {
        super(fragmentManager, lifecycle);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
