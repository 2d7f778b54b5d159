/*
 * Sets up a refreshable activity whose content view is a RecyclerView, giving subclasses that list
 * and a vertical LinearLayoutManager.
 */
package com.solvarix.uikit.widget.list;

import com.solvarix.uikit.architecture.refreshable.RefreshableView;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvarix.uikit.architecture.refreshable.BaseRefreshableActivity;

public abstract class RecyclerListActivity<V extends RefreshableView,P extends ListPresenter<V>> extends BaseRefreshableActivity<V,P>{
    protected RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be a RecyclerView; otherwise recyclerView stays null when
        // setLayoutManager runs below.
        if (mContentView instanceof RecyclerView){
            recyclerView = (RecyclerView)mContentView;
        }
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }
}
