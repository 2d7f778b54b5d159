package rewards.detail;

import com.solvarix.rewards.core.api.RewardFields;
import com.solvarix.rewards.core.model.Response;
import com.solvarix.rewards.core.model.Reward;
import com.solvarix.uikit.architecture.lce.LceView;

/**
 * Screen contract. Per redeem attempt, the presenter calls at most one of the three requirement
 * callbacks. Each redeem result or redeem error is followed by hideProgress.
 */
public interface RewardDetailView extends LceView {
    /**
     * Show reward data
     *
     * @param reward Reward
     */
    public void showReward(Reward reward);

    /**
     * Show redeem error result
     *
     * @param error Error message
     */
    public void showRedeemError(String error);

    /**
     * Show reward load error
     *
     * @param error Error message
     */
    void showLoadError(String error);

    /**
     * Show progress
     */
    void showProgress();

    /**
     * Hide progress
     */
    void hideProgress();

    /**
     * Show redeem result
     *
     * @param response Redeem response
     */
    void showRedeemResult(Response response);

    /**
     * The reward requires an address upon redemption
     */
    public void showAddressRequired();

    /**
     * The reward requires classes to be passed upon redemption
     *
     * @param fields The fields that were passed up for redemption
     */
    public void showMissingClasses(RewardFields fields);

    /**
     * The reward requires an attribute upon redemption
     */
    public void showAttributeRequired();
}
