/*
 * Holds a card class's display and response settings as Gson reads them from JSON. Each annotated
 * field maps one JSON key to a Java field, with @SerializedName giving the snake_case key where it
 * differs. Plain getters and setters expose the values, and nothing here checks or converts data.
 * A key missing from the input leaves its field at the Java default: null for objects and false
 * for respondable.
 */
package com.solvarix.giftcards.core.model;

import com.solvarix.rewards.core.model.RespondableInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class CardClass {

    @Expose
    private String action;
    @Expose
    private String bgcolor;
    @Expose
    private String body;
    /**
     * Parsed as a list of CardClassCategory objects; an absent key leaves it null, not an empty
     * list.
     */
    @Expose
    private List<CardClassCategory> categories;
    @Expose
    private String color;
    @Expose
    private String details;
    @Expose
    private String heading;
    /**
     * The JSON key heading_bgcolor is tied to this field only through this string, so the field
     * can be renamed freely but changing the string breaks parsing.
     */
    @SerializedName("heading_bgcolor")
    @Expose
    private String headingBgColor;
    @SerializedName("heading_color")
    @Expose
    private String headingColor;
    @SerializedName("image1_bg")
    @Expose
    private String image1Bg;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @Expose
    private String label;
    @SerializedName("layout_id")
    @Expose
    private String layoutId;
    @Expose
    private String name;
    @SerializedName("original_image_url")
    @Expose
    private String originalImageUrl;
    /**
     * A primitive, so a missing key or a JSON null both read as false and can't be told apart from
     * an explicit false.
     */
    @Expose
    private boolean respondable;
    @SerializedName("respondable_info")
    @Expose
    private RespondableInfo respondableInfo;
    /**
     * Parsed into java.util.Date by the Gson instance's own date handling, so the accepted string
     * format depends on how that Gson is set up, not on this class.
     */
    @SerializedName("response_end_date")
    @Expose
    private Date responseEndDate;
    @SerializedName("response_schedule")
    @Expose
    private String responseSchedule;
    @SerializedName("response_start_date")
    @Expose
    private Date responseStartDate;
    /**
     * Declared as Object, so Gson fills it with its generic tree of maps, lists, strings, doubles
     * and booleans; callers must check the shape and cast it themselves.
     */
    @Expose
    private Object sections;
    @Expose
    private String subheading;
    @Expose
    private String subject;
    @SerializedName("thumb_image_url")
    @Expose
    private String thumbImageUrl;
    @Expose
    private String title;

    /**
     * Getters return the stored reference itself, so changing a returned list or Date changes this
     * object's state.
     */
    public String getAction() {
        return action;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public String getBody() {
        return body;
    }

    public List<CardClassCategory> getCategories() {
        return categories;
    }

    public String getColor() {
        return color;
    }

    public String getDetails() {
        return details;
    }

    public String getHeading() {
        return heading;
    }

    public String getHeadingBgColor() {
        return headingBgColor;
    }

    public String getHeadingColor() {
        return headingColor;
    }

    public String getImage1Bg() {
        return image1Bg;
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

    public RespondableInfo getRespondableInfo() {
        return respondableInfo;
    }

    public Date getResponseEndDate() {
        return responseEndDate;
    }

    public String getResponseSchedule() {
        return responseSchedule;
    }

    public Date getResponseStartDate() {
        return responseStartDate;
    }

    public Object getSections() {
        return sections;
    }

    public String getSubheading() {
        return subheading;
    }

    public String getSubject() {
        return subject;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public String getTitle() {
        return title;
    }

    public boolean isRespondable() {
        return respondable;
    }

    /**
     * Setters store the given value as is, with no null or range checks. Gson sets fields
     * directly, so these run only when other code calls them.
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

    public void setCategories(List<CardClassCategory> categories) {
        this.categories = categories;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setHeadingBgColor(String headingBgColor) {
        this.headingBgColor = headingBgColor;
    }

    public void setHeadingColor(String headingColor) {
        this.headingColor = headingColor;
    }

    public void setImage1Bg(String image1Bg) {
        this.image1Bg = image1Bg;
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

    public void setRespondable(boolean respondable) {
        this.respondable = respondable;
    }

    public void setRespondableInfo(RespondableInfo respondableInfo) {
        this.respondableInfo = respondableInfo;
    }

    public void setResponseEndDate(Date responseEndDate) {
        this.responseEndDate = responseEndDate;
    }

    public void setResponseSchedule(String responseSchedule) {
        this.responseSchedule = responseSchedule;
    }

    public void setResponseStartDate(Date responseStartDate) {
        this.responseStartDate = responseStartDate;
    }

    public void setSections(Object sections) {
        this.sections = sections;
    }

    public void setSubheading(String subheading) {
        this.subheading = subheading;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
