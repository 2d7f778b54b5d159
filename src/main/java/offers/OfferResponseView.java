/*
 * Callbacks that OfferResponsePresenter calls beyond the LCE view contract, covering the loaded
 * response, barcode, error dialogs, clip results and loading state.
 */
package offers;

import android.graphics.Bitmap;

import com.solvarix.offers.core.model.OfferResponse;
import com.solvarix.uikit.architecture.lce.LceView;

public interface OfferResponseView extends LceView {
    void showOfferResponse(OfferResponse response);

    void setClipped(boolean clipped);

    void hideLoading();

    void setLoading(boolean loading);

    void showResultCode(int code);

    void showBarcode(Bitmap barcode);

    void showDialogError(String error);

    void hideFavoriteBusy();

    void showClipSuccess();
}
