/*
 * Base fragment that inflates its layout, creates a new presenter each time its view is created
 * and detaches it when the view is destroyed. It reads the shared-animation preference when
 * attached. When starting activities, it passes only the shared views that have a transition name
 * to the transition helper. It implements the dialog listener with a screen name of 0 by default.
 */
package com.solvarix.uikit.architecture.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import app.resids.BoolResources;
import app.resids.StringResources;
import app.dialog.DialogContract;
import app.util3.Transitions;

public abstract class MvpFragment<V extends BaseView, P extends BasePresenter<V>> extends Fragment implements BaseView, DialogContract.DialogListener {
    private String mPreferenceKey;

    private boolean mDefaultValueFromXml;

    /**
     * Cached in onAttach, so a change to the preference is seen only after the fragment is
     * attached again.
     */
    private boolean mIsSharedAnimationEnabled;

    private P mPresenter;

    /**
     * Drops null entries and views with a null or empty transition name, keeping the order; a null
     * input gives an empty array, never null. For example, [a named "x", null, b named ""] becomes
     * [a].
     */
    private View[] filterSharedViewsWithNoTransitionName(View[] sharedView) {
        List<View> views = new ArrayList<>();
        if (sharedView != null) {
            for (View view : sharedView) {
                if (view != null && !TextUtils.isEmpty(view.getTransitionName())) {
                    views.add(view);
                }
            }
        }
        View[] rtnView = new View[views.size()];
        views.toArray(rtnView);
        return rtnView;
    }

    protected void captureSharedElementValues(Intent intent) {
    }

    protected P getPresenter() {
        return this.mPresenter;
    }

    @Override
    public int getScreenName() {
        return 0;
    }

    protected View[] getSharedElementViews() {
        return null;
    }

    protected void initSharedElementValues(View view) {
    }

    protected boolean isSharedAnimationEnabled() {
        return mIsSharedAnimationEnabled;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The bool resource supplies the default when the preference has never been set.
        mDefaultValueFromXml = context.getResources().getBoolean(BoolResources.shared_animation_enabled_default);
        mPreferenceKey = context.getResources().getString(StringResources.shared_animation_pref_key);
        mIsSharedAnimationEnabled = context.getSharedPreferences("animation_preferences", Context.MODE_PRIVATE)
                .getBoolean(mPreferenceKey, mDefaultValueFromXml);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(this.getContentLayoutId(), container, false);
        this.initSharedElementValues(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passes whether the instance is retained, unlike the activity base, which always passes
        // false.
        this.mPresenter.detachView(this.getRetainInstance());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new presenter replaces any earlier one each time the view is created, after the
        // layout's views exist.
        this.mPresenter = this.createPresenter();
        this.mPresenter.attachView((V) this);
    }

    @Override
    public void startActivity(Intent intent) {
        View[] sharedViews = this.filterSharedViewsWithNoTransitionName(this.getSharedElementViews());
        if (sharedViews == null || !this.isSharedAnimationEnabled()) {
            super.startActivity(intent);
            return;
        }
        // Hook that receives the intent before Transitions launches it with the filtered views.
        this.captureSharedElementValues(intent);
        Transitions.startFragmentWithTransition(this, intent, sharedViews);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        View[] sharedViews = this.filterSharedViewsWithNoTransitionName(this.getSharedElementViews());
        if (sharedViews == null || !this.isSharedAnimationEnabled()) {
            super.startActivityForResult(intent, requestCode);
            return;
        }
        this.captureSharedElementValues(intent);
        Transitions.startFragmentForResultWithTransition(this, intent, requestCode, sharedViews);
    }

    protected abstract P createPresenter();

    protected abstract int getContentLayoutId();

}
