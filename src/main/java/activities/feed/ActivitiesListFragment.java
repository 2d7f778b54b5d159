/*
 * Hosts an endless-scrolling list of activities with a search box that filters rows already
 * loaded. onCreateView builds the adapter from argument flags before it wires up search, because
 * the query listener captures the adapter at setup time. The presenter calls setActivities to
 * replace the list and appendActivities to add a page. Both reapply any visible query so that new
 * rows respect the filter. Filtering happens locally in the adapter, and each filter change
 * recomputes the base class threshold from the adapter's counts.
 */
package activities.feed;

import com.olo.pritavel.R;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvarix.activities.core.api.ActivityParams;
import com.solvarix.activities.core.model.Activity;
import com.solvarix.uikit.widget.SpacingItemDecoration;
import com.solvarix.uikit.widget.list.EndlessListFragment;


import app.util3.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesListFragment<A extends ActivityListAdapter, V extends ActivitiesListView, P extends ActivitiesListPresenter<V>> extends EndlessListFragment<A, V, P> implements ActivitiesListView {

    private SearchView searchView;

    /**
     * Filters the rows by text, then sets the threshold to the stored current page minus the
     * loaded count plus the adapter's item count. setActivities stores the server total as the
     * current page, so a total of 120 with 40 loaded and 3 matches gives 120 - 40 + 3 = 83. Does
     * nothing before the list view exists.
     */
    private void filterList(String text) {
        ActivityListAdapter listAdapter = getListAdapter();

        if (listAdapter != null) {
            listAdapter.filter(text);
            int threshold = listAdapter.getCurrentPage() - listAdapter.getTotalCount() + listAdapter.getItemCount();
            setThreshold(threshold);
        }
    }

    /**
     * Returns null until the base class has created the list view, so callers check for null.
     */
    private ActivityListAdapter getListAdapter() {
        if (mListView != null) {
            return (ActivityListAdapter) mListView.getAdapter();
        }

        return null;
    }

    private void setupSearch(View rootView) {
        searchView = (SearchView) rootView.findViewById(R.id.search);
        if (searchView != null) {
            boolean isSearchable = true;
            if (getArguments() != null) {
                // The flag defaults to true, so the box is hidden only when "searchable" is
                // explicitly false.
                isSearchable = getArguments().getBoolean("searchable", true);
            }

            // Looks up the platform id of the SearchView's inner text field so its text can be set
            // to black.
            final int id = getResources().getIdentifier("android:id/search_src_text", null, null);
            ((EditText) searchView.findViewById(id)).setTextColor(Color.BLACK);
            if (!isSearchable) {
                searchView.setVisibility(View.GONE);
            } else {
                searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                    }
                });

                // Captured once here, so initializeListAndAdapter must already have set the
                // adapter.
                final ActivityListAdapter adapter = getListAdapter();
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {
                        // A cleared query restores all loaded rows and sets the threshold back to
                        // the stored current page, which undoes the change filterList made.
                        if (s == null || s.isEmpty()) {
                            if (adapter != null) {
                                adapter.resetFilter();
                                int threshold = adapter.getCurrentPage();
                                setThreshold(threshold);
                            }
                        } else {
                            filterList(s);
                        }
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Metric and point title default to off and details to on. The flags go onto the adapter
     * before it creates any view holders, because each holder copies them when it is created.
     */
    private void initializeListAndAdapter() {
        boolean isMetricToBeDisplayed = false;
        boolean showPointTitle = false;
        boolean enableDetails = true;
        if (getArguments() != null) {
            isMetricToBeDisplayed = getArguments().getBoolean("show_metric", false);
            showPointTitle = getArguments().getBoolean("show_point_title", false);
            enableDetails = getArguments().getBoolean("enable_details", true);
        }
        ActivityListAdapter listAdapter = createAdapter();
        listAdapter.setShowMetric(isMetricToBeDisplayed);
        listAdapter.setShowPointTitle(showPointTitle);
        listAdapter.setDetailsEnabled(enableDetails);
        // setActivities later overwrites this with the server's total entry count.
        listAdapter.setCurrentPage(0);
        mListView.setAdapter(listAdapter);
        mListView.setHasFixedSize(true);
        mListView.addItemDecoration(createItemDecoration());
    }

    @Override
    public void appendActivities(List<Activity> activities, int totalEntries) {
        ActivityListAdapter adapter = getListAdapter();
        if (adapter != null) {
            adapter.addAll(activities);
            // With a non-empty visible query, the new rows go through filterList. An empty visible
            // query restores every row and sets the threshold to the total. A hidden box shows
            // every row.
            if (searchView != null && searchView.getVisibility() == View.VISIBLE) {
                if (!TextUtils.isEmpty(searchView.getQuery().toString())) {
                    filterList(searchView.getQuery().toString());
                } else {
                    adapter.filter(searchView.getQuery().toString());
                    setThreshold(totalEntries);
                }
            } else {
                adapter.resetFilter();
            }
        }
    }

    protected ActivityListAdapter createAdapter() {
        return new ActivityListAdapter(new ArrayList<Activity>());
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new SpacingItemDecoration(DensityUtils.dpToPx(2.0F, getActivity()));
    }

    @Override
    protected P createPresenter() {
        ActivityParams params = null;
        if (getArguments() != null) {
            // When the arguments carry no params, the presenter falls back to its default list
            // params.
            params = getArguments().getParcelable("primary_params");
        }
        return (P) (new ActivitiesListPresenter(params));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activities_list;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_name;
    }

    /**
     * Sets the threshold to the total, refills the adapter, stores the total as the current page,
     * and then reapplies the visible query. Expects the adapter to exist already.
     */
    @Override
    public void setActivities(List<Activity> activities, int totalEntries) {
        setThreshold(totalEntries);
        ActivityListAdapter adapter = getListAdapter();
        adapter.clear();
        adapter.addAll(activities);
        adapter.setCurrentPage(totalEntries);
        if (searchView != null && searchView.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(searchView.getQuery().toString())) {
                filterList(searchView.getQuery().toString());
            } else {
                adapter.filter(searchView.getQuery().toString());
            }
        } else {
            adapter.resetFilter();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout and sets up the list view, which the next two steps
        // need.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        initializeListAndAdapter();
        setupSearch(rootView);
        return rootView;
    }
}
