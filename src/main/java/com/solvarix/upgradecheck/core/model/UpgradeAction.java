/*
 * Gson model of the upgrade-check payload. Each field binds to a JSON key through SerializedName
 * and carries Expose, so it is still included when Gson only handles exposed fields. All fields
 * are plain strings with matching getters and setters, and none is validated here.
 */
package com.solvarix.upgradecheck.core.model;

import com.solvarix.corekit.models.data.BaseData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpgradeAction extends BaseData {

    @SerializedName("android_download_link")
    @Expose
    private String mDownloadLinkAndroid;

    @SerializedName("ios_download_link")
    @Expose
    private String mDownloadLinkiOS;

    @SerializedName("message")
    @Expose
    private String mMessage;

    @SerializedName("title")
    @Expose
    private String mTitle;

    /**
     * Raw action text, parsed later by ActionEnum.fromString. It must match none, required_upgrade
     * or suggested_upgrade, ignoring case, or UpgradeActionListener throws.
     */
    @SerializedName("upgrade_action")
    @Expose
    private String mUpgradeAction;

    public String getDownloadLinkAndroid() {
        return mDownloadLinkAndroid;
    }

    public String getDownloadLinkiOS() {
        return mDownloadLinkiOS;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUpgradeAction() {
        return mUpgradeAction;
    }

    public void setDownloadLinkAndroid(String value) {
        this.mDownloadLinkAndroid = value;
    }

    public void setDownloadLinkiOS(String downloadLinkiOS) {
        this.mDownloadLinkiOS = downloadLinkiOS;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setUpgradeAction(String upgradeAction) {
        this.mUpgradeAction = upgradeAction;
    }
}
