/*
 * The presenter drives the claim form through this contract. It has one error setter per field,
 * taking a string resource id or null to clear, plus callbacks for loading, messages and the claim
 * result.
 */
package app.dalnozo;

import com.solvarix.uikit.architecture.lce.LceView;

import ordermodels.ClaimedOrder;

public interface DalnozoView extends LceView {

    void showTotalError(Integer error);

    void showBusinessDateError(Integer error);

    void showMessage(int code, String message);

    void showRegisterNameError(Integer error);

    void showAmountError(Integer error);

    void showCardDigitsError(Integer error);

    void setLoading(boolean loading);

    void showChargedAmountError(Integer error);

    void showTransactionIdError(Integer error);

    void showResult(ClaimedOrder claimedOrder);

    void showPlaceIdError(Integer error);

}
