package com.solvarix.zallavex.core.model;

import com.solvarix.corekit.models.data.BaseData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PunchcardInstance extends BaseData {

    @Expose
    private String action;
    @Expose
    private String bgcolor;
    @Expose
    private String body;
    @Expose
    private String color;
    /**
     * Boxed, so a missing or null "current_punches" stays null rather than 0. Unboxing it into an
     * int without a null check throws NullPointerException.
     */
    @Expose
    @SerializedName("current_punches")
    private Integer currentPunches;
    @Expose
    private String description;
    @Expose
    private String details;
    /**
     * Each Date field is parsed by the date handling of the Gson instance that reads it. Nothing
     * here keeps a start date before its end date.
     */
    @Expose
    @SerializedName("effectivity_end")
    private Date effectivityEnd;
    @Expose
    @SerializedName("effectivity_start")
    private Date effectivityStart;
    @Expose
    private Date expiration;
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
    private String image1bg;
    @Expose
    @SerializedName("image_url")
    private String imageUrl;
    @Expose
    private String label;
    @Expose
    @SerializedName("layout_id")
    private String layoutId;
    @Expose
    @SerializedName("member_id")
    private String memberId;
    @Expose
    private String name;
    @Expose
    @SerializedName("original_image_url")
    private String originalImageUrl;
    /**
     * Holds typed Punch objects, while the punches field below has no declared shape.
     */
    @Expose
    @SerializedName("punch_detail")
    private List<Punch> punchDetail;
    @Expose
    @SerializedName("punchcard_type")
    private PunchcardType punchcardType;
    /**
     * Declared as Object, so Gson fills it with whatever the JSON holds: a List for an array, a
     * Map for an object, a Double for a number, a String for text, or null. Callers must check the
     * runtime type before casting.
     */
    @Expose
    private Object punches;
    /**
     * Primitive, so a missing or null "required_punches" leaves 0, and a fractional number fails
     * parsing instead of being rounded. In a progress ratio, 3 current over 10 required gives 0 in
     * int arithmetic and 0.3 in floating point. With 0 here, an int division by it throws
     * ArithmeticException.
     */
    @Expose
    @SerializedName("required_punches")
    private int requiredPunches;
    @Expose
    @SerializedName("start_date")
    private Date startDate;
    @Expose
    private String status;
    @Expose
    private String subheading;
    @Expose
    private String subject;
    @Expose
    @SerializedName("thumb_image_url")
    private String thumbImageUrl;
    /**
     * Starts as an empty list, so a reply without "transactions" gives an empty list rather than
     * null. An explicit JSON null or setTransactions(null) still leaves null. Having no private
     * modifier, it can also be read and replaced directly from this package.
     */
    @Expose
    List<Transaction> transactions = new ArrayList<Transaction>();
    @Expose
    @SerializedName("usage_end_date")
    private Date usageEndDate;
    /**
     * Read as a single Date, not a list of dates.
     */
    @Expose
    @SerializedName("usage_schedule")
    private Date usageSchedule;
    @Expose
    @SerializedName("usage_start_date")
    private Date usageStartDate;


    /**
     * 
     * @return
     *     The action
     */
    public String getAction() {
        return action;
    }

    /**
     * 
     * @return
     *     The bgcolor
     */
    public String getBgcolor() {
        return bgcolor;
    }

    /**
     * 
     * @return
     *     The body
     */
    public String getBody() {
        return body;
    }

    /**
     * 
     * @return
     *     The color
     */
    public String getColor() {
        return color;
    }

    /**
     * 
     * @return
     *     The currentPunches
     */
    public Integer getCurrentPunches() {
        return currentPunches;
    }

    /**
     * 
     * @return
     *     The description
     */
    public String getDescription() {
        return description;
    }

    /**
     * 
     * @return
     *     The details
     */
    public String getDetails() {
        return details;
    }

    /**
     * 
     * @return
     *     The effectivityEnd
     */
    public Date getEffectivityEnd() {
        return effectivityEnd;
    }

    /**
     * 
     * @return
     *     The effectivityStart
     */
    public Date getEffectivityStart() {
        return effectivityStart;
    }

    /**
     * 
     * @return
     *     The expiration
     */
    public Date getExpiration() {
        return expiration;
    }

    /**
     * 
     * @return
     *     The heading
     */
    public String getHeading() {
        return heading;
    }

    /**
     * 
     * @return
     *     The headingBgColor
     */
    public String getHeadingBgColor() {
        return headingBgColor;
    }

    /**
     * 
     * @return
     *     The headingColor
     */
    public String getHeadingColor() {
        return headingColor;
    }

    /**
     * 
     * @return
     *     The image1bg
     */
    public String getImage1bg() {
        return image1bg;
    }

    /**
     * 
     * @return
     *     The imageUrl
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * 
     * @return
     *     The label
     */
    public String getLabel() {
        return label;
    }

    /**
     * 
     * @return
     *     The layoutId
     */
    public String getLayoutId() {
        return layoutId;
    }

    /**
     * 
     * @return
     *     The memberId
     */
    public String getMemberId() {
        return memberId;
    }

    /**
     * 
     * @return
     *     The name
     */
    public String getName() {
        return name;
    }

    /**
     * 
     * @return
     *     The originalImageUrl
     */
    public String getOriginalImageUrl() {
        return originalImageUrl;
    }

    /**
     * 
     * @return
     *     The punchDetail
     */
    public List<Punch> getPunchDetail() {
        // Returns the stored list itself, so changes made through it change this instance. Null
        // when the key was absent or null.
        return punchDetail;
    }

    /**
     * 
     * @return
     *     The punchcardType
     */
    public PunchcardType getPunchcardType() {
        return punchcardType;
    }

    /**
     * 
     * @return
     *     The punches
     */
    public Object getPunches() {
        // See the punches field: the result needs a type check before any cast.
        return punches;
    }

    /**
     * 
     * @return
     *     The requiredPunches
     */
    public int getRequiredPunches() {
        return requiredPunches;
    }

    /**
     * 
     * @return
     *     The startDate
     */
    public Date getStartDate() {
        return startDate;
    }

    /**
     * 
     * @return
     *     The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * 
     * @return
     *     The subheading
     */
    public String getSubheading() {
        return subheading;
    }

    /**
     * 
     * @return
     *     The subject
     */
    public String getSubject() {
        return subject;
    }

    /**
     * 
     * @return
     *     The thumbImageUrl
     */
    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    /**
     * Returns the stored list, not a copy. Null only after an explicit JSON null or a null passed
     * to the setter.
     */
    public List<Transaction> getTransactions() {
        return transactions;
    }

    /**
     * 
     * @return
     *     The usageEndDate
     */
    public Date getUsageEndDate() {
        return usageEndDate;
    }

    /**
     * 
     * @return
     *     The usageSchedule
     */
    public Date getUsageSchedule() {
        return usageSchedule;
    }

    /**
     * 
     * @return
     *     The usageStartDate
     */
    public Date getUsageStartDate() {
        return usageStartDate;
    }

    /**
     * 
     * @param action
     *     The action
     */
    public void setAction(String action) {
        this.action = action;
    }

    /**
     * 
     * @param bgcolor
     *     The bgcolor
     */
    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    /**
     * 
     * @param body
     *     The body
     */
    public void setBody(String body) {
        this.body = body;
    }

    /**
     * 
     * @param color
     *     The color
     */
    public void setColor(String color) {
        this.color = color;
    }

    /**
     * 
     * @param currentPunches
     *     The currentPunches
     */
    public void setCurrentPunches(Integer currentPunches) {
        this.currentPunches = currentPunches;
    }

    /**
     * 
     * @param description
     *     The description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 
     * @param details
     *     The details
     */
    public void setDetails(String details) {
        this.details = details;
    }

    /**
     * 
     * @param effectivityEnd
     *     The effectivityEnd
     */
    public void setEffectivityEnd(Date effectivityEnd) {
        this.effectivityEnd = effectivityEnd;
    }

    /**
     * 
     * @param effectivityStart
     *     The effectivityStart
     */
    public void setEffectivityStart(Date effectivityStart) {
        this.effectivityStart = effectivityStart;
    }

    /**
     * 
     * @param expiration
     *     The expiration
     */
    public void setExpiration(Date expiration) {
        this.expiration = expiration;
    }

    /**
     * 
     * @param heading
     *     The heading
     */
    public void setHeading(String heading) {
        this.heading = heading;
    }

    /**
     * 
     * @param headingBgColor
     *     The headingBgColor
     */
    public void setHeadingBgColor(String headingBgColor) {
        this.headingBgColor = headingBgColor;
    }

    /**
     * 
     * @param headingColor
     *     The headingColor
     */
    public void setHeadingColor(String headingColor) {
        this.headingColor = headingColor;
    }

    /**
     * 
     * @param image1bg
     *     The image1bg
     */
    public void setImage1bg(String image1bg) {
        this.image1bg = image1bg;
    }

    /**
     * 
     * @param imageUrl
     *     The imageUrl
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * 
     * @param label
     *     The label
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * 
     * @param layoutId
     *     The layoutId
     */
    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * 
     * @param memberId
     *     The memberId
     */
    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    /**
     * 
     * @param name
     *     The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 
     * @param originalImageUrl
     *     The originalImageUrl
     */
    public void setOriginalImageUrl(String originalImageUrl) {
        this.originalImageUrl = originalImageUrl;
    }

    /**
     * 
     * @param punchDetail
     *     The punchDetail
     */
    public void setPunchDetail(List<Punch> punchDetail) {
        this.punchDetail = punchDetail;
    }

    /**
     * 
     * @param punchcardType
     *     The punchcardType
     */
    public void setPunchcardType(PunchcardType punchcardType) {
        this.punchcardType = punchcardType;
    }

    /**
     * 
     * @param punches
     *     The punches
     */
    public void setPunches(Object punches) {
        this.punches = punches;
    }

    /**
     * 
     * @param requiredPunches
     *     The requiredPunches
     */
    public void setRequiredPunches(int requiredPunches) {
        this.requiredPunches = requiredPunches;
    }

    /**
     * 
     * @param startDate
     *     The startDate
     */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    /**
     * 
     * @param status
     *     The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * 
     * @param subheading
     *     The subheading
     */
    public void setSubheading(String subheading) {
        this.subheading = subheading;
    }

    /**
     * 
     * @param subject
     *     The subject
     */
    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * 
     * @param thumbImageUrl
     *     The thumbImageUrl
     */
    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }

    /**
     * Stores the given list as it is, null included. Later changes the caller makes to that list
     * show through this instance.
     */
    public void setTransactions(List<Transaction> transactions) {
        this.transactions = transactions;
    }

    /**
     * 
     * @param usageEndDate
     *     The usageEndDate
     */
    public void setUsageEndDate(Date usageEndDate) {
        this.usageEndDate = usageEndDate;
    }

    /**
     * 
     * @param usageSchedule
     *     The usageSchedule
     */
    public void setUsageSchedule(Date usageSchedule) {
        this.usageSchedule = usageSchedule;
    }

    /**
     * 
     * @param usageStartDate
     *     The usageStartDate
     */
    public void setUsageStartDate(Date usageStartDate) {
        this.usageStartDate = usageStartDate;
    }

}
