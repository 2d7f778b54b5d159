/*
 * Loads, creates and deletes the user's saved favorites and favorite locations through UserAPI,
 * and exposes each outcome as LiveData. Fetching and creating favorites share one listener, so
 * userFavorites holds whichever of those responses came last. Fetching locations and creating a
 * location write to separate LiveData, so a newly created location is not added into
 * userFavoriteLocations. Both delete calls report into one result stream, and on success the two
 * are told apart by the DELETE_FAVORITE and DELETE_FAVORITE_LOCATION codes.
 */
package com.nornelia.android.olo.ui.user;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.nornelia.android.olo.core.sdk.rest.Listener;
import com.nornelia.android.olo.core.sdk.rest.SuccessListener;
import com.nornelia.android.olo.core.user.api.UserAPI;
import com.nornelia.android.olo.core.user.api.parameter.NewFavoritePost;
import com.nornelia.android.olo.core.user.model.favorites.FavoriteLocation;
import com.nornelia.android.olo.core.user.model.favorites.FavoriteLocations;
import com.nornelia.android.olo.core.user.model.favorites.Favorites;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.base.data.OloResultData;
import com.nornelia.android.olo.ui.base.data.SingleLiveEvent;

import java.math.BigInteger;

public class FavoritesViewModel extends ViewModel {

    /**
     * These codes are put into deleteFavoriteResult on success, and an observer compares them to
     * tell which delete finished. A failure carries only the message, so a failed favorite delete
     * and a failed location delete cannot be told apart this way.
     */
    public static int DELETE_FAVORITE = 110;
    public static int DELETE_FAVORITE_LOCATION = 111;

    private MutableLiveData<OloData<Favorites>> userFavorites = new MutableLiveData<>();
    private MutableLiveData<OloData<FavoriteLocations>> userFavoriteLocations = new MutableLiveData<>();
    private MutableLiveData<OloData<FavoriteLocation>> newUserFavoriteLocation = new MutableLiveData<>();
    /**
     * Stored as a SingleLiveEvent, but getDeleteFavoriteResult returns it as plain LiveData, so
     * callers can observe it but cannot write to it.
     */
    private SingleLiveEvent<OloResultData> deleteFavoriteResult = new SingleLiveEvent<>();
    private Listener<Favorites> favoritesListener = new Listener<Favorites>() {
        @Override
        public void onSuccess(Favorites data) {
            userFavorites.setValue(new OloData<>(data));
        }

        @Override
        public void onFailure(String exceptionMsg) {
            userFavorites.setValue(new OloData<>(exceptionMsg));
        }
    };

    /**
     * The response goes to favoritesListener. On success it replaces whatever Favorites the last
     * fetch put in userFavorites.
     */
    public void createUserFavorite(NewFavoritePost newFavoritePost) {
        UserAPI.getInstance().createUserFavorite(newFavoritePost, favoritesListener);
    }

    /**
     * Convenience overload that passes null for isPrivate, which leaves that choice to UserAPI.
     */
    public void createUserFavoriteLocation(BigInteger locationId) {
        createUserFavoriteLocation(locationId, null);
    }

    /**
     * isPrivate is a boxed Boolean, so null is allowed as a third value separate from true and
     * false.
     */
    public void createUserFavoriteLocation(BigInteger locationId,
                                           Boolean isPrivate) {
        UserAPI.getInstance().createUserFavoriteLocation(locationId, isPrivate,
                                                         new Listener<FavoriteLocation>() {
                                                          @Override
                                                          public void onSuccess(FavoriteLocation data) {
                                                              newUserFavoriteLocation.setValue(new OloData<>(data));
                                                          }

                                                          @Override
                                                          public void onFailure(String exceptionMsg) {
                                                              newUserFavoriteLocation.setValue(new OloData<>(exceptionMsg));
                                                          }});
    }

    public void deleteUserFavorite(BigInteger favoriteId) {
        UserAPI.getInstance().deleteUserFavorite(favoriteId, new SuccessListener() {
            @Override
            public void onSuccess() {
                deleteFavoriteResult.setValue(new OloResultData(DELETE_FAVORITE));
            }

            @Override
            public void onFailure(String exceptionMsg) {
                deleteFavoriteResult.setValue(new OloResultData(exceptionMsg));
            }
        });
    }

    /**
     * Shares deleteFavoriteResult with deleteUserFavorite. The userFavoriteLocations LiveData is
     * not reloaded here.
     */
    public void deleteUserFavoriteLocation(BigInteger locationId) {
        UserAPI.getInstance().deleteUserFavoriteLocation(locationId, new SuccessListener() {
            @Override
            public void onSuccess() {
                deleteFavoriteResult.setValue(new OloResultData(DELETE_FAVORITE_LOCATION));
            }

            @Override
            public void onFailure(String exceptionMsg) {
                deleteFavoriteResult.setValue(new OloResultData(exceptionMsg));
            }
        });
    }

    public void fetchUserFavoriteLocations(boolean forceRefresh) {
        UserAPI.getInstance().getUserFavoriteLocations(forceRefresh, new Listener<FavoriteLocations>() {
            @Override
            public void onSuccess(FavoriteLocations data) {
                userFavoriteLocations.setValue(new OloData<>(data));
            }

            @Override
            public void onFailure(String exceptionMsg) {
                userFavoriteLocations.setValue(new OloData<>(exceptionMsg));
            }
        });
    }

    /**
     * Uses the same listener as createUserFavorite, so a fetch and a create that are both in
     * flight race for the userFavorites value.
     */
    public void fetchUserFavorites(boolean forceRefresh) {
        UserAPI.getInstance().getUserFavorites(forceRefresh,
                                               favoritesListener);
    }

    public LiveData<OloResultData> getDeleteFavoriteResult() {
        return deleteFavoriteResult;
    }

    public LiveData<OloData<FavoriteLocation>> getNewUserFavoriteLocation() {
        return newUserFavoriteLocation;
    }

    public LiveData<OloData<FavoriteLocations>> getUserFavoriteLocations() {
        return userFavoriteLocations;
    }

    public LiveData<OloData<Favorites>> getUserFavorites() {
        return userFavorites;
    }

}
