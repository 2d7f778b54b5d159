/*
 * Holds a view-content setting from JSON: a subtype, an image URL, a content URL and an optional
 * nested survey setting.
 */
package com.solvarix.challenges.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ViewContentResponseSetting {

    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    @SerializedName("subtype")
    @Expose
    private String subtype;

    /**
     * Bound from post_challenge_survey_setting, not from a key named after the field. It is null
     * when that key is absent; when present, it is built through SurveyResponseSetting's
     * constructor, so its option list starts empty.
     */
    @SerializedName("post_challenge_survey_setting")
    @Expose
    private SurveyResponseSetting surveySetting;

    @SerializedName("url")
    @Expose
    private String url;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSubtype() {
        return subtype;
    }

    public SurveyResponseSetting getSurveySetting() {
        return surveySetting;
    }

    public String getUrl() {
        return url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public void setSurveySetting(SurveyResponseSetting surveySetting) {
        this.surveySetting = surveySetting;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
