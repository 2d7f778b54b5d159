/*
 * Holds loyalty reward state for the user screens: the rewards that qualify under a filter, the
 * nearby vendors with qualifying rewards, and the reward the user has picked. The two fetch
 * methods each give UserAPI a new listener. That listener wraps the result or the failure message
 * in OloData and stores it with setValue. The selected reward is kept only in this class and is
 * never fetched. It is stored without an OloData wrapper and changes only through
 * setSelectedLoyaltyReward.
 */
package com.nornelia.android.olo.ui.user;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.nornelia.android.olo.core.basket.model.loyalty.LoyaltyReward;
import com.nornelia.android.olo.core.basket.model.loyalty.LoyaltyRewards;
import com.nornelia.android.olo.core.basket.model.loyalty.LoyaltyVendors;
import com.nornelia.android.olo.core.sdk.rest.Listener;
import com.nornelia.android.olo.core.user.api.UserAPI;
import com.nornelia.android.olo.ui.base.data.OloData;

public class UserRewardsViewModel extends ViewModel {

    private MutableLiveData<OloData<LoyaltyRewards>> loyaltyRewards = new MutableLiveData<>();
    private MutableLiveData<OloData<LoyaltyVendors>> nearbyLoyaltyVendors = new MutableLiveData<>();
    /**
     * Not wrapped in OloData because setting it has no failure case. It stays null until
     * setSelectedLoyaltyReward is first called.
     */
    private MutableLiveData<LoyaltyReward> selectedLoyaltyReward = new MutableLiveData<>();

    public LiveData<OloData<LoyaltyRewards>> getLoyaltyRewards() {
        return loyaltyRewards;
    }

    public LiveData<OloData<LoyaltyVendors>> getNearbyLoyaltyVendors() {
        return nearbyLoyaltyVendors;
    }

    /**
     * The coordinates, radius and searchCount are passed to UserAPI unchanged, with no range
     * checks here. Each response replaces nearbyLoyaltyVendors.
     */
    public void getNearbyQualifyingRewards(float latitude,
                                           float longitude,
                                           float radius,
                                           int searchCount,
                                           boolean forceRefresh) {
        UserAPI.getInstance().getNearbyQualifyingRewards(latitude, longitude, radius,
                                                         searchCount, forceRefresh,
                                                         new Listener<LoyaltyVendors>() {
                                                            @Override
                                                            public void onSuccess(LoyaltyVendors data) {
                                                                nearbyLoyaltyVendors.setValue(new OloData<>(data));

                                                            }

                                                            @Override
                                                            public void onFailure(String exceptionMsg) {
                                                                nearbyLoyaltyVendors.setValue(new OloData<LoyaltyVendors>(exceptionMsg));
                                                            }
                                                        });
    }

    /**
     * The result replaces loyaltyRewards no matter which filter produced it, so observers see only
     * the latest query.
     */
    public void getQualifyingRewards(String filter, boolean forceRefresh) {
        UserAPI.getInstance().getQualifyingRewards(filter, forceRefresh,
                                                   new Listener<LoyaltyRewards>() {
                                                      @Override
                                                      public void onSuccess(LoyaltyRewards data) {
                                                          loyaltyRewards.setValue(new OloData<>(data));
                                                      }

                                                      @Override
                                                      public void onFailure(String exceptionMsg) {
                                                          loyaltyRewards.setValue(new OloData<>(exceptionMsg));
                                                      }
                                                  });
    }

    public LiveData<LoyaltyReward> getSelectedLoyaltyReward() {
        return selectedLoyaltyReward;
    }

    /**
     * setValue delivers the value at once to active observers and must run on the main thread.
     * Passing null clears the selection.
     */
    public void setSelectedLoyaltyReward(LoyaltyReward reward) {

        selectedLoyaltyReward.setValue(reward);
    }

}
