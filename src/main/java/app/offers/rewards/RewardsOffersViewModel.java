/*
 * Holds the screen state for rewards and offers. Each public load or action method builds a
 * parameter object, sends one request through a lazily created rewards or offers API client, and
 * publishes the outcome into its own LiveData field. On success the returned model is wrapped in
 * OloData. On failure the request path is reported through AppUtil and the error message is
 * wrapped instead. Because each field is overwritten by the latest callback, repeated calls
 * replace earlier results rather than queueing them, and redemption also records the reward id in
 * a separate field before the request is sent.
 */
package app.offers.rewards;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.nornelia.android.olo.ui.base.data.OloData;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.Listener;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.corekit.models.responses.SuccessResponse;
import com.solvarix.offers.core.api.OfferParams;
import com.solvarix.offers.core.api.OffersAPI;
import com.solvarix.offers.core.model.Offer;
import com.solvarix.offers.core.model.OfferResponse;
import com.solvarix.offers.core.model.Offers;
import com.solvarix.rewards.core.api.RewardFields;
import com.solvarix.rewards.core.api.RewardParams;
import com.solvarix.rewards.core.api.RewardsAPI;
import com.solvarix.rewards.core.model.Response;
import com.solvarix.rewards.core.model.Reward;
import com.solvarix.rewards.core.model.Rewards;

import app.pritavel.util.AppUtil;
import app.resources.LayoutStyle;

public class RewardsOffersViewModel extends ViewModel {

    /**
     * These stay null until the getters below create them on first use, so read them only through
     * those getters.
     */
    private RewardsAPI rewardsApi;
    private OffersAPI offersApi;

    /**
     * Each of these fields holds the latest outcome of one request type. In this class it is
     * written only from that request's callbacks, as OloData wrapping either the model or the
     * error message.
     */
    private final MutableLiveData<OloData<Rewards>> categoryRewards = new MutableLiveData<>();
    private final MutableLiveData<OloData<OfferResponse>> offerResponseDetail = new MutableLiveData<>();
    private final MutableLiveData<OloData<Offer>> offerDetail = new MutableLiveData<>();
    private final MutableLiveData<OloData<Offer>> carouselDetail = new MutableLiveData<>();
    private final MutableLiveData<OloData<Reward>> rewardDetail = new MutableLiveData<>();
    private final MutableLiveData<OloData<Response>> redeemResponse = new MutableLiveData<>();
    private final MutableLiveData<OloData<OfferResponse>> respondResponse = new MutableLiveData<>();
    private final MutableLiveData<OloData<Rewards>> featureRewards = new MutableLiveData<>();
    private final MutableLiveData<OloData<Integer>> clipResult = new MutableLiveData<>();
    private final MutableLiveData<OloData<Integer>> unclipResult = new MutableLiveData<>();
    private final MutableLiveData<OloData<Offers>> homeBannerOffers = new MutableLiveData<>();
    private final MutableLiveData<OloData<Offers>> carouselOffers = new MutableLiveData<>();
    /**
     * The id of the reward whose redemption was started and whose result has not been handled yet.
     */
    private final MutableLiveData<Integer> pendingRedemption = new MutableLiveData<>();

    /**
     * Builds the client once and returns that same instance for every later rewards request from
     * this ViewModel.
     */
    private RewardsAPI getRewardsApi() {
        if (rewardsApi == null) {
            rewardsApi = new RewardsAPI();
        }
        return rewardsApi;
    }

    /**
     * Same lazy pattern as getRewardsApi, for the offers client.
     */
    private OffersAPI getOffersApi() {
        if (offersApi == null) {
            offersApi = new OffersAPI();
        }
        return offersApi;
    }

    /**
     * This is the same object that getRedeemResult returns.
     */
    public MutableLiveData<OloData<Response>> getRedeemResponse() {
        return redeemResponse;
    }

    /**
     * Requests the first two rewards of one category, ordered by rank ascending. The result
     * replaces whatever categoryRewards held before, so a second call for another category
     * overwrites the first once its response arrives.
     */
    public void loadRewardsByCategory(String category) {
        RewardParams params = new RewardParams.Builder().build();
        params.addCategory(category);
        params.setItemsPerPage(2);
        params.setSortBy("rank");
        params.addParam("sort_dir", "asc");

        // Both callbacks use setValue, not postValue, so the listener must be invoked on the main
        // thread or LiveData throws. The same holds for every callback in this class.
        getRewardsApi().getRewards(params, false, new ListenerModel<BaseModel<Rewards>, Rewards>(Rewards.class) {
            @Override
            public void success(Rewards response) {
                categoryRewards.setValue(new OloData<>(response));
            }

            @Override
            public void failure(String errorMessage) {
                // The failure is reported under a path that embeds the category. The message is
                // still published, so observers receive a value either way.
                AppUtil.reportRequestFailure("api/rewards[category:" +category + "]");
                categoryRewards.setValue(new OloData<>(errorMessage));
            }
        });
    }

    public LiveData<OloData<Rewards>> getCategoryRewards() {
        return categoryRewards;
    }

    /**
     * Fetches one offer in the detail layout. It shares the getOffer endpoint with
     * loadCarouselDetail but writes to offerDetail, so the results of the two never overwrite each
     * other.
     */
    public void loadOffer(int offerId) {
        OfferParams params = new OfferParams.Builder().build();
        params.setId(String.valueOf(offerId));
        params.setLayout(LayoutStyle.Detail);

        getOffersApi().getOffer(params, true, new ListenerModel<BaseModel<Offer>, Offer>(Offer.class) {
            @Override
            public void success(Offer response) {
                offerDetail.setValue(new OloData<>(response));
            }

            @Override
            public void failure(String errorMessage) {
                AppUtil.reportRequestFailure("api/offers/" + offerId);
                offerDetail.setValue(new OloData<>(errorMessage));
            }
        });
    }

    public MutableLiveData<OloData<Offer>> getOfferDetail() {
        return offerDetail;
    }

    /**
     * Loads the OfferResponse for the given offer id rather than the Offer itself, sending the
     * same id and layout as loadOffer.
     */
    public void loadOfferResponse(int offerId) {
        OfferParams params = new OfferParams.Builder().build();
        params.setId(String.valueOf(offerId));
        params.setLayout(LayoutStyle.Detail);

        getOffersApi().getOfferResponse(params, true, new ListenerModel<BaseModel<OfferResponse>, OfferResponse>(OfferResponse.class) {
            @Override
            public void success(OfferResponse response) {
                offerResponseDetail.setValue(new OloData<>(response));
            }

            @Override
            public void failure(String errorMessage) {
                AppUtil.reportRequestFailure("<SCAN_DETAILS>:api/offers/responses/" + offerId);
                offerResponseDetail.setValue(new OloData<>(errorMessage));
            }
        });
    }

    public MutableLiveData<OloData<OfferResponse>> getOfferResponseDetail() {
        return offerResponseDetail;
    }

    /**
     * Exposed as LiveData, so callers can observe it but not set it, unlike the getters that
     * return MutableLiveData.
     */
    public LiveData<OloData<Integer>> getUnclipResult() {
        return unclipResult;
    }

    /**
     * The id is stored synchronously before the request starts, so an observer of
     * pendingRedemption sees which reward is in flight before redeemResponse changes. For example,
     * redeemReward(42) sets it to 42 at once, and later redeemResponse gets the response or the
     * error.
     */
    public void redeemReward(int rewardId) {
        pendingRedemption.setValue(rewardId);
        RewardParams params = new RewardParams.Builder().build();
        params.setId(String.valueOf(rewardId));
        // The redeem call also takes a fields object; here it is built with nothing set.
        RewardFields fields = new RewardFields.Builder().build();

        getRewardsApi().redeemReward(params, fields, new ListenerModel<BaseModel<Response>, Response>(Response.class) {
            @Override
            public void success(Response response) {
                redeemResponse.setValue(new OloData<>(response));
            }

            @Override
            public void failure(String errorMessage) {
                AppUtil.reportRequestFailure("api/rewards/" + rewardId + "/respond");
                redeemResponse.setValue(new OloData<>(errorMessage));
            }
        });
    }

    /**
     * Unlike the load methods, this sends only the id, with no layout and no boolean flag, and
     * publishes into respondResponse.
     */
    public void respondToOffer(int offerId) {
        OfferParams params = new OfferParams.Builder().build();
        params.setId(String.valueOf(offerId));

        getOffersApi().respondToOffer(params, new ListenerModel<BaseModel<OfferResponse>, OfferResponse>(OfferResponse.class) {
            @Override
            public void success(OfferResponse response) {
                respondResponse.setValue(new OloData<>(response));
            }

            @Override
            public void failure(String errorMessage) {
                AppUtil.reportRequestFailure("api/offers/" + offerId + "/respond");
                respondResponse.setValue(new OloData<>(errorMessage));
            }
        });
    }

    /**
     * Both outcomes carry the caller's position unchanged: success wraps the offer id with it, and
     * failure wraps the message with it. An observer of unclipResult can therefore tell which item
     * the result belongs to; for example, unclipOffer(7, 3) yields OloData(7, 3) or
     * OloData(message, 3).
     */
    public void unclipOffer(int offerId, int position) {
        OfferParams params = new OfferParams.Builder().build();
        params.setId(String.valueOf(offerId));

        // The SuccessResponse body is ignored; only the fact that the call succeeded is published.
        getOffersApi().unclipOfferResponse(params, new Listener<SuccessResponse>() {
            @Override
            public void success(SuccessResponse response) {
                unclipResult.setValue(new OloData<>(offerId, position));
            }

            @Override
            public void failure(String errorMessage) {
                AppUtil.reportRequestFailure("<UCNLIP>:api/offers/responses/" + offerId + "/clip");
                unclipResult.setValue(new OloData<>(errorMessage, position));
            }
        });
    }

    /**
     * Mirrors unclipOffer but writes to clipResult, so clip and unclip outcomes are observed
     * separately.
     */
    public void clipOffer(int offerId, int position) {
        OfferParams params = new OfferParams.Builder().build();
        params.setId(String.valueOf(offerId));

        getOffersApi().clipOfferResponse(params, new Listener<SuccessResponse>() {
            @Override
            public void success(SuccessResponse successResponse) {
                clipResult.setValue(new OloData<>(offerId, position));
            }

            @Override
            public void failure(String errorMessage) {
                AppUtil.reportRequestFailure("<CLIP>:api/offers/responses/" + offerId + "/clip");
                clipResult.setValue(new OloData<>(errorMessage, position));
            }
        });
    }

    public MutableLiveData<OloData<Offer>> getCarouselDetail() {
        return carouselDetail;
    }

    /**
     * Same request as loadOffer plus setShowTarget(true), published to carouselDetail instead of
     * offerDetail.
     */
    public void loadCarouselDetail(int offerId) {
        OfferParams params = new OfferParams.Builder().build();
        params.setId(String.valueOf(offerId));
        params.setLayout(LayoutStyle.Detail);
        params.setShowTarget(true);

        getOffersApi().getOffer(params, true, new ListenerModel<BaseModel<Offer>, Offer>(Offer.class) {
            @Override
            public void success(Offer response) {
                carouselDetail.setValue(new OloData<>(response));
            }

            @Override
            public void failure(String errorMessage) {
                AppUtil.reportRequestFailure("<CAROUSEL_DETAIL>:api/offers/responses/" + offerId);
                carouselDetail.setValue(new OloData<>(errorMessage));
            }
        });
    }

    public LiveData<OloData<Rewards>> getFeatureRewards() {
        return featureRewards;
    }

    public LiveData<OloData<Integer>> getClipResult() {
        return clipResult;
    }

    /**
     * Asks for a single respondable reward in the category, sorted by required_metric descending,
     * so the page holds the first reward in that order. Unlike loadRewardsByCategory, it uses the
     * list layout, passes true as the second argument and adds the category through addCategories.
     */
    public void loadFeatureRewards(String category) {
        RewardParams params = new RewardParams.Builder().build();
        params.setLayout(LayoutStyle.List);
        params.addParam("sort_dir", "desc");
        params.setSortBy("required_metric");
        params.setItemsPerPage(1);
        params.addParam("respondable", true);
        params.addCategories(category);

        getRewardsApi().getRewards(params, true, new ListenerModel<BaseModel<Rewards>, Rewards>(Rewards.class) {
            @Override
            public void success(Rewards response) {
                featureRewards.setValue(new OloData<>(response));
            }

            @Override
            public void failure(String errorMessage) {
                AppUtil.reportRequestFailure("<FEATURE_REWARD>:api/rewards[category:" + category + "]");
                featureRewards.setValue(new OloData<>(errorMessage));
            }
        });
    }

    public MutableLiveData<OloData<Offers>> getHomeBannerOffers() {
        return homeBannerOffers;
    }

    /**
     * Loads offers for the mobile_banner placement in list layout. It takes no arguments, so every
     * call sends the same request and replaces homeBannerOffers.
     */
    public void loadHomeBannerOffers() {
        OfferParams params = new OfferParams.Builder().build();
        params.setPlacement("mobile_banner");
        params.setLayout(LayoutStyle.List);

        getOffersApi().getOffers(params, true, new ListenerModel<BaseModel<Offers>, Offers>(Offers.class) {
            @Override
            public void success(Offers response) {
                homeBannerOffers.setValue(new OloData<>(response));
            }

            @Override
            public void failure(String errorMessage) {
                AppUtil.reportRequestFailure("<HOME_BANNER>:api/offers");
                homeBannerOffers.setValue(new OloData<>(errorMessage));
            }
        });
    }

    public MutableLiveData<OloData<Offers>> getCarouselOffers() {
        return carouselOffers;
    }

    /**
     * Loads offers for the mobile_carousel placement in list layout, asking for categories in the
     * result, respondable offers only and the target shown.
     */
    public void loadCarouselOffers() {

        OfferParams params = new OfferParams.Builder().build();
        params.setPlacement("mobile_carousel");
        params.setLayout(LayoutStyle.List);
        params.setResultWithCategories(true);
        params.setRespondable(true);
        params.setShowTarget(true);

        getOffersApi().getOffers(params, true, new ListenerModel<BaseModel<Offers>, Offers>(Offers.class) {
            @Override
            public void success(Offers response) {
                carouselOffers.setValue(new OloData<>(response));
            }

            @Override
            public void failure(String errorMessage) {
                AppUtil.reportRequestFailure("<MOBILE_CAROUSEL>:api/offers");
                carouselOffers.setValue(new OloData<>(errorMessage));
            }
        });
    }

    public MutableLiveData<OloData<OfferResponse>> getRespondResponse() {
        return respondResponse;
    }

    /**
     * Publishes into rewardDetail, which is read through getRewardDetail or its alias getReward.
     */
    public void loadReward(int rewardId) {
        RewardParams params = new RewardParams.Builder().build();
        params.setId(String.valueOf(rewardId));

        getRewardsApi().getReward(params, true, new ListenerModel<BaseModel<Reward>, Reward>(Reward.class) {
            @Override
            public void success(Reward response) {
                rewardDetail.setValue(new OloData<>(response));
            }

            @Override
            public void failure(String errorMessage) {
                AppUtil.reportRequestFailure("api/rewards/" + rewardId);
                rewardDetail.setValue(new OloData<>(errorMessage));
            }
        });
    }

    /**
     * Alias of getRewardDetail that returns the same LiveData object, so observers of either see
     * the same updates.
     */
    public MutableLiveData<OloData<Reward>> getReward() {
        return getRewardDetail();
    }

    /**
     * Alias of getRedeemResponse that returns the same object.
     */
    public MutableLiveData<OloData<Response>> getRedeemResult() {
        return getRedeemResponse();
    }

    /**
     * Returned as MutableLiveData, so callers can write to it as well; within this class it is
     * written only in redeemReward.
     */
    public MutableLiveData<Integer> getPendingRedemption() {
        return pendingRedemption;
    }

    public MutableLiveData<OloData<Reward>> getRewardDetail() {
        return rewardDetail;
    }
}
