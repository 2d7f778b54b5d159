/*
 * Drives an offer detail screen by loading one offer and sending favorite, unfavorite, clip,
 * unclip, respond and barcode requests, then passing the results back to the attached view. Each
 * public action fills an OfferParams with the offer id and hands it to a lazily created OffersAPI
 * along with a listener from one of the protected create...Listener factories. That listener
 * forwards success or failure to a protected on... hook, which updates the view through getView().
 * The params built in the constructor are used only by loadData.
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
import com.solvarix.offers.core.model.Offer;
import com.solvarix.offers.core.model.OfferResponse;
import com.solvarix.uikit.architecture.lce.LcePresenter;

public class OfferDetailPresenter<T extends OfferDetailView> extends LcePresenter<T> {
    /**
     * Created by getApi on first use and reused for every later request.
     */
    private OffersAPI api;
    /**
     * Holds the parameters for loadData, with the offer id set and clipped offers included.
     */
    private OfferParams params;

    /**
     * A null par is replaced by new params with the detail layout; a supplied par is changed in
     * place, so the caller's id and clipped flag are overwritten. For example, null with id "42"
     * gives detail-layout params for id 42.
     */
    public OfferDetailPresenter(String id, OfferParams par) {
        params = par;

        if (params == null)
            params = new OfferParams.Builder().setLayout(LayoutStyle.Detail).build();

        params.setId(id);
        params.setIncludeClipped(true);
    }

    public void unfavoriteOffer(int offerId) {
        unfavoriteOffer(offerId, null);
    }

    /**
     * A null par becomes default params; a supplied par is mutated to carry offerId as text, so an
     * object reused across calls keeps the last id. The outcome reaches onUnfavoriteSuccess or
     * onUnfavoriteFailed.
     */
    public void unfavoriteOffer(int offerId, OfferParams par) {
        if (par == null) par = new OfferParams.Builder().build();

        par.setId(String.valueOf(offerId));
        getApi().setOfferAsUnfavorited(par, createUnfavoriteListener());
    }

    public void clipOffer(int offerId) {
        clipOffer(offerId, null);
    }

    /**
     * Integer.toString here gives the same text as String.valueOf in the other actions, e.g. 17
     * becomes "17".
     */
    public void clipOffer(int offerId, OfferParams par) {
        if (par == null) par = new OfferParams.Builder().build();

        par.setId(Integer.toString(offerId));
        getApi().clipOffer(par, createClipListener());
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
     * BarcodeGenerator builds the image asynchronously in its default colour, and the bitmap
     * reaches the view through onBarcodeReady.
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
     * Built with Offer.class as its model type; a success may still carry a null offer, which
     * onOfferLoaded checks.
     */
    protected ListenerModel<BaseModel<Offer>, Offer> createOfferListener() {
        return new ListenerModel<BaseModel<Offer>, Offer>(Offer.class) {

            @Override
            public void success(Offer offer) {
                onOfferLoaded(offer);
            }

            @Override
            public void failure(String errorMessage) {
                onOfferLoadFailed(errorMessage);
            }
        };
    }

    /**
     * Every request goes through this method, so a subclass can override it to supply another
     * client.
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

    /**
     * Uses the params prepared in the constructor; the result goes to onOfferLoaded or
     * onOfferLoadFailed.
     */
    @Override
    public void loadData() {
        getApi().getOffer(params, true, createOfferListener());
    }

    /**
     * The loading flag is cleared before the error dialog is shown, and the indicator is hidden
     * after it.
     */
    protected void onFavoriteFailed(String error) {
        getView().setLoading(false);
        getView().showDialogError(error);
        getView().hideLoading();
    }

    /**
     * Passes true to setLoading; the unfavorite hooks use false on success and true on failure.
     */
    protected void onFavoriteSuccess() {
        getView().setLoading(true);
        getView().hideLoading();
    }

    /**
     * Also handles unclip failures, because unclipOffer reuses createClipListener; either way the
     * view is set back to unclipped.
     */
    protected void onClipFailed(String error) {
        getView().setClipped(false);
        getView().showDialogError(error);
    }

    /**
     * Also runs after a successful unclip, for the same reason; it sends the fixed code 5001
     * before showClipSuccess.
     */
    protected void onClipSuccess() {
        getView().showResultCode(5001);
        getView().showClipSuccess();
    }

    /**
     * LcePresenter's onLoadFailed shows the standard failure state, then the favorite busy state
     * is cleared.
     */
    protected void onOfferLoadFailed(String error) {
        onLoadFailed(error);
        getView().hideFavoriteBusy();
    }

    /**
     * A null offer is treated as a failure with an empty message; this goes straight to
     * onLoadFailed, so hideFavoriteBusy is not called in that case.
     */
    protected void onOfferLoaded(Offer offer) {
        if (offer != null) {
            getView().showContent();
            getView().showOffer(offer);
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

    protected void onBarcodeReady(Bitmap barcode) {
        getView().showBarcode(barcode);
    }

    public void unclipOffer(int offerId) {
        unclipOffer(offerId, null);
    }

    /**
     * Shares createClipListener with clipOffer, so results land in onClipSuccess and onClipFailed.
     */
    public void unclipOffer(int offerId, OfferParams par) {
        if (par == null) par = new OfferParams.Builder().build();

        par.setId(Integer.toString(offerId));
        getApi().unclipOffer(par, createClipListener());
    }
}
