/*
 * Hosts the offer-response list: it builds the adapter from its arguments, receives pages from
 * OfferResponsePresenter and passes clip toggles from the adapter back to the presenter. The
 * presenter calls showOfferResponses to replace the rows and appendOfferResponses to add a page;
 * both update the paging threshold with the total count. After a clip or unclip call the presenter
 * calls reload, which refreshes from the first page.
 */
package app.offers;

import com.olo.pritavel.R;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solvarix.offers.core.api.OfferParams;
import com.solvarix.offers.core.model.OfferResponse;
import com.solvarix.uikit.widget.DividerItemDecoration;
import com.solvarix.uikit.widget.list.EndlessGridFragment;

import java.util.ArrayList;
import java.util.List;

import app.ui.resources.ColorIds;

public class OfferResponseFragment<A extends OfferResponseAdapter, V extends OfferResponseView, P extends OfferResponsePresenter<V>>
        extends EndlessGridFragment<A, V, P>
        implements OfferResponseView, OfferResponseClipListener {

    private OfferResponseAdapter getOffersAdapter() {
        // Null before the list view exists; the show and append methods then log and drop the
        // data.
        return mListView != null ? (OfferResponseAdapter) mListView.getAdapter() : null;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_name;
    }

    @Override
    public void reload() {
        ((OfferResponsePresenter) getPresenter()).refreshData();
    }

    private void setupList() {
        boolean showZeroPointAsFree = false;
        boolean openUrlDetail = true;
        if (getArguments() != null) {
            showZeroPointAsFree = getArguments().getBoolean("show_zero_point_as_free", false);
            // Missing arguments keep the defaults: a zero amount is shown as a number, and URL
            // detail opening stays on.
            openUrlDetail = getArguments().getBoolean("open_url_detail", true);
        }

        OfferResponseAdapter adapter = createAdapter(this);
        adapter.setZeroPointAsFree(showZeroPointAsFree);
        adapter.setOpenUrlDetail(openUrlDetail);
        // Starts at 0 and is replaced by the total entry count each time data arrives.
        setThreshold(0);
        mListView.setAdapter(adapter);
        mListView.addItemDecoration(createItemDecoration());
    }

    /**
     * With false the list no longer asks for the next page when scrolled to its end.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        // Removing first keeps the listener from being registered twice when enabled is passed
        // repeatedly; with no scroll listener nothing changes.
        if (scrollListener != null) {
            mListView.removeOnScrollListener(scrollListener);
            if (enabled) {
                mListView.addOnScrollListener(scrollListener);
            }
        }
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerItemDecoration(getActivity(), ColorIds.listDivider);
    }

    protected OfferResponseAdapter createAdapter(OfferResponseClipListener clipListener) {
        return new OfferResponseAdapter(new ArrayList<OfferResponse>(), clipListener);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected P createPresenter() {
        // With no "primary_params" argument, the presenter gets null and builds its own
        // pending-and-clipped query.
        OfferParams params = (getArguments() != null) ? (OfferParams) getArguments().getParcelable("primary_params") : null;
        return (P) new OfferResponsePresenter<>(params);
    }

    @Override
    public void showOfferResponses(List<OfferResponse> dataList, int totalItems) {
        OfferResponseAdapter adapter = getOffersAdapter();
        if (adapter != null) {
            setThreshold(totalItems);
            // Clearing before adding makes this a full replacement, and addAll also resets every
            // pending clip mark to false.
            adapter.clear();
            adapter.addAll(dataList);
        } else {
            Log.e("OfferResponseFragment", "ERROR: OffersAdapter is NULL during showOfferResponseList!");
        }
    }

    @Override
    public void appendOfferResponses(List<OfferResponse> dataList, int totalItems) {
        OfferResponseAdapter adapter = getOffersAdapter();
        if (adapter != null) {
            setThreshold(totalItems);
            adapter.addAll(dataList);
        } else {
            Log.e("OfferResponseFragment", "ERROR: OffersAdapter == NULL during loadMore()!");
        }
    }

    @Override
    public void onClipToggled(OfferResponse offerResponse, boolean clip) {
        // clip is the negation of the response's clipped status, computed by the adapter.
        if (clip) {
            ((OfferResponsePresenter) getPresenter()).clipOffer(offerResponse.getId());
        } else {
            ((OfferResponsePresenter) getPresenter()).unclipOffer(offerResponse.getId());
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.offer_responses_content;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // setupList uses mListView, so it runs only after the base class has built the view.
        setupList();
        return root;
    }
}
