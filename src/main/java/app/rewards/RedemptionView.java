package app.rewards;

import com.solvarix.rewards.core.model.Redemption;
import com.solvarix.uikit.architecture.lce.e_2;

/**
 * showProgress and hideProgress bracket a cancel request; the error methods may receive an empty
 * message.
 */
public interface RedemptionView extends e_2 {
    void showProgress();

    void showRedemptionError(String errorMessage);

    void showRedemption(Redemption redemption);

    void hideProgress();

    void showCancelled();

    void showCancelError(String errorMessage);
}
