package com.nornelia.android.olo.ui.base.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;

/**
 * A fragment that works on view models: they are created before the views are set up
 * (initViews may read them), then the observers are attached and the data is fetched.
 */
public abstract class BaseViewFragment extends BaseFragment {

    /**
     * Creates or looks up the fragment's view models.
     */
    protected abstract void createViewModels();

    /**
     * Starts the loads the screen needs; runs after the observers are attached.
     */
    protected abstract void fetchData();

    /**
     * Attaches the observers of the view models' live data.
     */
    protected abstract void setLiveDataObservers();

    @CallSuper
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        createViewModels();
        super.onViewCreated(view, savedInstanceState);
        setLiveDataObservers();
        fetchData();
    }
}
