/*
 * Base activity that keeps a presenter for its lifetime and can launch other activities with a
 * shared-element transition. onCreate sets the layout and applies the window transitions from the
 * overridable getters. It then creates the presenter and attaches this activity as its view;
 * onDestroy detaches it. startActivity and startActivityForResult use the transition only when a
 * subclass returns shared views and the preference allows it.
 */
package com.solvarix.uikit.architecture.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.transition.Transition;
import android.view.View;

import com.solvarix.uikit.application.BaseActivity;

import app.resids.BoolResources;
import app.resids.StringResources;
import app.util3.Transitions;

public abstract class BaseMvpActivity<V extends BaseView, P extends BasePresenter<V>> extends BaseActivity implements BaseView {
    /**
     * Null until onCreate has run, so subclasses must not call getPresenter() before that.
     */
    private P mPresenter;

    protected void captureSharedElementValues(Intent intent) {
    }

    protected Transition getEnterTransition() {
        return null;
    }

    protected Transition getExitTransition() {
        return null;
    }

    protected P getPresenter() {
        return mPresenter;
    }

    protected Transition getReenterTransition() {
        return null;
    }

    protected Transition getReturnTransition() {
        return null;
    }

    protected View[] getSharedElementViews() {
        return null;
    }

    protected void initSharedElementValues() {
    }

    protected boolean isSharedAnimationEnabled() {
        // Read from preferences on every call, falling back to the bool resource, so a changed
        // setting takes effect at the next launch.
        return getSharedPreferences("animation_preferences", Context.MODE_PRIVATE)
                .getBoolean(getResources().getString(StringResources.shared_animation_pref_key),
                        getResources().getBoolean(BoolResources.shared_animation_enabled_default));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayoutId());
        getWindow().setAllowEnterTransitionOverlap(true);
        getWindow().setEnterTransition(getEnterTransition());
        getWindow().setExitTransition(getExitTransition());
        getWindow().setReenterTransition(getReenterTransition());
        getWindow().setAllowReturnTransitionOverlap(true);
        getWindow().setReturnTransition(getReturnTransition());
        // Runs before the presenter exists, so overrides must not use getPresenter().
        initSharedElementValues();
        this.mPresenter = createPresenter();
        // This is an unchecked cast, so each subclass must itself implement V.
        this.mPresenter.attachView((V) this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Always passes false, whatever the reason the activity is destroyed.
        this.mPresenter.detachView(false);
    }

    @Override
    public void startActivity(Intent intent) {
        View[] sharedViews = getSharedElementViews();
        if (sharedViews == null || !isSharedAnimationEnabled()) {
            super.startActivity(intent);
            return;
        }
        // Hook that receives the intent just before the transition launch.
        captureSharedElementValues(intent);
        Transitions.startActivityWithTransition(this, intent, sharedViews);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        View[] sharedViews = getSharedElementViews();
        if (sharedViews == null || !isSharedAnimationEnabled()) {
            super.startActivityForResult(intent, requestCode);
            return;
        }
        captureSharedElementValues(intent);
        Transitions.startActivityForResultWithTransition(this, intent, requestCode, sharedViews);
    }

    protected abstract P createPresenter();

    protected abstract int getContentLayoutId();
}
