/*
 * Validates the claim form field by field and, when every check passes, sends a claim request
 * through ClaimAPI and reports the outcome to the view. Each validator returns a string resource
 * id for an error or 0 for none. validateAndSubmit runs all eight in a fixed order, sets or clears
 * each field's error on the view and counts the failures. Only the place id and business date
 * checks reject anything here; the rest are protected hooks returning 0. Loading is turned off
 * before the view gets the result or message.
 */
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

public class DalnozoPresenter<T extends DalnozoView> extends LcePresenter<T> {

    /**
     * Created on first use by getApiClient and reused for later submits.
     */
    private ClaimAPI apiClient;

    @Override
    public void loadData() {
        // There is nothing to fetch, so the form is shown at once.
        getView().showContent();
    }

    /**
     * validateAndSubmit treats any return above 0 as a failure, so an empty or null date yields
     * the error string id and blocks the request.
     */
    protected int validateBusinessDate(String businessDate) {
        if (businessDate == null || businessDate.isEmpty()) {
            return R.string.dalnozo_second_empty_error;
        }
        return 0;
    }

    protected int validatePlaceId(String placeId) {
        if (placeId == null || placeId.isEmpty()) {
            return R.string.dalnozo_third_empty_error;
        }
        return 0;
    }

    /**
     * Hook for subclasses; as written every total passes, as do amount, transaction id, charged
     * amount, card digits and register name below.
     */
    protected int validateTotal(double total) {
        return 0;
    }

    protected int validateAmount(double amount) {
        return 0;
    }

    protected int validateTransactionId(String transactionId) {
        return 0;
    }

    /**
     * Every field is checked even after one fails, so all errors appear together, and a passing
     * field gets null so any earlier error is cleared. For example, an empty place id and an empty
     * date give errors = 2 and no request is sent.
     */
    public void validateAndSubmit(String transactionId, String placeId, String businessDate, String registerName, String cardDigits, Double amount, Double chargedAmount, Double total) {
        int errors = 0;
        int validation = validateTransactionId(transactionId);
        if (validation > 0) {
            errors++;
            getView().showTransactionIdError(Integer.valueOf(validation));
        } else {
            getView().showTransactionIdError(null);
        }
        // The place id is validated before the business date; order only changes the sequence of view
        // calls.
        validation = validatePlaceId(placeId);
        if (validation > 0) {
            errors++;
            getView().showPlaceIdError(Integer.valueOf(validation));
        } else {
            getView().showPlaceIdError(null);
        }
        validation = validateBusinessDate(businessDate);
        if (validation > 0) {
            errors++;
            getView().showBusinessDateError(Integer.valueOf(validation));
        } else {
            getView().showBusinessDateError(null);
        }
        validation = validateRegisterName(registerName);
        if (validation > 0) {
            errors++;
            getView().showRegisterNameError(Integer.valueOf(validation));
        } else {
            getView().showRegisterNameError(null);
        }
        // The three Double arguments are unboxed here and must not be null; the fragment always
        // passes values made by Double.valueOf.
        validation = validateAmount(amount.doubleValue());
        if (validation > 0) {
            errors++;
            getView().showAmountError(Integer.valueOf(validation));
        } else {
            getView().showAmountError(null);
        }
        validation = validateCardDigits(cardDigits);
        if (validation > 0) {
            errors++;
            getView().showCardDigitsError(Integer.valueOf(validation));
        } else {
            getView().showCardDigitsError(null);
        }
        validation = validateChargedAmount(chargedAmount.doubleValue());
        if (validation > 0) {
            errors++;
            getView().showChargedAmountError(Integer.valueOf(validation));
        } else {
            getView().showChargedAmountError(null);
        }
        validation = validateTotal(total.doubleValue());
        if (validation > 0) {
            errors++;
            getView().showTotalError(Integer.valueOf(validation));
        } else {
            getView().showTotalError(null);
        }
        // Loading is switched on before the request so that the listener's setLoading(false) on
        // success or failure always has a matching start.
        if (errors == 0) {
            getView().setLoading(true);
            submitRequest(transactionId, placeId, businessDate, registerName, amount, chargedAmount, total, cardDigits);
        }
    }

    protected int validateChargedAmount(double chargedAmount) {
        return 0;
    }

    protected int validateCardDigits(String cardDigits) {
        return 0;
    }

    protected int validateRegisterName(String registerName) {
        return 0;
    }

    /**
     * ClaimFields is built with no settings; the form values go into ClaimParams, with amount sent
     * as the subtotal and cardDigits as the last four card digits.
     */
    protected void submitRequest(String transactionId, String placeId, String businessDate, String registerName, Double amount, Double chargedAmount, Double total, String cardDigits) {
        ClaimFields claimFields = new ClaimFields.Builder().build();
        ClaimParams claimParams = new ClaimParams.Builder().transactionId(transactionId).placeId(placeId).businessDate(businessDate).registerName(registerName).subtotal(amount).last4CcDigits(cardDigits).chargedAmount(chargedAmount).totalAmount(total).build();
        getApiClient().claim(claimFields, claimParams, createListener());
    }

    /**
     * Both failure paths reach onRequestFailed: a plain failure message with code 0, and an error
     * response with its own code and message.
     */
    protected ListenerModel createListener() {
        return new ListenerModel<BaseModel<ClaimedOrder>, ClaimedOrder>(ClaimedOrder.class) {
            @Override
            public void success(ClaimedOrder claimedOrder) {
                onRequestSucceeded(claimedOrder);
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
        if (apiClient == null) {
            apiClient = new ClaimAPI();
        }
        return apiClient;
    }

    /**
     * Loading is turned off first so the progress dialog is gone before the message dialog
     * appears.
     */
    protected void onRequestFailed(int code, String message) {
        getView().setLoading(false);
        getView().showMessage(code, message);
    }

    protected void onRequestSucceeded(ClaimedOrder claimedOrder) {
        getView().setLoading(false);
        getView().showResult(claimedOrder);
    }

}
