/*
 * Wrapper for favourite restaurant entries, read from the JSON key favelocations into a list of
 * FavoriteLocation.
 */
package com.nornelia.android.olo.core.user.model.favorites;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's favourite restaurants (users/{auth_token}/favelocations).
 */
public class FavoriteLocations {

    @Expose
    @SerializedName("favelocations")
    private List<FavoriteLocation> favoriteLocations;
}
