/*
 * Callbacks that OfferDetailPresenter calls on top of the LCE view contract, for showing the
 * offer, a barcode, error dialogs, clip results and loading state.
 */
package offers;

import android.graphics.Bitmap;

import com.solvarix.offers.core.model.Offer;
import com.solvarix.uikit.architecture.lce.LceView;

public interface OfferDetailView extends LceView {
    void showOffer(Offer offer);

    void setClipped(boolean clipped);

    void hideLoading();

    void setLoading(boolean loading);

    void showResultCode(int code);

    void showBarcode(Bitmap barcode);

    void showDialogError(String error);

    void hideFavoriteBusy();

    void showClipSuccess();

}
