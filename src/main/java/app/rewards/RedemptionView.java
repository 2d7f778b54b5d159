/*
 * View contract for showing a redemption or its load error, and the progress and result of
 * cancelling it.
 */
package app.rewards;

import com.solvarix.rewards.core.model.Redemption;
import com.solvarix.uikit.architecture.lce.LceView;

public interface RedemptionView extends LceView {
    void showProgress();

    void showRedemptionError(String errorMessage);

    void showRedemption(Redemption redemption);

    void hideProgress();

    void showCancelled();

    void showCancelError(String errorMessage);
}
