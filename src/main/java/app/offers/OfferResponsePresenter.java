/*
 * Loads offer responses page by page through OffersAPI, sends them to an OfferResponseView and
 * forwards clip and unclip requests. A single params object is reused for every page request, and
 * its page number is overwritten on each call. Every answer goes through responseListener, which
 * reads the base presenter's loading and refreshing flags to decide whether results are appended
 * or replace the list. Clip results of either kind end with the view's reload.
 */
package app.offers;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.data.BaseData;
import com.solvarix.corekit.models.module.Listener;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.corekit.models.responses.SuccessResponse;
import com.solvarix.offers.core.api.OfferParams;
import com.solvarix.offers.core.api.OffersAPI;
import com.solvarix.offers.core.model.OfferResponses;
import com.solvarix.uikit.widget.list.EndlessPresenter;

import java.util.ArrayList;

import app.resources.LayoutStyle;

public class OfferResponsePresenter<T extends OfferResponseView> extends EndlessPresenter<T> {

    private OfferParams params;

    private OffersAPI api;


    public OfferResponsePresenter() {
        this(null);
    }

    public OfferResponsePresenter(OfferParams params) {
        this.params = params;
        // Without params, the query asks for the list layout and for responses whose processing
        // status is pending or clipped.
        if (params == null) {
            this.params = new OfferParams.Builder()
                    .setLayout(LayoutStyle.List)
                    .addProcessingStatus("pending", "clipped")
                    .build();
        }
    }

    @Override
    public void startLoadingPage(int page) {
        super.startLoadingPage(page);
        loadPage(page);
    }

    @Override
    public void onDataLoaded(BaseData data) {
        super.onDataLoaded(data);
        if (data != null) {
            OfferResponses responses = (OfferResponses) data;
            ((OfferResponseView) getView()).appendOfferResponses(responses.getOffers(), responses.getTotalEntries());
        }
    }

    protected void loadPage(int page) {
        // Mutates the shared params: e.g. loading page 3 leaves it at 3 until the next load or
        // refresh sets it again.
        params.setPage(page);
        getApi().getOfferResponses(params, false, responseListener());
    }

    protected OffersAPI getApi() {
        // Created lazily on first use and reused for later requests.
        if (api == null) {
            api = new OffersAPI();
        }
        return api;
    }

    @Override
    public void loadData() {
        loadPage(1);
    }

    protected ListenerModel<BaseModel<OfferResponses>, OfferResponses> responseListener() {
        return new ListenerModel<BaseModel<OfferResponses>, OfferResponses>(OfferResponses.class) {
            @Override
            public void success(OfferResponses baseData) {
                // While a page is loading and no refresh is running the results are appended;
                // otherwise they replace the list.
                if (isLoading() && !isRefreshing()) {
                    onDataLoaded(baseData);
                } else {
                    onRefreshSuccess(baseData);
                }
            }

            @Override
            public void failure(String errorMessage) {
                // A failed refresh is checked first, matching success, which appends only when no
                // refresh is running. A failure with neither flag set is reported as a failed
                // load.
                if (isRefreshing()) {
                    onRefreshFailed(errorMessage);
                } else if (isLoading()) {
                    onLoadError(errorMessage);
                } else {
                    onLoadFailed(errorMessage);
                }
            }
        };
    }

    protected void reloadFirstPage() {
        params.setPage(1);
        // Same query as loadData, but with true as the second argument and the page reset to 1.
        getApi().getOfferResponses(params, true, responseListener());
    }

    @Override
    public void onRefreshSuccess(BaseData baseData) {
        super.onRefreshSuccess(baseData);
        // A null result still clears the view, by showing an empty list with a total of 0.
        if (baseData != null) {
            OfferResponses responses = (OfferResponses) baseData;
            ((OfferResponseView) getView()).showOfferResponses(responses.getOffers(), responses.getTotalEntries());
        } else {
            ((OfferResponseView) getView()).showOfferResponses(new ArrayList<>(), 0);
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        reloadFirstPage();
    }

    public void clipOffer(int id) {
        clipOfferWithParams(id, null);
    }

    protected Listener<SuccessResponse> clipListener() {
        // Success and failure both ask the view to reload, so the list shows the server's current
        // clip state either way.
        return new Listener<SuccessResponse>() {
            @Override
            public void success(SuccessResponse baseModel) {
                ((OfferResponseView) getView()).reload();
            }

            @Override
            public void failure(String error) {
                ((OfferResponseView) getView()).reload();
            }
        };
    }

    public void unclipOffer(int id) {
        unclipOfferWithParams(id, null);
    }

    public void clipOfferWithParams(int offerId, OfferParams options) {
        if (options == null) {
            // A fresh params object is built when none is given, so clip calls never touch the
            // shared list params.
            options = new OfferParams.Builder().build();
        }
        // The offer id goes into the params as a decimal string, e.g. 42 becomes "42".
        options.setId(String.valueOf(offerId));
        getApi().clipOfferResponse(options, clipListener());
    }

    public void unclipOfferWithParams(int offerId, OfferParams options) {
        if (options == null) {
            options = new OfferParams.Builder().build();
        }
        options.setId(String.valueOf(offerId));
        getApi().unclipOfferResponse(options, clipListener());
    }
}
