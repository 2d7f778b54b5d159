/*
 * Mirrors one placed order as JSON describes it, so Gson can fill every field through its @Expose
 * and @SerializedName mappings. It carries the vendor, handoff and timing details, the product
 * lines, and the money breakdown of subtotal, discounts, fees, taxes, tip and total. Nothing here
 * computes or checks these values. Getters and setters only read and replace single fields, so the
 * object holds exactly what was parsed or set last.
 */
package com.nornelia.android.olo.core.order.model;

import com.nornelia.android.olo.core.basket.model.BasketCustomField;
import com.nornelia.android.olo.core.basket.model.Discount;
import com.nornelia.android.olo.core.basket.model.Tax;
import com.nornelia.android.olo.core.restaurant.model.ContextualPricing;
import com.nornelia.android.olo.core.user.model.DeliveryAddress;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;

public class OrderStatus {
    /**
     * No annotation ties this field to ArrivalStatuses, so it holds whatever string the JSON
     * sends, including values outside those constants.
     */
    @Expose
    @SerializedName("arrivalstatus")
    private String arrivalStatus;
    /**
     * The single id and the billingAccountIds list are separate fields, and setting one leaves the
     * other unchanged.
     */
    @Expose
    @SerializedName("billingaccountid")
    private String billingAccountId;
    @Expose
    @SerializedName("billingaccountids")
    private List<String> billingAccountIds;
    /**
     * ContextualPricing, BasketCustomField, DeliveryAddress, Discount and Tax are nested objects
     * that Gson fills through their own field mappings.
     */
    @Expose
    @SerializedName("contextualpricing")
    private ContextualPricing contextualPricing;
    @Expose
    @SerializedName("customfields")
    private List<BasketCustomField> customFields;
    @Expose
    @SerializedName("customerhandoffcharge")
    private Double customerHandoffCharge;
    @Expose
    @SerializedName("deliveryaddress")
    private DeliveryAddress deliveryAddress;
    @Expose
    @SerializedName("deliverymode")
    private String deliveryMode;
    /**
     * discount is one amount while discounts is a list of entries; both are kept as received, and
     * neither is derived from the other.
     */
    @Expose
    private Double discount;
    @Expose
    private List<Discount> discounts;
    @Expose
    private List<OrderFee> fees;
    @Expose
    @SerializedName("hasolopass")
    private Boolean hasOloPass;
    @Expose
    private String id;
    /**
     * A boxed Boolean is null when the key is absent, so if (getIsEditable()) throws
     * NullPointerException then; Boolean.TRUE.equals(getIsEditable()) treats null as false.
     */
    @Expose
    @SerializedName("iseditable")
    private Boolean isEditable;
    @Expose
    private String mode;
    @Expose
    @SerializedName("oloid")
    private String oloId;
    @Expose
    @SerializedName("orderref")
    private String orderRef;
    @Expose
    @SerializedName("posreferenceresponse")
    private String posReferenceResponse;
    @Expose
    private List<OrderProduct> products;
    /**
     * readyTime and timePlaced are parsed by the Date handling set on the Gson instance, so date
     * text in another format makes parsing fail.
     */
    @Expose
    @SerializedName("readytime")
    private Date readyTime;
    @Expose
    @SerializedName("salestax")
    private Double salesTax;
    @Expose
    private String status;
    /**
     * Money amounts are kept as received; total is never recomputed from subtotal, salesTax,
     * totalFees, tip or discount, so changing one through its setter leaves the rest as they were.
     */
    @Expose
    private Double subtotal;
    @Expose
    private List<Tax> taxes;
    @Expose
    @SerializedName("timemode")
    private String timeMode;
    @Expose
    @SerializedName("timeplaced")
    private Date timePlaced;
    @Expose
    private Double tip;
    @Expose
    private Double total;
    @Expose
    @SerializedName("totalfees")
    private Double totalFees;
    /**
     * Uses the same OrderProduct type as products but is a separate list, and nothing here moves
     * items between the two.
     */
    @Expose
    @SerializedName("unavailableproducts")
    private List<OrderProduct> unavailableProducts;
    @Expose
    @SerializedName("vendorextref")
    private String vendorExtRef;
    /**
     * A BigInteger keeps large numeric vendor ids exact, while the order's own id is a String.
     */
    @Expose
    @SerializedName("vendorid")
    private BigInteger vendorId;
    @Expose
    @SerializedName("vendorname")
    private String vendorName;

    /**
     * Getters return the stored references, not copies, so changing a returned list or Date
     * changes this object too.
     */
    public String getArrivalStatus() { return this.arrivalStatus; }
    public String getBillingAccountId() { return this.billingAccountId; }
    public List<String> getBillingAccountIds() { return this.billingAccountIds; }
    public ContextualPricing getContextualPricing() { return this.contextualPricing; }
    public List<BasketCustomField> getCustomFields() { return this.customFields; }
    public Double getCustomerHandoffCharge() { return this.customerHandoffCharge; }
    public DeliveryAddress getDeliveryAddress() { return this.deliveryAddress; }
    public String getDeliveryMode() { return this.deliveryMode; }
    public Double getDiscount() { return this.discount; }
    public List<Discount> getDiscounts() { return this.discounts; }
    public List<OrderFee> getFees() { return this.fees; }
    /**
     * Deprecation only warns callers at compile time; the hasolopass and mode fields stay exposed,
     * so Gson still reads and writes them.
     */
    @Deprecated
    public Boolean getHasOloPass() { return this.hasOloPass; }
    public String getId() { return this.id; }
    public Boolean getIsEditable() { return this.isEditable; }
    @Deprecated
    public String getMode() { return this.mode; }
    public String getOloId() { return this.oloId; }
    public String getOrderRef() { return this.orderRef; }
    public String getPosReferenceResponse() { return this.posReferenceResponse; }
    public List<OrderProduct> getProducts() { return this.products; }
    public Date getReadyTime() { return this.readyTime; }
    public Double getSalesTax() { return this.salesTax; }
    public String getStatus() { return this.status; }
    public Double getSubtotal() { return this.subtotal; }
    public List<Tax> getTaxes() { return this.taxes; }
    public String getTimeMode() { return this.timeMode; }
    public Date getTimePlaced() { return this.timePlaced; }
    public Double getTip() { return this.tip; }
    public Double getTotal() { return this.total; }
    public Double getTotalFees() { return this.totalFees; }
    public List<OrderProduct> getUnavailableProducts() { return this.unavailableProducts; }
    public String getVendorExtRef() { return this.vendorExtRef; }
    public BigInteger getVendorId() { return this.vendorId; }
    public String getVendorName() { return this.vendorName; }

    /**
     * Setters assign without checks and accept null, which reads back as null; Gson leaves null
     * fields out when serializing unless serializeNulls is set.
     */
    public void setArrivalStatus(String arrivalStatus) { this.arrivalStatus = arrivalStatus; }
    public void setBillingAccountId(String billingAccountId) { this.billingAccountId = billingAccountId; }
    public void setBillingAccountIds(List<String> billingAccountIds) { this.billingAccountIds = billingAccountIds; }
    public void setContextualPricing(ContextualPricing contextualPricing) { this.contextualPricing = contextualPricing; }
    public void setCustomFields(List<BasketCustomField> customFields) { this.customFields = customFields; }
    public void setCustomerHandoffCharge(Double customerHandoffCharge) { this.customerHandoffCharge = customerHandoffCharge; }
    public void setDeliveryAddress(DeliveryAddress deliveryAddress) { this.deliveryAddress = deliveryAddress; }
    public void setDeliveryMode(String deliveryMode) { this.deliveryMode = deliveryMode; }
    public void setDiscount(Double discount) { this.discount = discount; }
    public void setDiscounts(List<Discount> discounts) { this.discounts = discounts; }
    public void setFees(List<OrderFee> fees) { this.fees = fees; }
    @Deprecated
    public void setHasOloPass(Boolean hasOloPass) { this.hasOloPass = hasOloPass; }
    public void setId(String id) { this.id = id; }
    public void setIsEditable(Boolean isEditable) { this.isEditable = isEditable; }
    @Deprecated
    public void setMode(String mode) { this.mode = mode; }
    public void setOloId(String oloId) { this.oloId = oloId; }
    public void setOrderRef(String orderRef) { this.orderRef = orderRef; }
    public void setPosReferenceResponse(String posReferenceResponse) { this.posReferenceResponse = posReferenceResponse; }
    public void setProducts(List<OrderProduct> products) { this.products = products; }
    public void setReadyTime(Date readyTime) { this.readyTime = readyTime; }
    public void setSalesTax(Double salesTax) { this.salesTax = salesTax; }
    public void setStatus(String status) { this.status = status; }
    public void setSubtotal(Double subtotal) { this.subtotal = subtotal; }
    public void setTaxes(List<Tax> taxes) { this.taxes = taxes; }
    public void setTimeMode(String timeMode) { this.timeMode = timeMode; }
    public void setTimePlaced(Date timePlaced) { this.timePlaced = timePlaced; }
    public void setTip(Double tip) { this.tip = tip; }
    public void setTotal(Double total) { this.total = total; }
    public void setTotalFees(Double totalFees) { this.totalFees = totalFees; }
    public void setUnavailableProducts(List<OrderProduct> unavailableProducts) { this.unavailableProducts = unavailableProducts; }
    public void setVendorExtRef(String vendorExtRef) { this.vendorExtRef = vendorExtRef; }
    public void setVendorId(BigInteger vendorId) { this.vendorId = vendorId; }
    public void setVendorName(String vendorName) { this.vendorName = vendorName; }
}
