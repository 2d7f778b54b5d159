/*
 * Data-binding implementation for a root FrameLayout holding a SwipeRefreshLayout, which wraps an
 * included layout_reward_tier, plus a LoadingView. dirtyFlags tracks changes: a whole-object
 * change on rewardTier sets bit 0, and invalidateAll sets bit 1. executeBindings takes and clears
 * the flags under the lock, pushes rewardTier into the included binding when either bit is set,
 * then runs that binding.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solvarix.uikit.widget.LoadingView;
import com.olo.pritavel.R;

import app.rewards.ui.SauceTheme;

public class RewardTierFragmentBindingImpl extends ListBindingBase {

    /**
     * Four binding slots: 0 is the root FrameLayout, 1 the SwipeRefreshLayout, 2 the included
     * layout's binding, and 3 the LoadingView.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(4);

    private static final SparseIntArray sViewsWithIds;

    // Bit 0: rewardTier changed; bit 1: everything invalidated.
    private long dirtyFlags = -1L;

    private final FrameLayout rootLayout;

    private final FireLevelsBinding rewardTierBinding;

    static {
        // The include sits inside slot 1, and its binding is stored in slot 2, which the
        // constructor reads as FireLevelsBinding.
        sIncludes.setIncludes(1, new String[]{"layout_reward_tier"}, new int[]{2},
                new int[]{R.layout.layout_reward_tier});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loading_view, 3);
    }

    public RewardTierFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private boolean onChangeRewardTier(SauceTheme rewardTier, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than combined, so bit 0 is dropped; the mask of 3 in executeBindings
            // still pushes rewardTier for bit 1 alone.
            dirtyFlags = 2L;
        }
        rewardTierBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        if (rewardTierBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeRewardTier((SauceTheme) object, fieldId);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // Flags are copied and cleared under the lock, so a change arriving during the pass
            // sets a fresh bit for the next pass.
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        SauceTheme tier = rewardTier;
        // After invalidateAll the flags are 2, and 2 & 3 = 2, so rewardTier is pushed.
        if ((flags & 3L) != 0L) {
            rewardTierBinding.setViewModel(tier);
        }
        // This runs even when nothing here is dirty, so the included binding flushes its own
        // pending changes.
        executeBindingsOn(rewardTierBinding);
    }

    private RewardTierFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (LoadingView) bindings[3], (SwipeRefreshLayout) bindings[1]);
        rootLayout = (FrameLayout) bindings[0];
        rootLayout.setTag(null);
        rewardTierBinding = (FireLevelsBinding) bindings[2];
        setContainedBinding(rewardTierBinding);
        swipeRefreshLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty and requests a rebind, so the first pass binds rewardTier and the
        // included layout.
        invalidateAll();
    }
}
