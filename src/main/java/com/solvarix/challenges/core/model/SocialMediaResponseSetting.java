/*
 * Holds the settings for a social media challenge response as Gson reads them: account, content
 * type and subtype, post text pieces, hashtags, target platforms, assets and a URL. Fields map one
 * to one to snake_case keys, and the accessors add no logic.
 */
package com.solvarix.challenges.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SocialMediaResponseSetting {

    @SerializedName("account")
    @Expose
    private String account;

    /**
     * assets and platforms start as empty ArrayLists. Gson runs the implicit no-arg constructor,
     * so a missing key leaves them empty, while an explicit JSON null or a null passed to the
     * setter still replaces them with null.
     */
    @SerializedName("assets")
    @Expose
    private List<String> assets = new ArrayList<>();

    @SerializedName("content_type")
    @Expose
    private String contentType;

    /**
     * The three facebook_* fields are separate strings; nothing here builds a post from them.
     */
    @SerializedName("facebook_post_body")
    @Expose
    private String facebookPostBody;

    @SerializedName("facebook_post_title")
    @Expose
    private String facebookPostTitle;

    @SerializedName("facebook_url_display_name")
    @Expose
    private String facebookUrlDisplayName;

    /**
     * Unlike assets and platforms, hashtags has no initialiser, so it is null when the key is
     * absent.
     */
    @SerializedName("hashtags")
    @Expose
    private List<String> hashtags;

    @SerializedName("platforms")
    @Expose
    private List<String> platforms = new ArrayList<>();

    @SerializedName("subtype")
    @Expose
    private String subtype;

    @SerializedName("suggested_image")
    @Expose
    private String suggestedImage;

    /**
     * texts is one String, not a list, so a JSON array under that key fails to bind.
     */
    @SerializedName("texts")
    @Expose
    private String texts;

    @SerializedName("url")
    @Expose
    private String url;

    public String getAccount() {
        return account;
    }

    /**
     * Returns the live list, so adding to it changes this setting object.
     */
    public List<String> getAssets() {
        return assets;
    }

    public String getContentType() {
        return contentType;
    }

    public String getFacebookPostBody() {
        return facebookPostBody;
    }

    public String getFacebookPostTitle() {
        return facebookPostTitle;
    }

    public String getFacebookUrlDisplayName() {
        return facebookUrlDisplayName;
    }

    public List<String> getHashtags() {
        return hashtags;
    }

    public List<String> getPlatforms() {
        return platforms;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getSuggestedImage() {
        return suggestedImage;
    }

    public String getTexts() {
        return texts;
    }

    public String getUrl() {
        return url;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Stores the given list as is; passing null undoes the empty-list default.
     */
    public void setAssets(List<String> assets) {
        this.assets = assets;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setFacebookPostBody(String facebookPostBody) {
        this.facebookPostBody = facebookPostBody;
    }

    public void setFacebookPostTitle(String facebookPostTitle) {
        this.facebookPostTitle = facebookPostTitle;
    }

    public void setFacebookUrlDisplayName(String facebookUrlDisplayName) {
        this.facebookUrlDisplayName = facebookUrlDisplayName;
    }

    public void setHashtags(List<String> hashtags) {
        this.hashtags = hashtags;
    }

    public void setPlatforms(List<String> platforms) {
        this.platforms = platforms;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public void setSuggestedImage(String suggestedImage) {
        this.suggestedImage = suggestedImage;
    }

    public void setTexts(String texts) {
        this.texts = texts;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
