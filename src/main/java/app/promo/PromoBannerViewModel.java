/*
 * Loads the offer with id promo_banner through the offers API. The outcome goes to observers as a
 * LiveData wrapper holding either the offer or an error message.
 */
package app.promo;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.nornelia.android.olo.ui.base.data.OloData;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.offers.core.api.OfferParams;
import com.solvarix.offers.core.api.OffersAPI;
import com.solvarix.offers.core.model.Offer;

public class PromoBannerViewModel extends ViewModel {

    private MutableLiveData<OloData<Offer>> offerLiveData = new MutableLiveData<>();
    private OffersAPI offersApi;

    /**
     * Creates the API client on first use and reuses it for later loads.
     */
    private OffersAPI getOffersApi() {
        if (offersApi == null) {
            offersApi = new OffersAPI();
        }
        return offersApi;
    }

    /**
     * forceRefresh is passed straight to the API. Each result posts a fresh wrapper, replacing the
     * previous value.
     */
    public void loadPromoBanner(boolean forceRefresh) {
        OfferParams params = new OfferParams.Builder()
                .setId("promo_banner")
                .build();

        getOffersApi().getOffer(params, forceRefresh, new ListenerModel<BaseModel<Offer>, Offer>(Offer.class) {
            @Override
            public void success(Offer offer) {
                offerLiveData.setValue(new OloData<>(offer));
            }

            @Override
            public void failure(String errorMessage) {
                offerLiveData.setValue(new OloData<>(errorMessage));
            }
        });
    }

    /**
     * Exposed as read-only LiveData, so only this ViewModel can change the value.
     */
    public LiveData<OloData<Offer>> getOfferData() {
        return offerLiveData;
    }
}
