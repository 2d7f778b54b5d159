/*
 * Adds the server's favorited flag to BaseData, plus isBeingFavorited, which has no @Expose, so
 * JSON never sets it and only the setter changes it.
 */
package com.solvarix.corekit.models.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FavoritesData extends BaseData {

    @SerializedName("favorited")
    @Expose
    private boolean isFavorited;

    //Non server attr
    private boolean isBeingFavorited;

    public boolean isBeingFavorited() {
        return isBeingFavorited;
    }

    public boolean isFavorited() {
        return isFavorited;
    }

    public void setIsBeingFavorited(boolean isBeingFavorited) {
        this.isBeingFavorited = isBeingFavorited;
    }

    public void setIsFavorited(boolean isFavorited) {
        this.isFavorited = isFavorited;
    }
}
