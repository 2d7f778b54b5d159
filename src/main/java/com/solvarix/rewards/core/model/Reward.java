/*
 * Holds one reward as Gson reads it from JSON or writes it back: every declared field is marked
 * @Expose, and most carry a @SerializedName giving the exact JSON key. The fields cover display
 * text and colours, images and links, dates, metric and point amounts, response settings, and
 * nested data kept either as typed models or as raw JsonElement or Object values. No method has
 * logic. Each getter returns the stored value or reference, and each setter replaces it without
 * checks, so callers must validate values and null-check anything the JSON left out. The string
 * constants are never compared with a field inside this class.
 */
package com.solvarix.rewards.core.model;

import com.solvarix.corekit.models.data.FavoritesData;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;
import java.util.List;

/**
 * Gson also fills the fields inherited from FavoritesData under the same rules, so a reward's JSON
 * object can carry keys beyond the ones declared below.
 */
public class Reward extends FavoritesData {
    /**
     * These are plain strings, and nothing here checks the type or redeemOptions fields against
     * them. A value outside this set is stored unchanged, so comparisons must use equals, for
     * example COUPON.equals(reward.getType()).
     */
    public static final String BADGE = "badge";
    public static final String CERTIFICATE = "certificate";
    public static final String CHALLENGE = "challenge";
    public static final String CONTEST = "contest";
    public static final String COUPON = "coupon";
    public static final String GIFTCARD = "giftcard";
    public static final String IN_STORE = "in_store";
    public static final String METRIC_PURCHASE = "metric_purchase";
    public static final String METRIC_TRANSFER = "metric_transfer";
    public static final String PRODUCT = "product";
    public static final String SHIP = "ship";

    /**
     * This is a primitive flag. When the key is absent or null, it stays false, so false cannot
     * tell "not required" apart from "not sent". The same holds for the other boolean fields.
     */
    @Expose
    @SerializedName("acceptance_required")
    private boolean acceptanceRequired;
    /**
     * The text and URL are stored as received. Nothing links them to acceptanceRequired, so they
     * may be null while that flag is true.
     */
    @Expose
    @SerializedName("acceptance_text")
    private String acceptanceText;
    @Expose
    @SerializedName("acceptance_url")
    private String acceptanceUrl;
    @Expose
    @SerializedName("action")
    private String action;
    @Expose
    @SerializedName("address_required")
    private boolean addressRequired;
    @Expose
    @SerializedName("awarded")
    private boolean awarded;
    /**
     * Colours are kept as raw strings. Any format check or conversion into a colour value happens
     * outside this class.
     */
    @Expose
    @SerializedName("bgcolor")
    private String bgColor;
    @Expose
    @SerializedName("body")
    private String body;
    /**
     * A whole JSON number such as 25 is stored as 25.0. An absent key leaves 0.0, which cannot be
     * told apart from a real zero.
     */
    @Expose
    @SerializedName("business_value")
    private double businessValue;
    @Expose
    private List<String> categories;
    @Expose
    @SerializedName("color")
    private String color;
    @Expose
    @SerializedName("details")
    private String details;
    /**
     * Gson builds each Date field with the date handling configured on the Gson instance in use. A
     * value it cannot parse fails the whole reward, not just this field.
     */
    @Expose
    @SerializedName("draw_date")
    private Date drawDate;
    /**
     * The subtree under "_embedded" is kept as an unparsed JsonElement, so callers must walk it
     * themselves and check the element kind before reading it.
     */
    @Expose
    @SerializedName("_embedded")
    private JsonElement embedded;
    @Expose
    @SerializedName("end_date")
    private Date endDate;
    /**
     * This is kept raw, like embedded, so its structure is not checked when the reward is parsed.
     */
    @Expose
    @SerializedName("extra_json")
    private JsonElement extraJson;
    @Expose
    @SerializedName("heading")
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
    /**
     * Declared as Object, so Gson's default mapping decides the runtime type: a number becomes
     * Double (10 turns into 10.0), text becomes String, an object becomes a Map and an array
     * becomes a List. Callers must check the type with instanceof before casting.
     */
    @Expose
    @SerializedName("maximum_metric")
    private Object maximumMetric;
    @Expose
    @SerializedName("metric")
    private String metric;
    /**
     * Like businessValue, an integer amount arrives as a double, and a missing key gives 0.0.
     */
    @Expose
    @SerializedName("metric_amount")
    private double metricAmount;
    @Expose
    @SerializedName("metric_display_name")
    private String metricDisplayName;
    @Expose
    @SerializedName("metric_name")
    private String metricName;
    /**
     * This holds the same mixed runtime types as maximumMetric. Nothing here compares the two
     * fields or checks that the minimum is not above the maximum.
     */
    @Expose
    @SerializedName("minimum_metric")
    private Object minimumMetric;
    @Expose
    @SerializedName("original_image_url")
    private String originalImageUrl;
    /**
     * A fractional value such as 12.5 is kept exactly as sent, with no rounding.
     */
    @Expose
    @SerializedName("points")
    private double points;
    @Expose
    @SerializedName("properties")
    private Properties properties;
    /**
     * Gson's int parsing rejects a fractional value such as 1.5, and that rejection fails the
     * whole reward. A missing key leaves 0.
     */
    @Expose
    @SerializedName("rank")
    private int rank;
    /**
     * Gson creates a new array from the JSON list. The key being absent leaves null, not an empty
     * array.
     */
    @Expose
    @SerializedName("redeem_options")
    private String[] redeemOptions;
    @Expose
    @SerializedName("redeemable")
    private boolean redeemable;

    @Expose
    @SerializedName("respondable")
    private boolean respondable;
    @Expose
    @SerializedName("respondable_info")
    private RespondableInfo respondableInfo;
    /**
     * This follows the same rules as rank: the value must be a whole number, and it defaults to 0.
     */
    @Expose
    @SerializedName("response_count")
    private int responseCount;
    /**
     * The response dates follow the same parsing rules as drawDate. Nothing here checks that the
     * start date comes before the end date.
     */
    @Expose
    @SerializedName("response_end_date")
    private Date responseEndDate ;
    @Expose
    @SerializedName("response_message")
    private String responseMessage;
    @Expose
    @SerializedName("response_schedule")
    private Date responseSchedule;
    @Expose
    @SerializedName("response_start_date")
    private Date responseStartDate ;
    @Expose
    private Object sections;
    @Expose
    @SerializedName("sku")
    private String sku;
    @Expose
    @SerializedName("start_date")
    private Date startDate ;
    @Expose
    @SerializedName("subheading")
    private String subheading;
    @Expose
    @SerializedName("subject")
    private String subject;
    @Expose
    @SerializedName("target_url")
    private String targetUrl;
    @Expose
    @SerializedName("thumb_image_url")
    private String thumbImageUrl;
    /**
     * Gson fills this nested object with TrackingCode's own field mapping. It stays null when the
     * key is absent.
     */
    @Expose
    @SerializedName("tracking_code")
    private TrackingCode trackingCode;
    /**
     * Any string is accepted, including one that is not among the constants above.
     */
    @Expose
    @SerializedName("type")
    private String type;
    /**
     * The explicit null matches Java's default. These three lists are null, not empty, when their
     * keys are absent, so callers must null-check them before iterating.
     */
    @Expose
    @SerializedName("required_attributes")
    private List<RequiredAttribute> requiredAttributes = null;
    @Expose
    @SerializedName("reward_attributes")
    private List<Attribute> rewardAttributes = null;
    @Expose
    @SerializedName("reward_configuration")
    private List<Configuration> rewardConfigurations = null;

    public String getAcceptanceText() {
        return acceptanceText;
    }

    public String getAcceptanceUrl() {
        return acceptanceUrl;
    }

    public String getAction() {
        return action;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getBody() {
        return body;
    }

    public double getBusinessValue() {
        return businessValue;
    }

    public List<String> getCategories() {
        return categories;
    }

    public String getColor() {
        return color;
    }

    public String getDetails() {
        return details;
    }

    /**
     * This returns the stored mutable Date itself. Calling setTime on it changes this reward, and
     * the same applies to every Date getter here.
     */
    public Date getDrawDate() {
        return drawDate;
    }

    public JsonElement getEmbedded() {
        return embedded;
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

    /**
     * The caller receives the raw Double, String, Map or List that Gson produced, and must check
     * its type before casting.
     */
    public Object getMaximumMetric() {
        return maximumMetric;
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

    public Object getMinimumMetric() {
        return minimumMetric;
    }

    public String getOriginalImageUrl() {
        return originalImageUrl;
    }

    public double getPoints() {
        return points;
    }

    public Properties getProperties() {
        return properties;
    }

    public int getRank() {
        return rank;
    }

    /**
     * This returns the stored array itself, so writing into it changes this reward's options.
     */
    public String[] getRedeemOptions() {
        return redeemOptions;
    }

    /**
     * This may be null. The list is the stored instance, so adding to it or removing from it
     * changes this reward.
     */
    public List<RequiredAttribute> getRequiredAttributes() {
        return requiredAttributes;
    }

    public RespondableInfo getRespondableInfo() {
        return respondableInfo;
    }

    public int getResponseCount() {
        return responseCount;
    }

    public Date getResponseEndDate() {
        return responseEndDate;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public Date getResponseSchedule() {
        return responseSchedule;
    }

    public Date getResponseStartDate() {
        return responseStartDate;
    }

    public List<Attribute> getRewardAttributes() {
        return rewardAttributes;
    }

    public List<Configuration> getRewardConfigurations() {
        return rewardConfigurations;
    }

    public Object getSections() {
        return sections;
    }

    public String getSku() {
        return sku;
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

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public TrackingCode getTrackingCode() {
        return trackingCode;
    }

    public String getType() {
        return type;
    }

    /**
     * False can mean either an explicit false or a missing key in the JSON.
     */
    public boolean isAcceptanceRequired() {
        return acceptanceRequired;
    }

    public boolean isAddressRequired() {
        return addressRequired;
    }

    public boolean isAwarded() {
        return awarded;
    }

    public boolean isRedeemable() {
        return redeemable;
    }

    public boolean isRespondable() {
        return respondable;
    }

    /**
     * The setters store values without validation, copying or null checks. Objects passed in stay
     * shared with the caller.
     */
    public void setAcceptanceRequired(boolean acceptanceRequired) {
        this.acceptanceRequired = acceptanceRequired;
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

    public void setAddressRequired(boolean addressRequired) {
        this.addressRequired = addressRequired;
    }

    public void setAwarded(boolean awarded) {
        this.awarded = awarded;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setBusinessValue(double businessValue) {
        this.businessValue = businessValue;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setDrawDate(Date drawDate) {
        this.drawDate = drawDate;
    }

    public void setEmbedded(JsonElement embedded) {
        this.embedded = embedded;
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

    public void setMaximumMetric(Object maximumMetric) {
        this.maximumMetric = maximumMetric;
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

    public void setMinimumMetric(Object minimumMetric) {
        this.minimumMetric = minimumMetric;
    }

    public void setOriginalImageUrl(String originalImageUrl) {
        this.originalImageUrl = originalImageUrl;
    }

    public void setPoints(double points) {
        this.points = points;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * This keeps the caller's array itself, so later writes to that array show up through
     * getRedeemOptions.
     */
    public void setRedeemOptions(String[] redeemOptions) {
        this.redeemOptions = redeemOptions;
    }

    public void setRedeemable(boolean redeemable) {
        this.redeemable = redeemable;
    }

    /**
     * Passing null is allowed, and getRequiredAttributes then returns null.
     */
    public void setRequiredAttributes(List<RequiredAttribute> requiredAttributes) {
        this.requiredAttributes = requiredAttributes;
    }

    public void setRespondable(boolean respondable) {
        this.respondable = respondable;
    }

    public void setRespondableInfo(RespondableInfo respondableInfo) {
        this.respondableInfo = respondableInfo;
    }

    public void setResponseCount(int responseCount) {
        this.responseCount = responseCount;
    }

    public void setResponseEndDate(Date responseEndDate) {
        this.responseEndDate = responseEndDate;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public void setResponseSchedule(Date responseSchedule) {
        this.responseSchedule = responseSchedule;
    }

    public void setResponseStartDate(Date responseStartDate) {
        this.responseStartDate = responseStartDate;
    }

    public void setRewardAttributes(List<Attribute> rewardAttributes) {
        this.rewardAttributes = rewardAttributes;
    }

    public void setRewardConfigurations(List<Configuration> rewardConfigurations) {
        this.rewardConfigurations = rewardConfigurations;
    }

    public void setSections(Object sections) {
        this.sections = sections;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    /**
     * Both null and empty strings are accepted unchanged.
     */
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

    public void setTrackingCode(TrackingCode trackingCode) {
        this.trackingCode = trackingCode;
    }

    /**
     * There is no check against the constants, so a misspelled type is stored as given.
     */
    public void setType(String type) {
        this.type = type;
    }

    //region REDEEM OPTIONS
    @Retention(RetentionPolicy.SOURCE)
    public @interface RedeemOptions {}
    //endregion

    //region TYPE
    @Retention(RetentionPolicy.SOURCE)
    public @interface RewardsType {}
    //endregion
}
