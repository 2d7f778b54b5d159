/*
 * Shows an information screen about order preferences. It binds no views or data, and only applies
 * its window theme on resume.
 */
package com.tormelor.pritavel.olo.order.details;

import android.view.View;

import com.olo.pritavel.R;

import app.order.OrderBaseFragment;
import app.pritavel.util.AppUtil;

public class PritaVelOrderPreferenceInfoFragment extends OrderBaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_preference_info;
    }

    @Override
    protected void initViews(View view) {

    }

    @Override
    protected void setLiveDataObservers() {

    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtil.applyWindowTheme(getActivity(), R.string.screen_order_preference_info);
    }
}
