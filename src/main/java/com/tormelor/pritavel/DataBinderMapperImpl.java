/*
 * Maps two data-binding layouts to their binding classes: fragment_rewards_tier to
 * RewardTierFragmentBindingImpl, and layout_reward_tier to FireLevelsBindingImpl. A layout
 * resource id is first translated to a local code through layoutTypes. The view's tag is then
 * checked against the exact "layout/<name>_0" string before the binding is built.
 * collectDependencies adds the library mapper alongside this one.
 */
package com.tormelor.pritavel;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import com.olo.pritavel.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.binding.FireLevelsBindingImpl;
import app.ui.binding.RewardTierFragmentBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_FRAGMENTREWARDSTIER = 1;
    private static final int LAYOUT_LAYOUTRewardTier = 2;
    /**
     * SparseIntArray.get returns 0 for an unknown layout id, which is why the local codes start at
     * 1.
     */
    private static final SparseIntArray layoutTypes = new SparseIntArray(2);
    static {
        layoutTypes.put(R.layout.fragment_rewards_tier, LAYOUT_FRAGMENTREWARDSTIER);
        layoutTypes.put(R.layout.layout_reward_tier, LAYOUT_LAYOUTRewardTier);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // Adds the data-binding library's base-adapters mapper so that its layouts resolve as
        // well.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // A value of 0 means the id is neither layout, and the method then returns null.
        int localizedLayoutId = layoutTypes.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_FRAGMENTREWARDSTIER:
                {
                    // The tag must match exactly. Any other tag on a known layout throws rather
                    // than returning null.
                    if("layout/fragment_rewards_tier_0".equals(tag)) {
                        return new RewardTierFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_rewards_tier is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTRewardTier:
                {
                    if("layout/layout_reward_tier_0".equals(tag)) {
                        return new FireLevelsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_reward_tier is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutTypes.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /** The layout of a binding tag ("layout/<name>_0"), or 0 when this mapper has none. */
    @Override
    public int getLayoutId(String tag) {
        if ("layout/fragment_rewards_tier_0".equals(tag)) {
            return R.layout.fragment_rewards_tier;
        }
        if ("layout/layout_reward_tier_0".equals(tag)) {
            return R.layout.layout_reward_tier;
        }
        return 0;
    }

    /** These layouts bind no named variables of their own, so no BR id has a name here. */
    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }

}
