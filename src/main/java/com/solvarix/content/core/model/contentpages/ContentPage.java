/*
 * Gson-mapped model of a content page. Gson writes JSON values straight into the exposed private
 * fields, and SerializedName maps snake_case keys onto the camelCase names. The getters and
 * setters read and write those fields with no checks or conversion. When Gson is set to skip
 * unannotated fields, @Expose is what keeps each field in parsing and output.
 */
package com.solvarix.content.core.model.contentpages;

import com.solvarix.content.core.model.staticfile.StaticFile;
import com.solvarix.corekit.models.data.BaseData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A content page
 */
public class ContentPage extends BaseData {
    @Expose
    private String label;

    @Expose
    private String subject;

    @Expose
    private String heading;

    @Expose
    private String subheading;

    @Expose
    private String body;

    @Expose
    private String description;

    @Expose
    private String url;

    @Expose
    private String name;

    /**
     * Maps original_image_url. The three image URL fields are independent strings, and any of them
     * stays null when its key is absent.
     */
    @Expose
    @SerializedName(value = "original_image_url")
    private String originalImageUrl;

    @Expose
    @SerializedName(value = "thumb_image_url")
    private String thumbImageUrl;

    @Expose
    @SerializedName(value = "image_url")
    private String imageUrl;

    /**
     * This is a primitive, so a missing require_login key leaves it false rather than null.
     */
    @Expose
    @SerializedName(value = "require_login")
    private boolean requiresLogin;

    @Expose
    @SerializedName(value = "layout_id")
    private String layoutId;

    @Expose
    @SerializedName(value = "page_type")
    private String pageType;

    @Expose
    private String action;

    /**
     * Colors are kept as the raw strings from the server, and nothing in this class parses or
     * validates them.
     */
    @Expose
    private String bgcolor;

    @Expose
    @SerializedName(value = "page_access")
    private String pageAccess;

    @Expose
    private String color;

    @Expose
    @SerializedName(value = "heading_color")
    private String headingColor;

    /**
     * Maps heading_bgcolor. The Java name keeps a lowercase bg, and its getter and setter follow
     * that spelling.
     */
    @Expose
    @SerializedName(value = "heading_bgcolor")
    private String headingbgColor;

    @Expose
    @SerializedName(value = "image1_bg")
    private String image1bg;

    @Expose
    private String details;

    /**
     * Filled from static_files. It stays null when the key is absent because no default list is
     * assigned, unlike the list in StaticFiles.
     */
    @Expose
    @SerializedName(value = "static_files")
    private List<StaticFile> staticFiles;

    /**
     * A primitive int, so a missing template_set_version_id reads as 0.
     */
    @Expose
    @SerializedName(value = "template_set_version_id")
    private int templateSetVersionId;

    public String getAction() {
        return action;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public String getBody() {
        return body;
    }

    public String getColor() {
        return color;
    }

    public String getDescription() {
        return description;
    }

    public String getDetails() {
        return details;
    }

    public String getHeading() {
        return heading;
    }

    public String getHeadingColor() {
        return headingColor;
    }

    public String getHeadingbgColor() {
        return headingbgColor;
    }

    public String getImage1bg() {
        return image1bg;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLabel() {
        return label;
    }

    public String getLayoutId() {
        return layoutId;
    }

    public String getName() {
        return name;
    }

    public String getOriginalImageUrl() {
        return originalImageUrl;
    }

    public String getPageAccess() {
        return pageAccess;
    }

    public String getPageType() {
        return pageType;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this page's data.
     */
    public List<StaticFile> getStaticFiles() {
        return staticFiles;
    }

    public String getSubheading() {
        return subheading;
    }

    public String getSubject() {
        return subject;
    }

    public int getTemplateSetVersionId() {
        return templateSetVersionId;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    /**
     * ContentNotificationJobService parses this value with Uri.parse and opens it with an
     * ACTION_VIEW intent.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Reads the require_login value, which is false when the key was missing from the JSON.
     */
    public boolean isRequiresLogin() {
        return requiresLogin;
    }

    /**
     * Gson sets fields directly by reflection, so these setters run only when other code edits a
     * page after parsing.
     */
    public void setAction(String action) {
        this.action = action;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setHeadingColor(String headingColor) {
        this.headingColor = headingColor;
    }

    public void setHeadingbgColor(String headingbgColor) {
        this.headingbgColor = headingbgColor;
    }

    public void setImage1bg(String image1bg) {
        this.image1bg = image1bg;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalImageUrl(String originalImageUrl) {
        this.originalImageUrl = originalImageUrl;
    }

    public void setPageAccess(String pageAccess) {
        this.pageAccess = pageAccess;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setRequiresLogin(boolean requiresLogin) {
        this.requiresLogin = requiresLogin;
    }

    /**
     * Stores the given list reference as is, so later changes by the caller show through this
     * page.
     */
    public void setStaticFiles(List<StaticFile> staticFiles) {
        this.staticFiles = staticFiles;
    }

    public void setSubheading(String subheading) {
        this.subheading = subheading;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTemplateSetVersionId(int templateSetVersionId) {
        this.templateSetVersionId = templateSetVersionId;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }

    /**
     * Accepts any string or null, and no URL validation happens here.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
