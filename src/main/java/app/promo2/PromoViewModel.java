/*
 * Submits a promo code through OfferRepository and publishes the outcome in one LiveData. On
 * success it holds an OloData with the SuccessResponse. On failure it holds an OloData with the
 * message, after the failure is reported.
 */
package app.promo2;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.nornelia.android.olo.ui.base.data.OloData;
import com.solvarix.corekit.models.module.Listener;
import com.solvarix.corekit.models.responses.SuccessResponse;
import com.solvarix.offers.core.api.OfferParams;

import app.pritavel.util.AppUtil;

import app.offers.OfferRepository;

public class PromoViewModel extends ViewModel {

    private final MutableLiveData<OloData<Object>> result = new MutableLiveData<>();

    private OfferRepository repository;

    /**
     * The repository is created on first use and then kept for the life of this ViewModel.
     */
    private OfferRepository getRepository() {
        if (repository == null) {
            repository = new OfferRepository();
        }
        return repository;
    }

    public void applyPromo(String code) {
        // The params are built with no options set.
        OfferParams params = new OfferParams.Builder().build();
        getRepository().submitCode(code, params, new Listener<SuccessResponse>() {
            @Override
            public void success(SuccessResponse response) {
                result.setValue(new OloData<>(response));
            }

            @Override
            public void failure(String message) {
                // The reported request path includes the submitted code.
                AppUtil.reportRequestFailure("api/offers/responses?code="+code);
                result.setValue(new OloData<>(message));
            }
        });
    }

    /**
     * The mutable object itself is returned, so callers can observe it and also set values on it.
     */
    public MutableLiveData<OloData<Object>> getResult() {
        return result;
    }
}
