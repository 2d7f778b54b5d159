/*
 * Carries one challenge as the API sends it, mapped from JSON keys by Gson, with plain getters and
 * setters that neither copy nor check values. Two members, the response setting and the sections,
 * are kept as raw Gson trees rather than typed objects, so any JSON shape under those keys is
 * accepted. Because the class is also Java-serializable, writeObject and readObject carry those
 * two trees as JSON text next to the default field data, and the two methods must keep the same
 * write and read order.
 */
package com.solvarix.challenges.core.model;

import com.solvarix.rewards.core.model.RespondableInfo;
import com.solvarix.corekit.models.data.FavoritesData;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Challenge extends FavoritesData implements Serializable {
    /**
     * Primitive boolean, so a missing acceptance_required leaves it false; it is read through
     * isAcceptanceRequired(). The respondable and showAsAlert flags behave the same way.
     */
    @Expose
    @SerializedName("acceptance_required")
    private boolean isAcceptanceRequired;
    @Expose
    @SerializedName("acceptance_text")
    private String acceptanceText;
    @Expose
    @SerializedName("acceptance_url")
    private String acceptanceUrl;
    @Expose
    private String action;
    /**
     * Primitive double: Gson does not assign a JSON null to a primitive field, so an absent or
     * null award_amount leaves 0.0. The metricAmount field behaves the same way.
     */
    @Expose
    @SerializedName("award_amount")
    private double awardAmount;
    @Expose
    private String bgcolor;
    @Expose
    private String body;
    @Expose
    @SerializedName("business_value")
    private String businessValue;
    /**
     * No initializer, so this list is null rather than empty when challenge_prizes is absent;
     * pollResult behaves the same way.
     */
    @Expose
    @SerializedName("challenge_prizes")
    private List<Prize> challengePrizes;
    @Expose
    private String color;
    @Expose
    private String details;
    @Expose
    @SerializedName("end_period")
    private Date endPeriod;
    @Expose
    private String heading;
    @Expose
    @SerializedName("heading_bgcolor")
    private String headingBgColor;
    @Expose
    @SerializedName("heading_color")
    private String headingColor;
    @Expose
    @SerializedName("image1_bg")
    private String image1Bg;
    @Expose
    @SerializedName("image_url")
    private String imageUrl;
    @Expose
    @SerializedName("internal_name")
    private String internalName;
    @Expose
    @SerializedName("internal_url")
    private String internalUrl;
    @Expose
    @SerializedName("layout_id")
    private String layoutId;
    @Expose
    @SerializedName("metric")
    private String metric;
    @Expose
    @SerializedName("metric_amount")
    private double metricAmount;
    @Expose
    @SerializedName("metric_display_name")
    private String metricDisplayName;
    @Expose
    @SerializedName("metric_name")
    private String metricName;
    @Expose
    @SerializedName("original_image_url")
    private String originalImageUrl;
    @Expose
    @SerializedName("poll_result")
    private List<PollResult> pollResult;
    @Expose
    private String rank;
    /**
     * Separate from the respondable flag below; the two come from different JSON keys and are not
     * kept in agreement here.
     */
    @Expose
    @SerializedName("respondable_info")
    private RespondableInfo respondableInfo;
    @Expose
    private boolean respondable;
    @Expose
    @SerializedName("response_end_date")
    private Date responseEndDate;
    @Expose
    @SerializedName("response_message")
    private String responseMessage;
    @Expose
    @SerializedName("response_schedule")
    private String responseSchedule;
    /**
     * Untyped Gson object holding whatever response_setting contains; writeObject takes it out of
     * default serialization and writes its JSON text instead.
     */
    @Expose
    @SerializedName("response_setting")
    private JsonObject responseSettingJson;
    @Expose
    @SerializedName("response_start_date")
    private Date responseStartDate;
    @Expose
    @SerializedName("response_type")
    private String responseType;
    /**
     * A JsonElement, so sections may be an object, an array or a primitive; it gets the same
     * text-based serialization as responseSettingJson.
     */
    @Expose
    private JsonElement sections;
    @Expose
    @SerializedName("start_period")
    private Date startPeriod;
    @Expose
    @SerializedName("show_as_alert")
    private boolean showAsAlert;
    @Expose
    private String subheading;
    @Expose
    private String subject;
    @Expose
    @SerializedName("target_url")
    private String targetUrl;
    @Expose
    @SerializedName("thumb_image_url")
    private String thumbImageUrl;
    @Expose
    @SerializedName("tracking_code")
    private String trackingCode;
    @Expose
    @SerializedName("trigger_activity_type")
    private String triggerActivityType;

    public String getAcceptanceText() {
        return acceptanceText;
    }

    public String getAcceptanceUrl() {
        return acceptanceUrl;
    }

    public String getAction() {
        return action;
    }

    public double getAwardAmount() {
        return awardAmount;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public String getBody() {
        return body;
    }

    public String getBusinessValue() {
        return businessValue;
    }

    /**
     * Returns the stored list itself, so a caller's changes alter this challenge; the Date and
     * Gson getters share their objects the same way.
     */
    public List<Prize> getChallengePrizes() {
        return challengePrizes;
    }

    public String getColor() {
        return color;
    }

    public String getDetails() {
        return details;
    }

    public Date getEndPeriod() {
        return endPeriod;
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

    public String getMetric() {
        return metric;
    }

    public double getMetricAmount() {
        return metricAmount;
    }

    public String getMetricDisplayName() {
        return metricDisplayName;
    }

    public String getMetricName() {
        return metricName;
    }

    public String getOriginalImageUrl() {
        return originalImageUrl;
    }

    public List<PollResult> getPollResult() {
        return pollResult;
    }

    public String getRank() {
        return rank;
    }

    public RespondableInfo getRespondableInfo() {
        return respondableInfo;
    }

    public Date getResponseEndDate() {
        return responseEndDate;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public String getResponseSchedule() {
        return responseSchedule;
    }

    /**
     * Edits to the returned tree change this challenge and change what a later writeObject writes.
     */
    public JsonObject getResponseSettingJson() {
        return responseSettingJson;
    }

    public Date getResponseStartDate() {
        return responseStartDate;
    }

    public String getResponseType() {
        return responseType;
    }

    public JsonElement getSections() {
        return sections;
    }

    public Date getStartPeriod() {
        return startPeriod;
    }

    public String getSubheading() {
        return subheading;
    }

    public String getSubject() {
        return subject;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public String getTrackingCode() {
        return trackingCode;
    }

    public String getTriggerActivityType() {
        return triggerActivityType;
    }

    public boolean isAcceptanceRequired() {
        return isAcceptanceRequired;
    }

    public boolean isRespondable() {
        return respondable;
    }

    public boolean isShowAsAlert() {
        return showAsAlert;
    }

    public void setAcceptanceRequired(boolean isAcceptanceRequired) {
        this.isAcceptanceRequired = isAcceptanceRequired;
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

    public void setAwardAmount(double awardAmount) {
        this.awardAmount = awardAmount;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setBusinessValue(String businessValue) {
        this.businessValue = businessValue;
    }

    public void setChallengePrizes(List<Prize> challengePrizes) {
        this.challengePrizes = challengePrizes;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setEndPeriod(Date endPeriod) {
        this.endPeriod = endPeriod;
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

    public void setMetric(String metric) {
        this.metric = metric;
    }

    public void setMetricAmount(double metricAmount) {
        this.metricAmount = metricAmount;
    }

    public void setMetricDisplayName(String metricDisplayName) {
        this.metricDisplayName = metricDisplayName;
    }

    public void setMetricName(String metricName) {
        this.metricName = metricName;
    }

    public void setOriginalImageUrl(String originalImageUrl) {
        this.originalImageUrl = originalImageUrl;
    }

    public void setPollResult(List<PollResult> pollResult) {
        this.pollResult = pollResult;
    }

    public void setRank(String rank) {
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

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public void setResponseSchedule(String responseSchedule) {
        this.responseSchedule = responseSchedule;
    }

    /**
     * A null value is allowed; serialization writes it and restores it as null.
     */
    public void setResponseSettingJson(JsonObject responseSettingJson) {
        this.responseSettingJson = responseSettingJson;
    }

    public void setResponseStartDate(Date responseStartDate) {
        this.responseStartDate = responseStartDate;
    }

    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }

    /**
     * Any element kind is accepted, and readObject restores it as the same kind.
     */
    public void setSections(JsonElement sections) {
        this.sections = sections;
    }

    public void setShowAsAlert(boolean showAsAlert) {
        this.showAsAlert = showAsAlert;
    }

    public void setStartPeriod(Date startPeriod) {
        this.startPeriod = startPeriod;
    }

    public void setSubheading(String subheading) {
        this.subheading = subheading;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }

    public void setTrackingCode(String trackingCode) {
        this.trackingCode = trackingCode;
    }

    public void setTriggerActivityType(String triggerActivityType) {
        this.triggerActivityType = triggerActivityType;
    }

    /**
     * Gson tree objects are not Serializable, so default serialization of this class would fail on
     * them. The method clears the two fields, writes all other fields with defaultWriteObject,
     * restores the fields, then appends their JSON text, setting first and sections second.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Keeps references to the two trees so they can be restored afterwards and then written as
        // text after the default data.
        JsonObject setting = responseSettingJson;
        JsonElement sectionsValue = sections;
        // Cleared so that defaultWriteObject writes null for them and never touches the Gson
        // objects.
        responseSettingJson = null;
        sections = null;
        // The finally block puts the trees back even if writing fails, so this live object is
        // never left with them cleared.
        try {
            out.defaultWriteObject();
        } finally {
            responseSettingJson = setting;
            sections = sectionsValue;
        }
        // Written as String objects so that a missing tree travels as null; for example, a setting
        // object whose only key is subtype with the value photo is written as its JSON text
        // {"subtype":"photo"}.
        out.writeObject(setting == null ? null : setting.toString());
        out.writeObject(sectionsValue == null ? null : sectionsValue.toString());
    }

    /**
     * Mirrors writeObject: reads the default fields, then the two JSON strings in the order they
     * were written, and parses each back into a Gson tree. Swapping the two reads would put the
     * sections text into the setting field.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // The default field data comes first because writeObject wrote it first.
        in.defaultReadObject();
        // The reads are positional: the first extra object is the setting text and the second is
        // the sections text; either may be null.
        String setting = (String) in.readObject();
        String sectionsValue = (String) in.readObject();
        // The text came from a JsonObject, so getAsJsonObject succeeds; for text of any other JSON
        // kind it would throw IllegalStateException.
        responseSettingJson = setting == null ? null : new JsonParser().parse(setting).getAsJsonObject();
        // No object check is made here: the parsed element keeps whatever kind was written, such
        // as a JsonArray for [1,2].
        sections = sectionsValue == null ? null : new JsonParser().parse(sectionsValue);
    }
}
