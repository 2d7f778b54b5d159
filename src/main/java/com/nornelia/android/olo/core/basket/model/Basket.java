package com.nornelia.android.olo.core.basket.model;

import com.nornelia.android.olo.core.basket.model.loyalty.LoyaltyReward;
import com.nornelia.android.olo.core.restaurant.model.ContextualPricing;
import com.nornelia.android.olo.core.user.model.DeliveryAddress;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;

/**
 * Basket state as read from a Gson response. Every field is boxed, so any property absent from the
 * JSON stays null, and unboxing it, for example comparing getTotal() with a double, throws
 * NullPointerException. Getters return the stored objects themselves, so changes to a returned
 * list alter this basket.
 */
public class Basket {

    @SerializedName("allowstip")
    @Expose
    private Boolean allowsTip;

    @SerializedName("appliedrewards")
    @Expose
    private List<LoyaltyReward> appliedRewards;

    @SerializedName("contactnumber")
    @Expose
    private String contactNumber;

    @SerializedName("contextualpricing")
    @Expose
    private ContextualPricing contextualPricing;

    /**
     * Coupon applied to the order
     */
    @Expose
    private BasketCoupon coupon;

    /**
     * Value of discount given by coupon
     */
    @SerializedName("coupondiscount")
    @Expose
    private Double couponDiscount;

    /**
     * Each entry carries its own required flag and validation regex; nothing in this class
     * enforces them.
     */
    @SerializedName("customfields")
    @Expose
    private List<BasketCustomField> customFields;

    /**
     * Contactless customer handoff charge
     */
    @SerializedName("customerhandoffcharge")
    @Expose
    private Double customerHandoffCharge;

    @SerializedName("deliveryaddress")
    @Expose
    private DeliveryAddress deliveryAddress;

    /**
     * Plain string; any value the server sends is kept as is.
     */
    @SerializedName("deliverymode")
    @Expose
    private String deliveryMode;

    /**
     * Value of discount given by promotions, comp codes, etc.
     */
    @Expose
    private Double discount;

    /**
     * Per-item breakdown. The discount total above is a separate field, and nothing here keeps the
     * two in agreement.
     */
    @Expose
    private List<Discount> discounts;

    /**
     * Date fields are parsed by the Gson instance's date handling. An unparseable value makes Gson
     * throw for the whole basket instead of leaving this field null.
     */
    @SerializedName("earliestreadytime")
    @Expose
    private Date earliestReadyTime;

    /**
     * Listed separately from totalFees; the total is taken from the server, not summed from this
     * list.
     */
    @Expose
    private List<BasketFee> fees;

    /**
     * Unique id of basket
     */
    @Expose
    private String id;

    /**
     * The field name starts with "is", so the accessors are getIsUpsellEnabled and
     * setIsUpsellEnabled.
     */
    @SerializedName("isupsellenabled")
    @Expose
    private Boolean isUpsellEnabled;

    /**
     * Estimated fulfillment delay in minutes
     */
    @SerializedName("leadtimeestimateminutes")
    @Expose
    private Integer leadTimeEstimateMinutes;

    /**
     * User mode: guest, user, employee
     */
    @Expose
    private String mode;
    /**
     * Each entry can be turned back into an add request with
     * BasketProduct.convertToNewBasketProduct.
     */
    @Expose
    private List<BasketProduct> products;

    /**
     * Value of all sales tax including delivery fee tax
     */
    @SerializedName("salestax")
    @Expose
    private Double salesTax;

    /**
     * Value of the base menu items before modifiers and quantity
     */
    @Expose
    private Double subtotal;

    /**
     * Suggested tip amount
     */
    @SerializedName("suggestedtipamount")
    @Expose
    private Float suggestedTipAmount;

    /**
     * Suggested tip percentage
     */
    @SerializedName("suggestedtippercentage")
    @Expose
    private Float suggestedTipPercentage;

    /**
     * Kept apart from salesTax; neither is computed from the other here.
     */
    @Expose
    private List<Tax> taxes;

    /**
     * Type of time chosen: asap, wanted
     */
    @SerializedName("timemode")
    @Expose
    private String timeMode;

    /**
     * Valid when timeMode is "asap" or "wanted"
     */
    @SerializedName("timewanted")
    @Expose
    private Date timeWanted;

    /**
     * Value of custom tip amount, if applicable
     */
    @Expose
    private Double tip;

    /**
     * Order total
     */
    @Expose
    private Double total;

    /**
     * Money amounts in this class are Double, and the suggested tip values are Float, so sums
     * built from them carry binary rounding. For example, 0.1 + 0.2 gives 0.30000000000000004, so
     * round before display or comparison.
     */
    @SerializedName("totalfees")
    @Expose
    private Double totalFees;

    @SerializedName("validationmessages")
    @Expose
    private List<ValidationMessage> validationMessages;

    /**
     * BigInteger keeps ids beyond the long range intact.
     */
    @SerializedName("vendorid")
    @Expose
    private BigInteger vendorId;

    /**
     * Three states: true, false, or null when absent. Boolean.TRUE.equals(getVendorOnline())
     * avoids unboxing a null.
     */
    @SerializedName("vendoronline")
    @Expose
    private Boolean vendorOnline;

    /**
     * Did upsell take place
     */
    @SerializedName("wasupsold")
    @Expose
    private Boolean wasUpsold;

    /**
     * Can the user offer a tip or not
     *
     * @return Boolean
     */
    public Boolean getAllowsTip() {
        return allowsTip;
    }

    /**
     * Applied rewards
     *
     * @return List<LoyaltyReward>
     */
    public List<LoyaltyReward> getAppliedRewards() {
        return appliedRewards;
    }

    /**
     * @return String
     */
    public String getContactNumber() {
        return contactNumber;
    }

    /**
     * @return ContextualPricing
     */
    public ContextualPricing getContextualPricing() {
        return contextualPricing;
    }

    /**
     * Coupon applied to the order.
     *
     * @return BasketCoupon
     */
    public BasketCoupon getCoupon() {
        return coupon;
    }

    /**
     * Value of discount given by coupon
     *
     * @return Double
     */
    public Double getCouponDiscount() {
        return couponDiscount;
    }

    /**
     * @return List<BasketCustomField>
     */
    public List<BasketCustomField> getCustomFields() {
        return customFields;
    }

    /**
     * @return Double
     */
    public Double getCustomerHandoffCharge() {
        return customerHandoffCharge;
    }

    /**
     * Delivery address
     *
     * @return DeliveryAddress
     */
    public DeliveryAddress getDeliveryAddress() {
        return deliveryAddress;
    }

    /**
     * Delivery mode: delivery or pickup
     *
     * @return String
     */
    public String getDeliveryMode() {
        return deliveryMode;
    }

    /**
     * Value of discount given by promotions, comp codes, etc.
     *
     * @return Double
     */
    public Double getDiscount() {
        return discount;
    }

    /**
     * @return List<Discount>
     */
    public List<Discount> getDiscounts() {
        return discounts;
    }

    /**
     * Earliest basket ready time
     *
     * @return Date
     */
    public Date getEarliestReadyTime() {
        return earliestReadyTime;
    }

    /**
     * @return List<BasketFee>
     */
    public List<BasketFee> getFees() {
        return fees;
    }

    /**
     * Unique id of basket
     *
     * @return String
     */
    public String getId() {
        return id;
    }

    /**
     * Is upsell enabled or not
     *
     * @return Boolean
     */
    public Boolean getIsUpsellEnabled() {
        return isUpsellEnabled;
    }

    /**
     * @return Integer
     */
    public Integer getLeadTimeEstimateMinutes() {
        return leadTimeEstimateMinutes;
    }

    /**
     * @return String
     */
    public String getMode() {
        return mode;
    }

    /**
     * @return List<BasketProduct>
     */
    public List<BasketProduct> getProducts() {
        // Null when the response has no products key; callers must check before iterating.
        return products;
    }

    /**
     * @return Double
     */
    public Double getSalesTax() {
        return salesTax;
    }

    /**
     * @return Double
     */
    public Double getSubtotal() {
        return subtotal;
    }

    /**
     * @return Float
     */
    public Float getSuggestedTipAmount() {
        return suggestedTipAmount;
    }

    /**
     * @return Float
     */
    public Float getSuggestedTipPercentage() {
        return suggestedTipPercentage;
    }

    /**
     * @return List<Tax>
     */
    public List<Tax> getTaxes() {
        return taxes;
    }

    /**
     * Type of time chosen: asap, wanted
     *
     * @return String
     */
    public String getTimeMode() {
        return timeMode;
    }

    /**
     * Time wanted
     *
     * @return Date
     */
    public Date getTimeWanted() {
        return timeWanted;
    }

    /**
     * @return Double
     */
    public Double getTip() {
        return tip;
    }

    /**
     * @return Double
     */
    public Double getTotal() {
        return total;
    }

    /**
     * @return Double
     */
    public Double getTotalFees() {
        return totalFees;
    }

    /**
     * @return List<ValidationMessage>
     */
    public List<ValidationMessage> getValidationMessages() {
        return validationMessages;
    }

    /**
     * @return BigInteger
     */
    public BigInteger getVendorId() {
        return vendorId;
    }

    /**
     * @return Boolean
     */
    public Boolean getVendorOnline() {
        return vendorOnline;
    }

    /**
     * @return Boolean
     */
    public Boolean getWasUpsold() {
        return wasUpsold;
    }

    /**
     * Can the user offer a tip or not
     *
     * @param allowsTip Boolean
     */
    public void setAllowsTip(Boolean allowsTip) {
        this.allowsTip = allowsTip;
    }

    /**
     * Applied rewards
     *
     * @param appliedRewards List<LoyaltyReward>
     */
    public void setAppliedRewards(List<LoyaltyReward> appliedRewards) {
        this.appliedRewards = appliedRewards;
    }

    /**
     * @param contactNumber String
     */
    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    /**
     * @param contextualPricing ContextualPricing
     */
    public void setContextualPricing(ContextualPricing contextualPricing) {
        this.contextualPricing = contextualPricing;
    }

    /**
     * Coupon applied to the order.
     *
     * @param coupon BasketCoupon
     */
    public void setCoupon(BasketCoupon coupon) {
        this.coupon = coupon;
    }

    /**
     * Value of discount given by coupon
     *
     * @param couponDiscount Double
     */
    public void setCouponDiscount(Double couponDiscount) {
        this.couponDiscount = couponDiscount;
    }

    /**
     * @param customFields List<BasketCustomField>
     */
    public void setCustomFields(List<BasketCustomField> customFields) {
        this.customFields = customFields;
    }

    /**
     * @param customerHandoffCharge Double
     */
    public void setCustomerHandoffCharge(Double customerHandoffCharge) {
        this.customerHandoffCharge = customerHandoffCharge;
    }

    /**
     * Delivery address
     *
     * @param deliveryAddress DeliveryAddress
     */
    public void setDeliveryAddress(DeliveryAddress deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    /**
     * Delivery mode: delivery or pickup
     *
     * @param deliveryMode String
     */
    public void setDeliveryMode(String deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    /**
     * Value of discount given by promotions, comp codes, etc.
     *
     * @param discount Double
     */
    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    /**
     * @param discounts List<Discount>
     */
    public void setDiscounts(List<Discount> discounts) {
        this.discounts = discounts;
    }

    /**
     * Earliest basket ready time
     *
     * @param earliestReadyTime Date
     */
    public void setEarliestReadyTime(Date earliestReadyTime) {
        this.earliestReadyTime = earliestReadyTime;
    }

    /**
     * @param fees List<BasketFee>
     */
    public void setFees(List<BasketFee> fees) {
        this.fees = fees;
    }

    /**
     * Unique id of basket
     *
     * @param id String
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Is upsell enabled or not
     *
     * @param isUpsellEnabled Boolean
     */
    public void setIsUpsellEnabled(Boolean isUpsellEnabled) {
        this.isUpsellEnabled = isUpsellEnabled;
    }

    /**
     * @param leadTimeEstimateMinutes Integer
     */
    public void setLeadTimeEstimateMinutes(Integer leadTimeEstimateMinutes) {
        this.leadTimeEstimateMinutes = leadTimeEstimateMinutes;
    }

    /**
     * @param mode String
     */
    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * @param products List<BasketProduct>
     */
    public void setProducts(List<BasketProduct> products) {
        this.products = products;
    }

    /**
     * @param salesTax Double
     */
    public void setSalesTax(Double salesTax) {
        this.salesTax = salesTax;
    }

    /**
     * @param subtotal Double
     */
    public void setSubtotal(Double subtotal) {
        this.subtotal = subtotal;
    }

    /**
     * @param suggestedTipAmount Float
     */
    public void setSuggestedTipAmount(Float suggestedTipAmount) {
        this.suggestedTipAmount = suggestedTipAmount;
    }

    /**
     * @param suggestedTipPercentage Float
     */
    public void setSuggestedTipPercentage(Float suggestedTipPercentage) {
        this.suggestedTipPercentage = suggestedTipPercentage;
    }

    /**
     * @param taxes List<Tax>
     */
    public void setTaxes(List<Tax> taxes) {
        this.taxes = taxes;
    }

    /**
     * Type of time chosen: asap, wanted
     *
     * @param timeMode String
     */
    public void setTimeMode(String timeMode) {
        this.timeMode = timeMode;
    }

    /**
     * Time wanted
     *
     * @param timeWanted Date
     */
    public void setTimeWanted(Date timeWanted) {
        this.timeWanted = timeWanted;
    }

    /**
     * @param tip Double
     */
    public void setTip(Double tip) {
        this.tip = tip;
    }

    /**
     * @param total Double
     */
    public void setTotal(Double total) {
        this.total = total;
    }

    /**
     * @param totalFees Double
     */
    public void setTotalFees(Double totalFees) {
        this.totalFees = totalFees;
    }

    /**
     * @param validationMessages List<ValidationMessage>
     */
    public void setValidationMessages(List<ValidationMessage> validationMessages) {
        this.validationMessages = validationMessages;
    }

    /**
     * @param vendorId BigInteger
     */
    public void setVendorId(BigInteger vendorId) {
        this.vendorId = vendorId;
    }

    /**
     * @param vendorOnline Boolean
     */
    public void setVendorOnline(Boolean vendorOnline) {
        this.vendorOnline = vendorOnline;
    }

    /**
     * @param wasUpsold Boolean
     */
    public void setWasUpsold(Boolean wasUpsold) {
        this.wasUpsold = wasUpsold;
    }
}
