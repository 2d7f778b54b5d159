/*
 * Exposes the rewards server through the Retrofit-generated RewardsInterface. It offers list and
 * single-item reads for rewards, favorites, redemptions, categories and awards, plus redeeming a
 * reward and cancelling a redemption. Each read takes a RewardParams for its query string and an
 * invalidate flag that first drops cached responses keyed by the request path. Single-item reads
 * build that key from the base path and the id. The two writes send RewardParams as the query
 * string and RewardFields as the form body, and clear no cache. Every call is enqueued, so results
 * reach the passed listener asynchronously.
 */
package com.solvarix.rewards.core.api;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.Controller;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.rewards.core.model.Award;
import com.solvarix.rewards.core.model.Awards;
import com.solvarix.rewards.core.model.Categories;
import com.solvarix.rewards.core.model.Redemption;
import com.solvarix.rewards.core.model.Redemptions;
import com.solvarix.rewards.core.model.Response;
import com.solvarix.rewards.core.model.Reward;
import com.solvarix.rewards.core.model.Rewards;

import java.util.Map;

/**
 * Rewards json server api
 */

public class RewardsAPI extends Controller {


    private final RewardsInterface mRewardsInterface;

    public RewardsAPI() {

        mRewardsInterface = createRetrofitInterface(RewardsInterface.class);
    }

    public void getRewards(final RewardParams rewardParams, boolean invalidate,
                           ListenerModel<BaseModel<Rewards>, Rewards> listener) {
        if (invalidate) {
            removeResponsesFromCache(RewardsInterface.ENDPOINT);
        }
        // getCategories supplies the categories[] filter apart from the query map. Retrofit
        // repeats the key for each list element, so [a, b] becomes categories[]=a&categories[]=b.
        mRewardsInterface.getRewards(rewardParams.getCategories(), rewardParams.getQueryMap()).enqueue(listener);
    }

    public void getFavoriteRewards(final RewardParams rewardParams, boolean invalidate,
                                   ListenerModel<BaseModel<Rewards>, Rewards> listener) {
        if (invalidate) {
            removeResponsesFromCache(RewardsInterface.ENDPOINT_REWARDS_FAVORITES);
        }
        mRewardsInterface.getFavoriteRewards(rewardParams.getQueryMap()).enqueue(listener);
    }

    public void getRedemptions(final RewardParams rewardParams, boolean invalidate,
                               ListenerModel<BaseModel<Redemptions>, Redemptions> listener) {
        if (invalidate) {
            // Redemption lists are read from the rewards responses path, so that is the key
            // cleared here.
            removeResponsesFromCache(RewardsInterface.ENDPOINT_RESPONSES);
        }

        mRewardsInterface.getResponses(rewardParams.getCategories(), rewardParams.getQueryMap()).enqueue(listener);

    }

    /**
     * Gets a reward.
     *
     * @param rewardParams The rewards params.
     * @param invalidate   Invalidate cache if true.
     * @param listener     The listener for when the request is complete.
     */
    public void getReward(final RewardParams rewardParams, boolean invalidate,
                          ListenerModel<BaseModel<Reward>, Reward> listener) {
        // The id serves as both the path segment and the cache-key suffix, so the key matches the
        // requested path: id 42 gives api/rewards/42.
        final String rewardId = rewardParams.getId();
        if (invalidate) {
            removeResponsesFromCache(String.format("%s/%s", RewardsInterface.ENDPOINT, rewardId));
        }

        mRewardsInterface.getReward(rewardId, rewardParams.getQueryMap()).enqueue(listener);

    }

    /**
     * Get a response that relates to a reward, called redemption.
     *
     * @param rewardParams The rewards params holding the redemption id.
     * @param invalidate   Invalidate cache if true.
     * @param listener     The listener for when the call has completed.
     */
    public void getRedemption(final RewardParams rewardParams, boolean invalidate,
                              ListenerModel<BaseModel<Redemption>, Redemption> listener) {
        final String redemptionId = rewardParams.getId();
        if (invalidate) {
            // The key is api/rewards/responses/<id>, the path getResponse requests; for example,
            // id 7 gives api/rewards/responses/7.
            removeResponsesFromCache(String.format("%s/%s", RewardsInterface.ENDPOINT_RESPONSES,
                    redemptionId));
        }
        mRewardsInterface.getResponse(redemptionId, rewardParams.getQueryMap()).enqueue(listener);

    }

    public void getRewardCategories(final RewardParams rewardParams, boolean invalidate,
                                    ListenerModel<BaseModel<Categories>, Categories> listener) {
        if (invalidate) {
            removeResponsesFromCache(RewardsInterface.ENDPOINT_REWARD_CATEGORIES);
        }
        mRewardsInterface.getRewardCategories(rewardParams.getQueryMap()).enqueue(listener);
    }

    public void getAward(final RewardParams rewardParams, boolean invalidate,
                         ListenerModel<BaseModel<Award>, Award> listener) {
        final String awardId = rewardParams.getId();

        if (invalidate) {
            removeResponsesFromCache(String.format("%s/%s", RewardsInterface.ENDPOINT_AWARDS, awardId));
        }
        // Unlike getRewards, awards send no separate categories list; everything comes from the
        // query map.
        final Map<String, Object> rewardParamsQueryMap = rewardParams.getQueryMap();
        mRewardsInterface.getAward(awardId, rewardParamsQueryMap).enqueue(listener);

    }

    public void getAwards(final RewardParams rewardParams, boolean invalidate,
                          ListenerModel<BaseModel<Awards>, Awards> listener) {

        if (invalidate) {
            removeResponsesFromCache(RewardsInterface.ENDPOINT_AWARDS);
        }
        final Map<String, Object> rewardParamsQueryMap = rewardParams.getQueryMap();
        mRewardsInterface.getAwards(rewardParamsQueryMap).enqueue(listener);
    }

    public void redeemReward(final RewardParams rewardParams, final RewardFields rewardFields,
                             ListenerModel<BaseModel<Response>, Response> model) {

        // rewardParams gives the reward id and query string, and rewardFields becomes the
        // form-encoded body. No cache is cleared, so callers refresh by passing invalidate to
        // later reads.
        mRewardsInterface.postRewardResponse(rewardParams.getId(), rewardParams.getQueryMap(),
                rewardFields.getQueryMap()).enqueue(model);
    }

    public void cancelRedemption(final RewardParams rewardParams, final RewardFields rewardFields,
                                 ListenerModel<BaseModel<Redemption>, Redemption> model) {

        // The PUT goes to api/redemptions/<id>, while getRedemption reads and clears
        // api/rewards/responses/<id>.
        mRewardsInterface.cancelRedemption(rewardParams.getId(), rewardParams.getQueryMap(),
                rewardFields.getQueryMap()).enqueue(model);
    }


}
