/*
 * Declares the Retrofit calls the rewards client makes: GETs for reward, favorite, redemption,
 * category and award data, a form-encoded POST to redeem a reward and a form-encoded PUT on a
 * redemption. Paths are built from the endpoint constants, which RewardsAPI also uses as cache
 * keys, so a path change here must keep those keys in step. Query maps carry filters, @Path fills
 * ids into the URL, and @FieldMap maps become the request body.
 */
package com.solvarix.rewards.core.api;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.rewards.core.model.Award;
import com.solvarix.rewards.core.model.Awards;
import com.solvarix.rewards.core.model.Categories;
import com.solvarix.rewards.core.model.Redemption;
import com.solvarix.rewards.core.model.Redemptions;
import com.solvarix.rewards.core.model.Response;
import com.solvarix.rewards.core.model.Reward;
import com.solvarix.rewards.core.model.Rewards;

import retrofit2.Call;

import retrofit2.http.PUT;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

/**
 * Package-private; RewardsAPI creates its implementation through createRetrofitInterface.
 */
interface RewardsInterface {

    /**
     * Retrofit interface endpoints.
     */

    String ENDPOINT_AWARDS = "api/awards";
    /**
     * The favorites and responses paths sit under this one, and the single-reward paths add an id
     * segment to it.
     */
    String ENDPOINT = "api/rewards";
    /**
     * Used only by the PUT in cancelRedemption; redemption reads go through ENDPOINT_RESPONSES.
     */
    String ENDPOINT_REDEMPTION = "api/redemptions";
    String ENDPOINT_REWARDS_FAVORITES = "api/rewards/favorites";
    String ENDPOINT_RESPONSES = "api/rewards/responses";
    String ENDPOINT_REWARD_CATEGORIES = "api/reward_categories";

    @GET(ENDPOINT)
    Call<BaseModel<Rewards>> getRewards(@Query("categories[]") List<String> categories,
                                        @QueryMap Map<String, Object> rewardParams);

    /**
     * Favorites take no categories list, only the query map.
     */
    @GET(ENDPOINT_REWARDS_FAVORITES)
    Call<BaseModel<Rewards>> getFavoriteRewards(
            @QueryMap Map<String, Object> rewardParams);

    /**
     * Redemption lists come from the responses path under rewards and accept the same repeated
     * categories[] filter as getRewards.
     */
    @GET(ENDPOINT_RESPONSES)
    Call<BaseModel<Redemptions>> getResponses(@Query("categories[]") List<String> categories,
                                              @QueryMap Map<String, Object> rewardParams);

    /**
     * Reward
     *
     * @param rewardId The reward id to get.
     */
    @GET(ENDPOINT + "/{reward_id}")
    Call<BaseModel<Reward>> getReward(
            @Path("reward_id") String rewardId,
            @QueryMap Map<String, Object> rewardParams);

    /**
     * Response (Redemption)
     *
     * @param redemptionId The redemption id to get.
     */
    @GET(ENDPOINT_RESPONSES + "/{redemption_id}")
    Call<BaseModel<Redemption>> getResponse(
            @Path("redemption_id") String redemptionId,
            @QueryMap Map<String, Object> rewardParams);


    /**
     * Get the reward categories
     *
     * @param rewardParams The query map.
     */
    @GET(ENDPOINT_REWARD_CATEGORIES)
    Call<BaseModel<Categories>> getRewardCategories(
            @QueryMap Map<String, Object> rewardParams);

    @GET(ENDPOINT_AWARDS + "/{award_id}")
    Call<BaseModel<Award>> getAward(
            @Path("award_id") String awardId,
            @QueryMap Map<String, Object> rewardParams);

    /**
     * Get all awards
     *
     * @param rewardParams The query map.
     */
    @GET(ENDPOINT_AWARDS)
    Call<BaseModel<Awards>> getAwards(
            @QueryMap Map<String, Object> rewardParams);

    /**
     * Respond to (redeem) a reward.
     *
     * @param rewardId     The reward id.
     * @param rewardParams The api query map.
     * @param fields       Updated fields.
     * @return The Response to the reward.
     */
    @FormUrlEncoded
    @POST(ENDPOINT + "/{reward_id}/respond")
    Call<BaseModel<Response>> postRewardResponse(
            @Path("reward_id") String rewardId,
            @QueryMap Map<String, Object> rewardParams,
            @FieldMap Map<String, Object> fields);

    @FormUrlEncoded
    @PUT(ENDPOINT_REDEMPTION + "/{redemption_id}")
    Call<BaseModel<Redemption>> cancelRedemption(
            @Path("redemption_id") String redemptionId,
            @QueryMap Map<String, Object> rewardParams,
            @FieldMap Map<String, Object> fields);

}
