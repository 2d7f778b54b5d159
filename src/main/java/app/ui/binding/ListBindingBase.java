/*
 * Abstract ViewDataBinding base that keeps a LoadingView and a SwipeRefreshLayout handed in by the
 * subclass constructor, plus a protected rewardTier that subclasses read when they execute
 * bindings.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solvarix.uikit.widget.LoadingView;

import app.rewards.ui.SauceTheme;

public abstract class ListBindingBase extends ViewDataBinding {

    protected SauceTheme rewardTier;

    public final LoadingView loadingView;

    public final SwipeRefreshLayout swipeRefreshLayout;

    protected ListBindingBase(Object bindingComponent, View root, int localFieldCount, LoadingView loadingView,
            SwipeRefreshLayout swipeRefreshLayout) {
        // The views are stored only after ViewDataBinding is set up with the root.
        super(bindingComponent, root, localFieldCount);
        this.loadingView = loadingView;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }
}
