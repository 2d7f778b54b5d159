/*
 * Describes a punchcard type as Gson parses it. It holds display text and colors, and dates
 * bounding when the card is effective, when it expires and when it accepts responses. It also
 * holds the required punch count, punch slots, rewards, prize, images and locations. JSON keys
 * differ from field names where @SerializedName says so; other fields use their own names. Every
 * accessor is a plain read or write of its field, with no copying or checking.
 */
package com.solvarix.zallavex.core.model;

import com.solvarix.rewards.core.model.RespondableInfo;
import com.solvarix.corekit.models.data.BaseData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class Punchcard extends BaseData {
    @Expose
    private String name;
    @Expose
    private String action;
    /**
     * Filled from the JSON key "created", separate from createdAt below. Every Date field is
     * parsed with the date format of the Gson instance doing the parsing and stays null when
     * absent.
     */
    @Expose
    private Date created;
    /**
     * Read from the camel-case key "startDate", unlike the snake_case keys used elsewhere; a JSON
     * "createdAt" key is not read into it.
     */
    @Expose
    @SerializedName("startDate")
    private Date createdAt;
    @Expose
    private String body;
    @Expose
    private String color;
    @Expose
    private String bgcolor;
    @Expose
    private String heading;
    @Expose
    private String subheading;
    @Expose
    private String label;
    @Expose
    private String description;
    @Expose
    private String subject;
    @Expose
    private String status;
    /**
     * Effectivity start and end are independent fields, and nothing here checks that the start
     * comes before the end.
     */
    @Expose
    @SerializedName("effectivity_start")
    private Date effectivityStart;
    @Expose
    @SerializedName("effectivity_end")
    private Date effectivityEnd;
    /**
     * expirationDate and expirationType are stored side by side; callers decide how the type
     * relates to the date.
     */
    @Expose
    @SerializedName("expiration_date")
    private Date expirationDate;
    @Expose
    @SerializedName("expiration_type")
    private String expirationType;
    /**
     * This is an int, so a missing key reads as 0 rather than null.
     */
    @Expose
    @SerializedName("required_punches")
    private int requiredPunches;
    /**
     * Explicitly null; if the JSON has no punches array, the list stays null, so callers must
     * check before iterating.
     */
    @Expose
    private List<Punch> punches = null;
    /**
     * prizeId is an int that defaults to 0 when absent, and it is paired with the string
     * prizeType.
     */
    @Expose
    @SerializedName("prize_id")
    private int prizeId;
    @Expose
    @SerializedName("prize_type")
    private String prizeType;
    /**
     * Unlike punches and locations it has no initializer, but it likewise defaults to null.
     */
    @Expose
    private List<PunchcardReward> rewards;
    /**
     * Colors are kept as the raw strings received and are not parsed into color values.
     */
    @Expose
    @SerializedName("heading_color")
    private String headingColor;
    @Expose
    @SerializedName("heading_bgcolor")
    private String headingBgColor;
    @Expose
    @SerializedName("layout_id")
    private String layoutId;
    /**
     * The three image URLs are stored as received, and no fallback between them happens here.
     */
    @Expose
    @SerializedName("original_image_url")
    private String originalImageUrl;
    @Expose
    @SerializedName("image_url")
    private String imageUrl;
    @Expose
    @SerializedName("thumb_image_url")
    private String thumbImageUrl;
    @Expose
    @SerializedName("published_at")
    private Date publishedAt;
    /**
     * Stays null when absent, like punches.
     */
    @Expose
    private List<Locations> locations = null;
    /**
     * A boxed Boolean, so it has three states: true, false, or null when the key is missing.
     */
    @Expose
    private Boolean respondable;
    /**
     * Typed as RespondableInfo from the rewards model package, and Gson deserializes it into that
     * class.
     */
    @Expose
    @SerializedName("respondable_info")
    private RespondableInfo respondableInfo;
    @Expose
    private String details;
    /**
     * The three response dates are independent fields, and no ordering between them is checked
     * here.
     */
    @Expose
    @SerializedName("response_schedule")
    private Date responseSchedule;
    @Expose
    @SerializedName("response_start_date")
    private Date responseStartDate;
    @Expose
    @SerializedName("response_end_date")
    private Date responseEndDate;
    /**
     * Stored as a plain string, with no format assumed here.
     */
    @Expose
    @SerializedName("image1_bg")
    private String image1Bg;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getSubheading() {
        return subheading;
    }

    public void setSubheading(String subheading) {
        this.subheading = subheading;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Date getEffectivityStart() {
        return effectivityStart;
    }

    public void setEffectivityStart(Date effectivityStart) {
        this.effectivityStart = effectivityStart;
    }

    public Date getEffectivityEnd() {
        return effectivityEnd;
    }

    public void setEffectivityEnd(Date effectivityEnd) {
        this.effectivityEnd = effectivityEnd;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getExpirationType() {
        return expirationType;
    }

    public void setExpirationType(String expirationType) {
        this.expirationType = expirationType;
    }

    /**
     * Returns 0 both when the server sent 0 and when it sent nothing.
     */
    public int getRequiredPunches() {
        return requiredPunches;
    }

    public void setRequiredPunches(int requiredPunches) {
        this.requiredPunches = requiredPunches;
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter this punchcard.
     */
    public List<Punch> getPunches() {
        return punches;
    }

    /**
     * Keeps the passed reference, so later changes to that list show up here.
     */
    public void setPunches(List<Punch> punches) {
        this.punches = punches;
    }

    public int getPrizeId() {
        return prizeId;
    }

    public void setPrizeId(int prizeId) {
        this.prizeId = prizeId;
    }

    public String getPrizeType() {
        return prizeType;
    }

    public void setPrizeType(String prizeType) {
        this.prizeType = prizeType;
    }

    /**
     * Returns the stored list, or null, without making a copy.
     */
    public List<PunchcardReward> getRewards() {
        return rewards;
    }

    public void setRewards(List<PunchcardReward> rewards) {
        this.rewards = rewards;
    }

    public String getHeadingColor() {
        return headingColor;
    }

    public void setHeadingColor(String headingColor) {
        this.headingColor = headingColor;
    }

    public String getHeadingBgColor() {
        return headingBgColor;
    }

    public void setHeadingBgColor(String headingBgColor) {
        this.headingBgColor = headingBgColor;
    }

    public String getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    public String getOriginalImageUrl() {
        return originalImageUrl;
    }

    public void setOriginalImageUrl(String originalImageUrl) {
        this.originalImageUrl = originalImageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }

    public Date getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(Date publishedAt) {
        this.publishedAt = publishedAt;
    }

    /**
     * May return null when no locations were received.
     */
    public List<Locations> getLocations() {
        return locations;
    }

    public void setLocations(List<Locations> locations) {
        this.locations = locations;
    }

    /**
     * May return null, so unboxing the result directly into a boolean would throw
     * NullPointerException.
     */
    public Boolean getRespondable() {
        return respondable;
    }

    public void setRespondable(Boolean respondable) {
        this.respondable = respondable;
    }

    public RespondableInfo getRespondableInfo() {
        return respondableInfo;
    }

    public void setRespondableInfo(RespondableInfo respondableInfo) {
        this.respondableInfo = respondableInfo;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public Date getResponseSchedule() {
        return responseSchedule;
    }

    public void setResponseSchedule(Date responseSchedule) {
        this.responseSchedule = responseSchedule;
    }

    public Date getResponseStartDate() {
        return responseStartDate;
    }

    public void setResponseStartDate(Date responseStartDate) {
        this.responseStartDate = responseStartDate;
    }

    public Date getResponseEndDate() {
        return responseEndDate;
    }

    public void setResponseEndDate(Date responseEndDate) {
        this.responseEndDate = responseEndDate;
    }

    public String getImage1Bg() {
        return image1Bg;
    }

    /**
     * Like every other setter here, it stores the value without checks.
     */
    public void setImage1Bg(String image1Bg) {
        this.image1Bg = image1Bg;
    }

}
