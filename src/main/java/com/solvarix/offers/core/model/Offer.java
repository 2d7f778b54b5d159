/*
 * Holds one offer as Gson maps it from a snake_case JSON object, with each @SerializedName naming
 * the key for the field below it. Besides plain text, color and URL strings, it carries campaign
 * and ranking numbers, display and response date windows, and flags for clipping, responding and
 * acceptance. It also has JSON values that pass through unparsed. Its responses list ties it to
 * OfferResponse, which holds an Offer of its own, so an offer and its responses can point at each
 * other. Getters and setters read and store fields directly, with no validation or copying.
 */
package com.solvarix.offers.core.model;

import com.solvarix.rewards.core.model.RespondableInfo;
import com.solvarix.corekit.models.data.FavoritesData;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Members inherited from FavoritesData are not declared here; this class adds only the offer's own
 * JSON fields.
 */
public class Offer extends FavoritesData {
    /**
     * acceptanceText and acceptanceUrl go with the acceptance_required flag further down, but
     * nothing here links them, so callers must read the flag and these strings separately.
     */
    @SerializedName("acceptance_text")
    @Expose
    private String acceptanceText;
    @SerializedName("acceptance_url")
    @Expose
    private String acceptanceUrl;
    @SerializedName("action")
    @Expose
    private String action;
    /**
     * Primitive number fields stay 0 when the key is missing or its value is JSON null, because
     * Gson leaves a primitive untouched on null. A 0 here therefore can't be told apart from a 0
     * that was actually sent.
     */
    @SerializedName("aggregated_business_value")
    @Expose
    private double aggregatedBusinessValue;
    @SerializedName("barcode")
    @Expose
    private String barcode;
    @SerializedName("barcode_std")
    @Expose
    private String barcodeStd;
    /**
     * The color fields (bgcolor, color, heading_bgcolor, heading_color) are stored as raw strings,
     * and no color format is parsed or checked.
     */
    @SerializedName("bgcolor")
    @Expose
    private String bgcolor;
    @SerializedName("body")
    @Expose
    private String body;
    /**
     * campaignId, campaignRank, campaignScore and rank are int fields. A JSON number with a
     * fraction, such as 2.5, or one outside the int range fails parsing rather than being
     * truncated.
     */
    @SerializedName("campaign_id")
    @Expose
    private int campaignId;
    @SerializedName("campaign_rank")
    @Expose
    private int campaignRank;
    @SerializedName("campaign_score")
    @Expose
    private int campaignScore;
    /**
     * categories has no initializer, so it is null when the key is absent, unlike responses, which
     * starts as an empty list. Callers must check for null before iterating.
     */
    @SerializedName("categories")
    @Expose
    private ArrayList<String> categories;
    @SerializedName("color")
    @Expose
    private String color;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("details")
    @Expose
    private String details;
    /**
     * The four Date fields (start_date, end_date, response_start_date, response_end_date) depend
     * on the Gson instance's date format. A date string it can't parse fails the read of the whole
     * offer.
     */
    @SerializedName("end_date")
    @Expose
    private Date endDate;
    /**
     * Kept as a JsonElement tree, so any JSON value passes through as-is and the caller decides
     * how to read it.
     */
    @SerializedName("extra_json")
    @Expose
    private JsonElement extraJson;
    @SerializedName("heading")
    @Expose
    private String heading;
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
    @SerializedName("internal_name")
    @Expose
    private String internalName;
    @SerializedName("internal_url")
    @Expose
    private String internalUrl;
    @SerializedName("layout_id")
    @Expose
    private String layoutId;
    /**
     * metric_amount is held as a String, not a number, so any arithmetic on it must parse it
     * first.
     */
    @SerializedName("metric_amount")
    @Expose
    private String metricAmount;
    @SerializedName("metric_name")
    @Expose
    private String metricName;
    @SerializedName("original_image_url")
    @Expose
    private String originalImageUrl;
    @SerializedName("rank")
    @Expose
    private int rank;
    @SerializedName("respondable_info")
    @Expose
    private RespondableInfo respondableInfo;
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
     * Starts as an empty list, so a missing key leaves an empty list rather than null. An explicit
     * JSON null or setResponses(null) still makes it null.
     */
    @SerializedName("responses")
    @Expose
    private List<OfferResponse> responses = new ArrayList<>();
    @SerializedName("start_date")
    @Expose
    private Date startDate;
    /**
     * Unlike extraJson, this field is typed as JsonObject and so is meant to hold a JSON object.
     * The leading underscore is part of the JSON key.
     */
    @SerializedName("_target_object")
    @Expose
    private JsonObject targetObject;
    @SerializedName("target_url")
    @Expose
    private String targetUrl;
    @SerializedName("thumb_image_url")
    @Expose
    private String thumbImageUrl;
    /**
     * Declared as Object, so Gson fills it by the shape of the value. Strings become String,
     * numbers become Double by default, objects become maps and arrays become lists, so callers
     * must check the runtime type.
     */
    @SerializedName("tracking_code")
    @Expose
    private Object trackingCode;
    @SerializedName("trigger_activity_type")
    @Expose
    private String triggerActivityType;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("url")
    @Expose
    private String url;
    /**
     * Read from the key acceptance_required. The Java field adds an is prefix that the key lacks,
     * and its accessors are isAcceptanceRequired and setAcceptanceRequired.
     */
    @SerializedName("acceptance_required")
    @Expose
    private boolean isAcceptanceRequired;
    /**
     * The boolean fields default to false when their key is missing or null. An absent flag
     * therefore reads as not clipped, not respondable, or acceptance not required.
     */
    @SerializedName("is_clipped")
    @Expose
    private boolean isClipped;
    @SerializedName("respondable")
    @Expose
    private boolean respondable;
    @SerializedName("subject")
    @Expose
    private String subject;
    @Expose
    private String subheading;

    public String getAcceptanceText() {
        return acceptanceText;
    }

    public String getAcceptanceUrl() {
        return acceptanceUrl;
    }

    public String getAction() {
        return action;
    }

    public double getAggregatedBusinessValue() {
        return aggregatedBusinessValue;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getBarcodeStd() {
        return barcodeStd;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public String getBody() {
        return body;
    }

    public int getCampaignId() {
        return campaignId;
    }

    public int getCampaignRank() {
        return campaignRank;
    }

    public int getCampaignScore() {
        return campaignScore;
    }

    /**
     * Returns the stored list itself, so any change the caller makes to it changes this offer.
     */
    public ArrayList<String> getCategories() {
        return categories;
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

    public Date getEndDate() {
        return endDate;
    }

    public JsonElement getExtraJson() {
        return extraJson;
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

    public String getInternalName() {
        return internalName;
    }

    public String getInternalUrl() {
        return internalUrl;
    }

    public String getLayoutId() {
        return layoutId;
    }

    public String getMetricAmount() {
        return metricAmount;
    }

    public String getMetricName() {
        return metricName;
    }

    public String getOriginalImageUrl() {
        return originalImageUrl;
    }

    public int getRank() {
        return rank;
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

    /**
     * Returns the live list, so adding or removing entries changes this offer's responses
     * directly.
     */
    public List<OfferResponse> getResponses() {
        return responses;
    }

    public Date getStartDate() {
        return startDate;
    }

    public String getSubheading() {
        return subheading;
    }

    public String getSubject() {
        return subject;
    }

    public JsonObject getTargetObject() {
        return targetObject;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public Object getTrackingCode() {
        return trackingCode;
    }

    public String getTriggerActivityType() {
        return triggerActivityType;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAcceptanceRequired() {
        return isAcceptanceRequired;
    }

    public boolean isClipped() {
        return isClipped;
    }

    public boolean isRespondable() {
        return respondable;
    }

    /**
     * Writes the field isAcceptanceRequired; the field keeps the is prefix while this setter drops
     * it.
     */
    public void setAcceptanceRequired(boolean acceptanceRequired) {
        isAcceptanceRequired = acceptanceRequired;
    }

    public void setAcceptanceText(String acceptanceText) {
        this.acceptanceText = acceptanceText;
    }

    public void setAcceptanceUrl(String acceptanceUrl) {
        this.acceptanceUrl = acceptanceUrl;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAggregatedBusinessValue(double aggregatedBusinessValue) {
        this.aggregatedBusinessValue = aggregatedBusinessValue;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setBarcodeStd(String barcodeStd) {
        this.barcodeStd = barcodeStd;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCampaignId(int campaignId) {
        this.campaignId = campaignId;
    }

    public void setCampaignRank(int campaignRank) {
        this.campaignRank = campaignRank;
    }

    public void setCampaignScore(int campaignScore) {
        this.campaignScore = campaignScore;
    }

    /**
     * Stores the caller's list itself without copying it, and null is allowed.
     */
    public void setCategories(ArrayList<String> categories) {
        this.categories = categories;
    }

    /**
     * Changes only the field on this object and sends the clipped state nowhere.
     */
    public void setClipped(boolean clipped) {
        isClipped = clipped;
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

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setExtraJson(JsonElement extraJson) {
        this.extraJson = extraJson;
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

    public void setInternalName(String internalName) {
        this.internalName = internalName;
    }

    public void setInternalUrl(String internalUrl) {
        this.internalUrl = internalUrl;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    public void setMetricAmount(String metricAmount) {
        this.metricAmount = metricAmount;
    }

    public void setMetricName(String metricName) {
        this.metricName = metricName;
    }

    public void setOriginalImageUrl(String originalImageUrl) {
        this.originalImageUrl = originalImageUrl;
    }

    public void setRank(int rank) {
        this.rank = rank;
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

    /**
     * Replaces the list reference; passing null makes getResponses return null instead of an empty
     * list.
     */
    public void setResponses(List<OfferResponse> responses) {
        this.responses = responses;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setSubheading(String subheading) {
        this.subheading = subheading;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTargetObject(JsonObject targetObject) {
        this.targetObject = targetObject;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }

    /**
     * Accepts any object. When the offer is written back to JSON, Gson serializes this value by
     * its runtime type.
     */
    public void setTrackingCode(Object trackingCode) {
        this.trackingCode = trackingCode;
    }

    public void setTriggerActivityType(String triggerActivityType) {
        this.triggerActivityType = triggerActivityType;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * url sits alongside target_url, internal_url, acceptance_url and the image URLs. None of them
     * is validated, so any string, null included, is stored.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
