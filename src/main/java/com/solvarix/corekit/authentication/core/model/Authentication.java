/*
 * Holds what the server returns at sign-in: access and refresh tokens, their type, creation time
 * and lifetime, a forced password-reset flag, a visitor flag and nested Settings, plus id and
 * integrationId from BaseData. When Gson is built with excludeFieldsWithoutExposeAnnotation, as
 * Controller builds it, only @Expose fields are read from JSON, so isThirdPartyAuth is set only in
 * code.
 */
package com.solvarix.corekit.authentication.core.model;

import com.solvarix.corekit.models.data.BaseData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Authentication extends BaseData {
    @SerializedName("access_token")
    @Expose
    private String accessToken;

    /**
     * Kept as a raw long; nothing here converts units or checks expiry.
     */
    @SerializedName("created_at")
    @Expose
    private long createdAt;

    @Expose
    private Settings settings;

    @SerializedName("refresh_token")
    @Expose
    private String refreshToken;

    /**
     * Read through shouldResetPassword rather than an is-getter; stays false when the key is
     * absent.
     */
    @SerializedName("force_reset_password")
    @Expose
    private boolean resetPassword;

    @SerializedName("expires_in")
    @Expose
    private long expiresIn;

    @SerializedName("token_type")
    @Expose
    private String tokenType;

    @Expose
    private boolean visitor;

    //Non server attr
    private boolean isThirdPartyAuth = false;

    public String getAccessToken() {
        return accessToken;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public Settings getSettings() {
        return settings;
    }

    public String getTokenType() {
        return tokenType;
    }

    public boolean isThirdPartyAuth() {
        return isThirdPartyAuth;
    }

    public boolean isVisitor() {
        return visitor;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setResetPassword(boolean resetPassword) {
        this.resetPassword = resetPassword;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    public void setThirdPartyAuth(boolean isThirdPartyAuth) {
        this.isThirdPartyAuth = isThirdPartyAuth;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public void setVisitor(boolean visitor) {
        this.visitor = visitor;
    }

    public boolean shouldResetPassword() {
        return resetPassword;
    }
}
