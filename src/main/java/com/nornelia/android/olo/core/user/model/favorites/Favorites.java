/*
 * Wrapper for favourite order entries, parsed from the faves key of the response.
 */
package com.nornelia.android.olo.core.user.model.favorites;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's favourite orders (users/{auth_token}/faves).
 */
public class Favorites {

    @Expose
    @SerializedName("faves")
    private List<Favorite> favorites;

    /**
     * Null when the response has no faves key.
     */
    public List<Favorite> getFavorites() {
        return favorites;
    }
}
