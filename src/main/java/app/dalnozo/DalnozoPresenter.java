package app.dalnozo;

import com.olo.pritavel.R;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.corekit.models.responses.ErrorResponse;
import com.solvarix.orders.core.api.ClaimAPI;
import com.solvarix.orders.core.api.ClaimFields;
import com.solvarix.orders.core.api.ClaimParams;
import com.solvarix.uikit.architecture.lce.LcePresenter;

import ordermodels.ClaimedOrder;

/**
 * Validates every field, shows or clears each field's error, and submits only when none fail.
 */
public class DalnozoPresenter<T extends DalnozoView> extends LcePresenter<T> {

    private ClaimAPI apiClient;

    @Override
    public void loadData() {
        // No data is fetched up front; the form shows immediately.
        getView().showContent();
    }

    /**
     * Validators return a string resource id for an error, or 0 for a valid value; any positive
     * value counts as a failure.
     */
    protected int validateSecond(String businessDate) {
        if (businessDate == null || businessDate.isEmpty()) {
            return R.string.dalnozo_second_empty_error;
        }
        return 0;
    }

    protected int validateThird(String placeId) {
        if (placeId == null || placeId.isEmpty()) {
            return R.string.dalnozo_third_empty_error;
        }
        return 0;
    }

    /**
     * Returns 0 for every value; only the place id and business date can currently block
     * submission.
     */
    protected int validateEighth(double total) {
        return 0;
    }

    protected int validateFifth(double amount) {
        return 0;
    }

    protected int validateFirst(String transactionId) {
        return 0;
    }

    public void validateAndSubmit(String transactionId, String placeId, String businessDate, String registerName, String cardDigits, Double amount, Double chargedAmount, Double total) {
        // All fields are checked even after one fails, so every error appears at once and valid
        // fields clear stale errors.
        int errors = 0;
        int validation = validateFirst(transactionId);
        if (validation > 0) {
            errors++;
            getView().showErrorA(Integer.valueOf(validation));
        } else {
            getView().showErrorA(null);
        }
        // The third field is validated before the second; order only changes the sequence of view
        // calls.
        validation = validateThird(placeId);
        if (validation > 0) {
            errors++;
            getView().showErrorC(Integer.valueOf(validation));
        } else {
            getView().showErrorC(null);
        }
        validation = validateSecond(businessDate);
        if (validation > 0) {
            errors++;
            getView().showErrorB(Integer.valueOf(validation));
        } else {
            getView().showErrorB(null);
        }
        validation = validateFourth(registerName);
        if (validation > 0) {
            errors++;
            getView().showErrorD(Integer.valueOf(validation));
        } else {
            getView().showErrorD(null);
        }
        validation = validateFifth(amount.doubleValue());
        if (validation > 0) {
            errors++;
            getView().showErrorE(Integer.valueOf(validation));
        } else {
            getView().showErrorE(null);
        }
        validation = validateSixth(cardDigits);
        if (validation > 0) {
            errors++;
            getView().showErrorF(Integer.valueOf(validation));
        } else {
            getView().showErrorF(null);
        }
        validation = validateSeventh(chargedAmount.doubleValue());
        if (validation > 0) {
            errors++;
            getView().showErrorG(Integer.valueOf(validation));
        } else {
            getView().showErrorG(null);
        }
        validation = validateEighth(total.doubleValue());
        if (validation > 0) {
            errors++;
            getView().showErrorH(Integer.valueOf(validation));
        } else {
            getView().showErrorH(null);
        }
        if (errors == 0) {
            // The loading state set here is cleared by onRequestFailed or onRequestSucceeded.
            getView().setLoading(true);
            submitRequest(transactionId, placeId, businessDate, registerName, amount, chargedAmount, total, cardDigits);
        }
    }

    protected int validateSeventh(double chargedAmount) {
        return 0;
    }

    protected int validateSixth(String cardDigits) {
        return 0;
    }

    protected int validateFourth(String registerName) {
        return 0;
    }

    /**
     * Parameter order differs from validateAndSubmit: the amounts come before cardDigits.
     */
    protected void submitRequest(String transactionId, String placeId, String businessDate, String registerName, Double amount, Double chargedAmount, Double total, String cardDigits) {
        ClaimFields claimFields = new ClaimFields.Builder().build();
        // Field-to-param mapping: amount goes to subtotal and cardDigits to last4CcDigits.
        ClaimParams claimParams = new ClaimParams.Builder().transactionId(transactionId).placeId(placeId).businessDate(businessDate).registerName(registerName).subtotal(amount).last4CcDigits(cardDigits).chargedAmount(chargedAmount).totalAmount(total).build();
        getApiClient().claim(claimFields, claimParams, createListener());
    }

    protected ListenerModel createListener() {
        return new ListenerModel<BaseModel<ClaimedOrder>, ClaimedOrder>(ClaimedOrder.class) {
            @Override
            public void success(ClaimedOrder offer) {
                onRequestSucceeded(offer);
            }

            @Override
            public void failure(String message) {
                onRequestFailed(0, message);
            }

            @Override
            protected boolean hasSpecialErrorHandling(ErrorResponse errorResponse) {
                onRequestFailed(errorResponse.getCode(), errorResponse.getMessage());
                return true;
            }
        };
    }

    protected ClaimAPI getApiClient() {
        // Created lazily on first use and reused for later claims.
        if (apiClient == null) {
            apiClient = new ClaimAPI();
        }
        return apiClient;
    }

    protected void onRequestFailed(int code, String message) {
        getView().setLoading(false);
        getView().showMessage(code, message);
    }

    protected void onRequestSucceeded(ClaimedOrder offer) {
        getView().setLoading(false);
        getView().showResult(offer);
    }

}
