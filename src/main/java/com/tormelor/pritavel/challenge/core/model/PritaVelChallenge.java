/*
 * Carries the full description of one challenge as Gson decodes it from a challenge response,
 * including display text, colors, images, dates, metric and award figures, prizes, poll results
 * and response settings. Gson fills the private fields directly through their annotated keys, so
 * the getters and setters are plain accessors that neither validate nor copy. Two blocks, sections
 * and the response settings, stay as raw JsonObject trees for callers to read themselves.
 */
package com.tormelor.pritavel.challenge.core.model;

import com.solvarix.challenges.core.model.PollResult;
import com.solvarix.challenges.core.model.Prize;
import com.solvarix.rewards.core.model.RespondableInfo;
import com.solvarix.corekit.models.data.FavoritesData;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class PritaVelChallenge extends FavoritesData implements Serializable {

	/**
	 * Image addresses arrive as plain strings, and nothing here checks that they are valid URLs.
	 */
	@Expose
	@SerializedName("thumb_image_url")
	private String thumbImageUrl;
	@Expose
	@SerializedName("original_image_url")
	private String originalImageUrl;
	@Expose
	@SerializedName("acceptance_text")
	private String acceptanceText;
	@Expose
	@SerializedName("acceptance_url")
	private String acceptanceUrl;
	/**
	 * With no SerializedName, the key is the field name "sections" under Gson's default naming,
	 * and the value is kept as an unparsed JSON tree.
	 */
	@Expose
	private JsonObject sections;
	@Expose
	@SerializedName("image_url")
	private String imageUrl;
	/**
	 * Body, rank, color, action, heading and a few others likewise take their JSON key from the
	 * field name, so renaming one of them changes the key Gson looks for.
	 */
	@Expose
	private String body;
	@Expose
	@SerializedName("internal_name")
	private String internalName;
	@Expose
	private String rank;
	@Expose
	@SerializedName("business_value")
	private String businessValue;
	@Expose
	@SerializedName("target_url")
	private String targetUrl;
	@Expose
	@SerializedName("respondable_info")
	private RespondableInfo respondableInfo;
	/**
	 * Dates are parsed by whatever Date adapter or format the Gson instance uses, and a missing
	 * key leaves the field null.
	 */
	@Expose
	@SerializedName("start_period")
	private Date startPeriod;
	@Expose
	@SerializedName("end_period")
	private Date endPeriod;
	/**
	 * Primitive flags and amounts cannot be null: when the key is absent they keep their Java
	 * default, false here and 0.0 for the doubles below, so absence and an explicit false look the
	 * same.
	 */
	@Expose
	@SerializedName("acceptance_required")
	private boolean isAcceptanceRequired;
	/**
	 * This list and challengePrizes are null, not empty, when the key is missing, so readers must
	 * check before iterating.
	 */
	@Expose
	@SerializedName("poll_result")
	private List<PollResult> pollResult;
	@Expose
	@SerializedName("respondable")
	private boolean respondable;
	@Expose
	private String color;
	@Expose
	@SerializedName("layout_id")
	private String layoutId;
	/**
	 * Stored as a double, so an amount like 0.1 is a binary approximation; a missing key gives
	 * 0.0.
	 */
	@Expose
	@SerializedName("award_amount")
	private double awardAmount;
	@Expose
	@SerializedName("metric_name")
	private String metricName;
	@Expose
	private String subheading;
	@Expose
	@SerializedName("response_type")
	private String responseType;
	@Expose
	@SerializedName("metric")
	private String metric;
	@Expose
	@SerializedName("response_schedule")
	private String responseSchedule;
	@Expose
	@SerializedName("heading_bgcolor")
	private String headingBgColor;
	@Expose
	private String action;
	@Expose
	@SerializedName("trigger_activity_type")
	private String triggerActivityType;
	@Expose
	@SerializedName("response_end_date")
	private Date responseEndDate;
	@Expose
	private String details;
	@Expose
	private String subject;
	@Expose
	@SerializedName("internal_url")
	private String internalUrl;
	@Expose
	@SerializedName("heading_color")
	private String headingColor;
	@Expose
	private String bgcolor;
	@Expose
	@SerializedName("response_message")
	private String responseMessage;
	@Expose
	@SerializedName("tracking_code")
	private String trackingCode;
	@Expose
	private String heading;
	@Expose
	@SerializedName("image1_bg")
	private String image1Bg;
	@Expose
	@SerializedName("challenge_prizes")
	private List<Prize> challengePrizes;
	@Expose
	@SerializedName("show_as_alert")
	private boolean showAsAlert;
	@Expose
	@SerializedName("metric_display_name")
	private String metricDisplayName;
	@Expose
	@SerializedName("response_start_date")
	private Date responseStartDate;
	@Expose
	@SerializedName("metric_amount")
	private double metricAmount;
	/**
	 * The key response_setting maps to a field with a different name, so the JSON key, not the
	 * field name, is what must match the server.
	 */
	@Expose
	@SerializedName("response_setting")
	private JsonObject responseSettingJson;

	/**
	 * Gson uses this no-arg constructor, which sets nothing, so fields absent from the JSON keep
	 * their defaults.
	 */
	public PritaVelChallenge() {

	}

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
	 * Returns null when challenge_prizes was absent and no setter has filled it.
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

	/**
	 * Reads the field isAcceptanceRequired, which Gson fills from acceptance_required.
	 */
	public boolean isAcceptanceRequired() {
		return isAcceptanceRequired;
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

	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this object.
	 */
	public List<PollResult> getPollResult() {
		return pollResult;
	}

	public String getRank() {
		return rank;
	}

	public boolean isRespondable() {
		return respondable;
	}

	public RespondableInfo getRespondableInfo() {
		return respondableInfo;
	}

	/**
	 * Null when response_end_date was missing and the value was never set by hand.
	 */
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
	 * Returns the raw response_setting tree, or null when the key was absent; interpreting it is
	 * left to the caller.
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

	/**
	 * Follows the same raw-tree contract as getResponseSettingJson, for the sections key.
	 */
	public JsonObject getSections() {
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

	public boolean isShowAsAlert() {
		return showAsAlert;
	}

	/**
	 * Setters assign the given value directly with no checks, so a caller can build or patch an
	 * instance without going through Gson.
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

	/**
	 * Keeps the caller's list reference rather than copying it.
	 */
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
	 * Replaces the whole settings tree, and passing null clears it.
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
	 * Replaces the whole sections tree, and passing null clears it.
	 */
	public void setSections(JsonObject sections) {
		this.sections = sections;
	}

	/**
	 * Changes only this object; nothing here sends the change to the server.
	 */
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

	/**
	 * Like every setter here, its only effect is the assignment.
	 */
	public void setTriggerActivityType(String triggerActivityType) {
		this.triggerActivityType = triggerActivityType;
	}
}
