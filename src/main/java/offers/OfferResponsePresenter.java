/*
 * Drives an offer response screen with the same structure as the detail presenter, but loadData
 * fetches an OfferResponse. Favorite, unfavorite and respond requests take an int id converted to
 * text. The clip and unclip actions take the id as a String and call the response variants of the
 * API. Their no-argument forms reuse the id from the constructor params. Each request pairs params
 * with a listener whose callbacks update the view through the protected on... hooks.
 */
package offers;

import android.graphics.Bitmap;

import app.resources.LayoutStyle;
import app.util3.BarcodeGenerator;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.Listener;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.corekit.models.responses.SuccessResponse;
import com.solvarix.offers.core.api.OfferParams;
import com.solvarix.offers.core.api.OffersAPI;
import com.solvarix.offers.core.model.OfferResponse;
import com.solvarix.uikit.architecture.lce.LcePresenter;

/**
 * {@link OfferResponsePresenter} handles the fetching of data
 */
public class OfferResponsePresenter<T extends OfferResponseView> extends LcePresenter<T> {
    /**
     * Created by getApi on first use and shared by all requests.
     */
    private OffersAPI api;
    /**
     * Set up in the constructor and used by loadData; it also supplies the id for the no-argument
     * clipOffer and unclipOffer.
     */
    private OfferParams params;

    /**
     * Unlike the detail presenter, no clipped flag is set. A null par gives detail-layout
     * defaults, and a supplied par is changed in place to carry id.
     */
    public OfferResponsePresenter(String id, OfferParams par) {
        params = par;

        if (params == null)
            params = new OfferParams.Builder().setLayout(LayoutStyle.Detail).build();

        params.setId(id);
    }

    public void unfavoriteOffer(int offerId) {
        unfavoriteOffer(offerId, null);
    }

    /**
     * A null par becomes default params, and offerId is stored as text, e.g. 8 becomes "8"; the
     * result goes to the unfavorite hooks.
     */
    public void unfavoriteOffer(int offerId, OfferParams par) {
        if (par == null) par = new OfferParams.Builder().build();

        par.setId(String.valueOf(offerId));
        getApi().setOfferAsUnfavorited(par, createUnfavoriteListener());
    }

    /**
     * Reads the id back from the constructor params, so it acts on the same response that loadData
     * fetches.
     */
    public void clipOffer() {
        clipOffer(params.getId(), null);
    }

    /**
     * The String id is passed on unchanged to clipOfferResponse, and the result comes back through
     * createClipListener.
     */
    public void clipOffer(String offerId, OfferParams par) {
        if (par == null) par = new OfferParams.Builder().build();

        par.setId(offerId);
        getApi().clipOfferResponse(par, createClipListener());
    }

    public void favoriteOffer(int offerId) {
        favoriteOffer(offerId, null);
    }

    /**
     * Same id handling as unfavoriteOffer; the result goes to onFavoriteSuccess or
     * onFavoriteFailed.
     */
    public void favoriteOffer(int offerId, OfferParams par) {
        if (par == null) par = new OfferParams.Builder().build();

        par.setId(String.valueOf(offerId));
        getApi().setOfferAsFavorited(par, createFavoriteListener());
    }

    /**
     * The bitmap is built asynchronously and reaches the view through onBarcodeReady.
     */
    public void generateBarcode(String barcodeBits, String barcodeMode, int width, int height) {
        BarcodeGenerator.generateAsyncByNameDefaultColor(barcodeBits, barcodeMode, width, height, createBarcodeListener());
    }

    protected BarcodeGenerator.BarcodeCallback createBarcodeListener() {
        return new BarcodeGenerator.BarcodeCallback() {
            @Override
            public void onBarcodeGenerated(Bitmap bitmap) {
                onBarcodeReady(bitmap);
            }
        };
    }

    protected Listener<SuccessResponse> createFavoriteListener() {
        return new Listener<SuccessResponse>() {
            @Override
            public void success(SuccessResponse successResponse) {
                onFavoriteSuccess();
            }

            @Override
            public void failure(String errorMessage) {
                onFavoriteFailed(errorMessage);
            }
        };
    }

    protected Listener<SuccessResponse> createClipListener() {
        return new Listener<SuccessResponse>() {
            @Override
            public void success(SuccessResponse successResponse) {
                onClipSuccess();
            }

            @Override
            public void failure(String errorMessage) {
                onClipFailed(errorMessage);
            }
        };
    }

    /**
     * Built with OfferResponse.class as its model type; a null success value is checked in
     * onOfferResponseLoaded.
     */
    protected ListenerModel<BaseModel<OfferResponse>, OfferResponse> createOfferResponseListener() {
        return new ListenerModel<BaseModel<OfferResponse>, OfferResponse>(OfferResponse.class) {

            @Override
            public void success(OfferResponse response) {
                onOfferResponseLoaded(response);
            }

            @Override
            public void failure(String errorMessage) {
                onOfferLoadFailed(errorMessage);
            }
        };
    }

    /**
     * All requests go through this method, so a subclass can override it to supply another client.
     */
    protected OffersAPI getApi() {
        if (api == null) api = new OffersAPI();

        return api;
    }

    protected ListenerModel<BaseModel<OfferResponse>, OfferResponse> createRespondListener() {
        return new ListenerModel<BaseModel<OfferResponse>, OfferResponse>(OfferResponse.class) {

            @Override
            public void success(OfferResponse response) {

            }

            @Override
            public void failure(String errorMessage) {

            }
        };
    }

    protected Listener<SuccessResponse> createUnfavoriteListener() {
        return new Listener<SuccessResponse>() {
            @Override
            public void success(SuccessResponse successResponse) {
                onUnfavoriteSuccess();
            }

            @Override
            public void failure(String errorMessage) {
                onUnfavoriteFailed(errorMessage);
            }
        };
    }

    @Override
    public void loadData() {
        // Uses the constructor params, with results going to onOfferResponseLoaded or
        // onOfferLoadFailed.
        getApi().getOfferResponse(params, true, createOfferResponseListener());
    }

    /**
     * Clears the loading flag before showing the error dialog, then hides the indicator.
     */
    protected void onFavoriteFailed(String error) {
        getView().setLoading(false);
        getView().showDialogError(error);
        getView().hideLoading();
    }

    /**
     * Passes true to setLoading, while the unfavorite hooks use false on success and true on
     * failure.
     */
    protected void onFavoriteSuccess() {
        getView().setLoading(true);
        getView().hideLoading();
    }

    /**
     * Shared by clip and unclip failures, since both use createClipListener; the view is set back
     * to unclipped.
     */
    protected void onClipFailed(String error) {
        getView().setClipped(false);
        getView().showDialogError(error);
    }

    /**
     * Also runs after a successful unclip, and sends the fixed code 5001 before showClipSuccess.
     */
    protected void onClipSuccess() {
        getView().showResultCode(5001);
        getView().showClipSuccess();
    }

    /**
     * Shows the standard LCE failure state, then clears the favorite busy state.
     */
    protected void onOfferLoadFailed(String error) {
        onLoadFailed(error);
        getView().hideFavoriteBusy();
    }

    /**
     * A null response counts as a failure with an empty message and skips hideFavoriteBusy.
     */
    protected void onOfferResponseLoaded(OfferResponse offer) {
        if (offer != null) {
            getView().showContent();
            getView().showOfferResponse(offer);
        } else {
            onLoadFailed("");
        }
    }

    protected void onUnfavoriteFailed(String error) {
        getView().setLoading(true);
        getView().showDialogError(error);
        getView().hideLoading();
    }

    protected void onUnfavoriteSuccess() {
        getView().setLoading(false);
        getView().hideLoading();
    }

    public void respondToOffer(int offerId) {
        respondToOffer(offerId, null);
    }

    public void respondToOffer(int offerId, OfferParams par) {
        if (par == null) par = new OfferParams.Builder().build();

        par.setId(String.valueOf(offerId));
        getApi().respondToOffer(par, createRespondListener());
    }

    /**
     * Hands the generated bitmap straight to the view.
     */
    protected void onBarcodeReady(Bitmap barcode) {
        getView().showBarcode(barcode);
    }

    public void unclipOffer() {
        unclipOffer(params.getId(), null);
    }

    /**
     * Calls unclipOfferResponse with the String id unchanged; the outcome goes to the clip hooks.
     */
    public void unclipOffer(String offerId, OfferParams par) {
        if (par == null) par = new OfferParams.Builder().build();

        par.setId(offerId);
        getApi().unclipOfferResponse(par, createClipListener());
    }
}
