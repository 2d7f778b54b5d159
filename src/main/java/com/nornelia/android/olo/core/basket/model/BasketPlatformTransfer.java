/*
 * Holds two strings that Gson reads from the keys mobileweb and web. Either one stays null if its
 * key is missing from the JSON.
 */
package com.nornelia.android.olo.core.basket.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BasketPlatformTransfer {

    @SerializedName("mobileweb")
    @Expose
    private String mobileWeb;
    @Expose
    private String web;

    public String getMobileWeb() {
        return mobileWeb;
    }

    public String getWeb() {
        return web;
    }

    public void setMobileWeb(String mobileWeb) {
        this.mobileWeb = mobileWeb;
    }

    public void setWeb(String web) {
        this.web = web;
    }
}
