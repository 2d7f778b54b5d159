/*
 * Holds one restaurant record that Gson reads from and writes to JSON. Every field carries
 * @Expose, so a Gson built with excludeFieldsWithoutExposeAnnotation handles all of them. Where
 * the JSON key differs from the Java name, @SerializedName supplies the key. Nested objects and
 * lists become ContextualPricing, DeliveryFeeTier, RestaurantCustomField, RestaurantCustomLabel,
 * Metadatum and RestaurantCalendar instances in the same reflective pass. Each method only reads
 * or writes one field, so there is no derived state and no required call order. Every field is a
 * reference type, so each stays null until JSON or a setter supplies it.
 */
package com.nornelia.android.olo.core.restaurant.model;

import com.nornelia.android.olo.core.Metadatum;
import com.nornelia.android.olo.core.restaurant.model.calendar.RestaurantCalendar;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;
import java.util.List;

/**
 * No constructor is declared, so Gson and callers both use the implicit no-argument one, and every
 * field starts as null.
 */
public class Restaurant {

    /**
     * Gson matches JSON keys exactly, including case. A payload spelling this key in camel case
     * would leave the field null rather than filled.
     */
    @SerializedName("acceptsordersbeforeopening")
    @Expose
    private Boolean acceptsOrdersBeforeOpening;

    @SerializedName("acceptsordersuntilclosing")
    @Expose
    private Boolean acceptsOrdersUntilClosing;

    /**
     * Like every Boolean here, this has three states: true, false, or null when the key is
     * missing. A caller testing it with if (getAdvanceOnly()) throws a NullPointerException on
     * null, while Boolean.TRUE.equals(...) treats null as false.
     */
    @SerializedName("advanceonly")
    @Expose
    private Boolean advanceOnly;

    /**
     * Gson reads this as a whole number. A fractional JSON value such as 2.5 makes parsing fail
     * with a JsonSyntaxException rather than being rounded to 2.
     */
    @SerializedName("advanceorderdays")
    @Expose
    private Integer advanceOrderDays;

    @SerializedName("allowhandoffchoiceatmanualfire")
    @Expose
    private Boolean allowHandoffChoiceAtManualfire;

    @Expose
    private List<String> attributes;

    @SerializedName("availabilitymessage")
    @Expose
    private String availabilityMessage;

    @Expose
    private String brand;

    /**
     * canDeliver and canPickup are separate flags. Neither implies the other, and both can be null
     * at the same time.
     */
    @SerializedName("candeliver")
    @Expose
    private Boolean canDeliver;

    @SerializedName("canpickup")
    @Expose
    private Boolean canPickup;

    @Expose
    private String city;

    /**
     * A nested JSON object parsed into ContextualPricing. When the key is absent the field stays
     * null, so callers must check before reading into it.
     */
    @SerializedName("contextualpricing")
    @Expose
    private ContextualPricing contextualPricing;

    @Expose
    private String country;

    @SerializedName("crossstreet")
    @Expose
    private String crossStreet;

    /**
     * An absent key leaves this list null, while an empty JSON array gives an empty list. Code
     * that iterates it has to handle both cases.
     */
    @SerializedName("customfields")
    @Expose
    private List<RestaurantCustomField> customFields;

    @SerializedName("customerfacingmessage")
    @Expose
    private String customerFacingMessage;

    /**
     * Kept as raw text; this class does not parse or interpret the area.
     */
    @SerializedName("deliveryarea")
    @Expose
    private String deliveryArea;

    /**
     * A single flat fee stored next to deliveryFeeTiers. This class neither chooses between the
     * two nor computes any fee from them.
     */
    @SerializedName("deliveryfee")
    @Expose
    private Double deliveryFee;

    @SerializedName("deliveryfeetiers")
    @Expose
    private List<DeliveryFeeTier> deliveryFeeTiers;

    /**
     * Read from the JSON key "distance" as received. Nothing here computes it from latitude and
     * longitude, so it is null when the payload omits it.
     */
    @Expose
    private Double distance;

    @SerializedName("extref")
    @Expose
    private String extRef;

    @SerializedName("hasolopass")
    @Expose
    private Boolean hasOloPass;

    /**
     * A BigInteger can hold an id above Long.MAX_VALUE (9223372036854775807) without overflow.
     * Compare ids with equals, because == tests object identity.
     */
    @Expose
    private BigInteger id;

    /**
     * isAvailable and isCurrentlyOpen keep the values they had at parse time. Nothing here
     * refreshes them; they change only through setIsAvailable or setIsCurrentlyOpen.
     */
    @SerializedName("isavailable")
    @Expose
    private Boolean isAvailable;

    @SerializedName("iscurrentlyopen")
    @Expose
    private Boolean isCurrentlyOpen;

    /**
     * Each element is a RestaurantCustomLabel, whose content comes from its KeyValueItem
     * superclass.
     */
    @Expose
    private List<RestaurantCustomLabel> labels;

    /**
     * latitude and longitude are independent Doubles, so one can be null while the other is set.
     * Code placing the restaurant needs to check both.
     */
    @Expose
    private Double latitude;
    @Expose
    private Double longitude;

    @SerializedName("maximumpayinstoreorder")
    @Expose
    private Double maximumPayInStoreOrder;

    /**
     * Filled from the JSON key "metadata". No lookup by key is offered here, so callers scan the
     * list themselves.
     */
    @Expose
    private List<Metadatum> metadata;

    /**
     * minimumDeliveryOrder and minimumPickupOrder are separate stored limits. No method here
     * compares either one against an order total.
     */
    @SerializedName("minimumdeliveryorder")
    @Expose
    private Double minimumDeliveryOrder;

    @SerializedName("minimumpickuporder")
    @Expose
    private Double minimumPickupOrder;

    @SerializedName("mobileurl")
    @Expose
    private String mobileUrl;

    @Expose
    private String name;

    /**
     * Stored independently of supportsProductRecipientNames. Nothing keeps this label and that
     * flag consistent with each other.
     */
    @SerializedName("productrecipientnamelabel")
    @Expose
    private String productRecipientNameLabel;

    @SerializedName("requiresphonenumber")
    @Expose
    private Boolean requiresPhoneNumber;

    @SerializedName("calendars")
    @Expose
    private List<RestaurantCalendar> restaurantCalendars;

    @SerializedName("showcalories")
    @Expose
    private Boolean showCalories;

    @Expose
    private String slug;

    /**
     * The limit is only stored. No method here trims or checks any text against it, and null means
     * the JSON gave no limit.
     */
    @SerializedName("specialinstructionsmaxlength")
    @Expose
    private Integer specialInstructionsMaxLength;

    @Expose
    private String state;

    /**
     * storeName and name are two separate strings. Neither getter falls back to the other when its
     * own value is null.
     */
    @SerializedName("storename")
    @Expose
    private String storeName;

    @SerializedName("streetaddress")
    @Expose
    private String streetAddress;

    /**
     * Held as a Float, which keeps about seven significant decimal digits. No scaling is applied,
     * so the number from the JSON is returned unchanged.
     */
    @SerializedName("suggestedtippercentage")
    @Expose
    private Float suggestedTipPercentage;

    /**
     * Modes stay as plain strings with no enum mapping. An unrecognised value from the JSON is
     * kept rather than rejected.
     */
    @SerializedName("supportedarrivalmessagehandoffmodes")
    @Expose
    private List<String> supportedArrivalMessageHandOffModes;

    /**
     * This is one String, unlike the list-valued supportedCountries and supportedTimeModes.
     * Splitting it into separate card types is left to callers.
     */
    @SerializedName("supportedcardtypes")
    @Expose
    private String supportedCardTypes;

    @SerializedName("supportedcountries")
    @Expose
    private List<String> supportedCountries;

    @SerializedName("supportedtimemodes")
    @Expose
    private List<String> supportedTimeModes;

    /**
     * The flags from here through supportsTip are each read as they arrive, and none is derived
     * from another. For example, supportsCurbside may be true while canPickup is false or null.
     */
    @SerializedName("supportsbaskettransfers")
    @Expose
    private Boolean supportsBasketTransfers;

    @SerializedName("supportscoupons")
    @Expose
    private Boolean supportsCoupons;

    @SerializedName("supportscurbside")
    @Expose
    private Boolean supportsCurbside;

    @SerializedName("supportsdinein")
    @Expose
    private Boolean supportsDineIn;

    @SerializedName("supportsdispatch")
    @Expose
    private Boolean supportsDispatch;

    @SerializedName("supportsdrivethru")
    @Expose
    private Boolean supportsDriveThru;

    @SerializedName("supportsfeedback")
    @Expose
    private Boolean supportsFeedback;

    @SerializedName("supportsgrouporders")
    @Expose
    private Boolean supportsGroupOrders;

    @SerializedName("supportsguestordering")
    @Expose
    private Boolean supportsGuestOrdering;

    @SerializedName("supportsloyalty")
    @Expose
    private Boolean supportsLoyalty;

    /**
     * Stored separately from allowHandoffChoiceAtManualfire. Setting this to false does not force
     * that flag to false.
     */
    @SerializedName("supportsmanualfire")
    @Expose
    private Boolean supportsManualFire;

    @SerializedName("supportsnationalmenu")
    @Expose
    private Boolean supportsNationalMenu;

    @SerializedName("supportsonlineordering")
    @Expose
    private Boolean supportsOnlineOrdering;

    @SerializedName("supportsproductrecipientnames")
    @Expose
    private Boolean supportsProductRecipientNames;

    @SerializedName("supportsspecialinstructions")
    @Expose
    private Boolean supportsSpecialInstructions;

    @SerializedName("supportssplitpayments")
    @Expose
    private Boolean supportsSplitPayments;

    @SerializedName("supportstip")
    @Expose
    private Boolean supportsTip;

    @Expose
    private String telephone;

    /**
     * url and mobileUrl are kept as unvalidated strings; no URL parsing happens here.
     */
    @Expose
    private String url;

    /**
     * A Float, so a non-whole value such as 5.5 survives parsing where an Integer field would
     * fail. The class never applies this offset to any time value.
     */
    @SerializedName("utcoffset")
    @Expose
    private Float utcOffset;

    /**
     * Kept as a String, so a code with leading zeros such as 02134 keeps them, which a numeric
     * type would drop.
     */
    @Expose
    private String zip;


    /**
     * 
     * @return
     *     The acceptsOrdersBeforeOpening
     */
    public Boolean getAcceptsOrdersBeforeOpening() {
        return acceptsOrdersBeforeOpening;
    }

    /**
     * 
     * @return
     *     The acceptsOrdersUntilClosing
     */
    public Boolean getAcceptsOrdersUntilClosing() {
        return acceptsOrdersUntilClosing;
    }

    /**
     * 
     * @return
     *     The advanceOnly
     */
    public Boolean getAdvanceOnly() {
        return advanceOnly;
    }

    /**
     * 
     * @return
     *     The advanceOrderDays
     */
    public Integer getAdvanceOrderDays() {
        return advanceOrderDays;
    }

    /**
     * 
     * @return
     *     The allowHandoffChoiceAtManualfire
     */
    public Boolean getAllowHandoffChoiceAtManualfire() {
        return allowHandoffChoiceAtManualfire;
    }

    /**
     * 
     * @return
     *     The attributes
     */
    public List<String> getAttributes() {
        // Returns the stored list itself, not a copy. Adding to or removing from the result
        // changes this object.
        return attributes;
    }

    /**
     * 
     * @return
     *     The availabilityMessage
     */
    public String getAvailabilityMessage() {
        return availabilityMessage;
    }

    /**
     * 
     * @return
     *     The brand
     */
    public String getBrand() {
        return brand;
    }

    /**
     * 
     * @return
     *     The canDeliver
     */
    public Boolean getCanDeliver() {
        return canDeliver;
    }

    /**
     * 
     * @return
     *     The canPickup
     */
    public Boolean getCanPickup() {
        return canPickup;
    }

    /**
     * 
     * @return
     *     The city
     */
    public String getCity() {
        return city;
    }

    /**
     * 
     * @return
     *     The contextualPricing
     */
    public ContextualPricing getContextualPricing() {
        return contextualPricing;
    }

    /**
     * 
     * @return
     *     The country
     */
    public String getCountry() {
        return country;
    }

    /**
     * 
     * @return
     *     The crossStreet
     */
    public String getCrossStreet() {
        return crossStreet;
    }

    /**
     * 
     * @return
     *     The customFields
     */
    public List<RestaurantCustomField> getCustomFields() {
        return customFields;
    }

    /**
     * 
     * @return
     *     The customerFacingMessage
     */
    public String getCustomerFacingMessage() {
        return customerFacingMessage;
    }

    /**
     * 
     * @return
     *     The deliveryArea
     */
    public String getDeliveryArea() {
        return deliveryArea;
    }

    /**
     * 
     * @return
     *     The deliveryFee
     */
    public Double getDeliveryFee() {
        // May return null when the JSON had no fee. Unboxing the result straight into a double
        // would then throw.
        return deliveryFee;
    }

    /**
     * 
     * @return
     *     The deliveryFeeTiers
     */
    public List<DeliveryFeeTier> getDeliveryFeeTiers() {
        return deliveryFeeTiers;
    }

    /**
     * 
     * @return
     *     The distance
     */
    public Double getDistance() {
        return distance;
    }

    /**
     * 
     * @return
     *     The extRef
     */
    public String getExtRef() {
        return extRef;
    }

    /**
     * 
     * @return
     *     The hasOloPass
     */
    @Deprecated
    public Boolean getHasOloPass() {
        // Marked @Deprecated, so callers get a compiler warning. It still returns whatever Gson or
        // the setter last stored.
        return hasOloPass;
    }

    /**
     * 
     * @return
     *     The id
     */
    public BigInteger getId() {
        // Returns the same BigInteger instance that was parsed or set, so two restaurants with
        // equal ids may still differ under ==.
        return id;
    }

    /**
     * 
     * @return
     *     The isAvailable
     */
    public Boolean getIsAvailable() {
        return isAvailable;
    }

    /**
     * 
     * @return
     *     The isCurrentlyOpen
     */
    public Boolean getIsCurrentlyOpen() {
        // Returns null when the key was absent, which is a different state from false.
        return isCurrentlyOpen;
    }

    /**
     * 
     * @return
     *     The labels
     */
    public List<RestaurantCustomLabel> getLabels() {
        return labels;
    }

    /**
     * 
     * @return
     *     The latitude
     */
    public Double getLatitude() {
        return latitude;
    }

    /**
     * 
     * @return
     *     The longitude
     */
    public Double getLongitude() {
        return longitude;
    }

    /**
     * 
     * @return
     *     The maximumPayInStoreOrder
     */
    public Double getMaximumPayInStoreOrder() {
        return maximumPayInStoreOrder;
    }

    /**
     * 
     * @return
     *     The metadata
     */
    public List<Metadatum> getMetadata() {
        return metadata;
    }

    /**
     * 
     * @return
     *     The minimumDeliveryOrder
     */
    public Double getMinimumDeliveryOrder() {
        return minimumDeliveryOrder;
    }

    /**
     * 
     * @return
     *     The minimumPickupOrder
     */
    public Double getMinimumPickupOrder() {
        return minimumPickupOrder;
    }

    /**
     * 
     * @return
     *     The mobileUrl
     */
    public String getMobileUrl() {
        return mobileUrl;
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
     *     The productRecipientNameLabel
     */
    public String getProductRecipientNameLabel() {
        return productRecipientNameLabel;
    }

    /**
     * 
     * @return
     *     The requiresPhoneNumber
     */
    public Boolean getRequiresPhoneNumber() {
        return requiresPhoneNumber;
    }

    /**
     * 
     * @return
     *     The restaurantCalendars
     */
    public List<RestaurantCalendar> getRestaurantCalendars() {
        // Returns the live list filled from the "calendars" key, or null if that key was absent.
        return restaurantCalendars;
    }

    /**
     * 
     * @return
     *     The showCalories
     */
    public Boolean getShowCalories() {
        return showCalories;
    }

    /**
     * 
     * @return
     *     The slug
     */
    public String getSlug() {
        return slug;
    }

    /**
     * 
     * @return
     *     The specialInstructionsMaxLength
     */
    public Integer getSpecialInstructionsMaxLength() {
        // Null means no limit was supplied. Auto-unboxing it into an int would throw a
        // NullPointerException.
        return specialInstructionsMaxLength;
    }

    /**
     * 
     * @return
     *     The state
     */
    public String getState() {
        return state;
    }

    /**
     * 
     * @return
     *     The storeName
     */
    public String getStoreName() {
        return storeName;
    }

    /**
     * 
     * @return
     *     The streetAddress
     */
    public String getStreetAddress() {
        return streetAddress;
    }

    /**
     * 
     * @return
     *     The suggestedTipPercentage
     */
    public Float getSuggestedTipPercentage() {
        return suggestedTipPercentage;
    }

    /**
     * 
     * @return
     *     The supportedArrivalMessageHandOffModes
     */
    public List<String> getSupportedArrivalMessageHandOffModes() {
        return supportedArrivalMessageHandOffModes;
    }

    /**
     * 
     * @return
     *     The supportedCardTypes
     */
    public String getSupportedCardTypes() {
        return supportedCardTypes;
    }

    /**
     * 
     * @return
     *     The supportedCountries
     */
    public List<String> getSupportedCountries() {
        return supportedCountries;
    }

    /**
     * 
     * @return
     *     The supportedTimeModes
     */
    public List<String> getSupportedTimeModes() {
        return supportedTimeModes;
    }

    /**
     * 
     * @return
     *     The supportsBasketTransfers
     */
    public Boolean getSupportsBasketTransfers() {
        return supportsBasketTransfers;
    }

    /**
     * 
     * @return
     *     The supportsCoupons
     */
    public Boolean getSupportsCoupons() {
        return supportsCoupons;
    }

    /**
     * 
     * @return
     *     The supportsCurbside
     */
    public Boolean getSupportsCurbside() {
        return supportsCurbside;
    }

    /**
     * 
     * @return
     *     The supportsDineIn
     */
    public Boolean getSupportsDineIn() {
        return supportsDineIn;
    }

    /**
     * 
     * @return
     *     The supportsDispatch
     */
    public Boolean getSupportsDispatch() {
        return supportsDispatch;
    }

    /**
     * 
     * @return
     *     The supportsDriveThru
     */
    public Boolean getSupportsDriveThru() {
        return supportsDriveThru;
    }

    /**
     * 
     * @return
     *     The supportsFeedback
     */
    public Boolean getSupportsFeedback() {
        return supportsFeedback;
    }

    /**
     * 
     * @return
     *     The supportsGroupOrders
     */
    public Boolean getSupportsGroupOrders() {
        return supportsGroupOrders;
    }

    /**
     * 
     * @return
     *     The supportsGuestOrdering
     */
    public Boolean getSupportsGuestOrdering() {
        return supportsGuestOrdering;
    }

    /**
     * 
     * @return
     *     The supportsLoyalty
     */
    public Boolean getSupportsLoyalty() {
        return supportsLoyalty;
    }

    /**
     * 
     * @return
     *     The supportsManualFire
     */
    public Boolean getSupportsManualFire() {
        return supportsManualFire;
    }

    /**
     * 
     * @return
     *     The supportsNationalMenu
     */
    public Boolean getSupportsNationalMenu() {
        return supportsNationalMenu;
    }

    /**
     * 
     * @return
     *     The supportsOnlineOrdering
     */
    public Boolean getSupportsOnlineOrdering() {
        return supportsOnlineOrdering;
    }

    /**
     * 
     * @return
     *     The supportsProductRecipientNames
     */
    public Boolean getSupportsProductRecipientNames() {
        return supportsProductRecipientNames;
    }

    /**
     * 
     * @return
     *     The supportsSpecialInstructions
     */
    public Boolean getSupportsSpecialInstructions() {
        return supportsSpecialInstructions;
    }

    /**
     * 
     * @return
     *     The supportsSplitPayments
     */
    public Boolean getSupportsSplitPayments() {
        return supportsSplitPayments;
    }

    /**
     * 
     * @return
     *     The supportsTip
     */
    public Boolean getSupportsTip() {
        return supportsTip;
    }

    /**
     * 
     * @return
     *     The telephone
     */
    public String getTelephone() {
        return telephone;
    }

    /**
     * 
     * @return
     *     The url
     */
    public String getUrl() {
        return url;
    }

    /**
     * 
     * @return
     *     The utcOffset
     */
    public Float getUtcOffset() {
        // Returns the raw Float as parsed; callers apply any conversion themselves.
        return utcOffset;
    }

    /**
     * 
     * @return
     *     The zip
     */
    public String getZip() {
        return zip;
    }

    /**
     * 
     * @param acceptsOrdersBeforeOpening
     *     The acceptsordersbeforeopening
     */
    public void setAcceptsOrdersBeforeOpening(Boolean acceptsOrdersBeforeOpening) {
        this.acceptsOrdersBeforeOpening = acceptsOrdersBeforeOpening;
    }

    /**
     * 
     * @param acceptsOrdersUntilClosing
     *     The acceptsordersuntilclosing
     */
    public void setAcceptsOrdersUntilClosing(Boolean acceptsOrdersUntilClosing) {
        this.acceptsOrdersUntilClosing = acceptsOrdersUntilClosing;
    }

    /**
     * 
     * @param advanceOnly
     *     The advanceonly
     */
    public void setAdvanceOnly(Boolean advanceOnly) {
        this.advanceOnly = advanceOnly;
    }

    /**
     * 
     * @param advanceOrderDays
     *     The advanceorderdays
     */
    public void setAdvanceOrderDays(Integer advanceOrderDays) {
        this.advanceOrderDays = advanceOrderDays;
    }

    /**
     * 
     * @param allowHandoffChoiceAtManualfire
     *     The allowhandoffchoiceatmanualfire
     */
    public void setAllowHandoffChoiceAtManualfire(Boolean allowHandoffChoiceAtManualfire) {
        this.allowHandoffChoiceAtManualfire = allowHandoffChoiceAtManualfire;
    }

    /**
     * 
     * @param attributes
     *     The attributes
     */
    public void setAttributes(List<String> attributes) {
        // Keeps the caller's list reference, so later edits to that list show through
        // getAttributes. Passing null clears the value.
        this.attributes = attributes;
    }

    /**
     * 
     * @param availabilityMessage
     *     The availabilitymessage
     */
    public void setAvailabilityMessage(String availabilityMessage) {
        this.availabilityMessage = availabilityMessage;
    }

    /**
     * 
     * @param brand
     *     The brand
     */
    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * 
     * @param canDeliver
     *     The candeliver
     */
    public void setCanDeliver(Boolean canDeliver) {
        this.canDeliver = canDeliver;
    }

    /**
     * 
     * @param canPickup
     *     The canpickup
     */
    public void setCanPickup(Boolean canPickup) {
        this.canPickup = canPickup;
    }

    /**
     * 
     * @param city
     *     The city
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * 
     * @param contextualPricing
     *     The contextualpricing
     */
    public void setContextualPricing(ContextualPricing contextualPricing) {
        this.contextualPricing = contextualPricing;
    }

    /**
     * 
     * @param country
     *     The country
     */
    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * 
     * @param crossStreet
     *     The crossstreet
     */
    public void setCrossStreet(String crossStreet) {
        this.crossStreet = crossStreet;
    }

    /**
     * 
     * @param customFields
     *     The customfields
     */
    public void setCustomFields(List<RestaurantCustomField> customFields) {
        this.customFields = customFields;
    }

    /**
     * 
     * @param customerFacingMessage
     *     The customerfacingmessage
     */
    public void setCustomerFacingMessage(String customerFacingMessage) {
        this.customerFacingMessage = customerFacingMessage;
    }

    /**
     * 
     * @param deliveryArea
     *     The deliveryarea
     */
    public void setDeliveryArea(String deliveryArea) {
        this.deliveryArea = deliveryArea;
    }

    /**
     * 
     * @param deliveryFee
     *     The deliveryfee
     */
    public void setDeliveryFee(Double deliveryFee) {
        // No range check is made, so a negative fee or null is stored as given.
        this.deliveryFee = deliveryFee;
    }

    /**
     * 
     * @param deliveryFeeTiers
     *     The deliveryfeetiers
     */
    public void setDeliveryFeeTiers(List<DeliveryFeeTier> deliveryFeeTiers) {
        this.deliveryFeeTiers = deliveryFeeTiers;
    }

    /**
     * 
     * @param distance
     *     The distance
     */
    public void setDistance(Double distance) {
        this.distance = distance;
    }

    /**
     * 
     * @param extRef
     *     The extref
     */
    public void setExtRef(String extRef) {
        this.extRef = extRef;
    }

    /**
     * 
     * @param hasOloPass
     *     The hasolopass
     */
    @Deprecated
    public void setHasOloPass(Boolean hasOloPass) {
        // Deprecated like its getter; Gson bypasses both and sets the field directly by
        // reflection.
        this.hasOloPass = hasOloPass;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(BigInteger id) {
        // Accepts any BigInteger, including null or a negative value, without checking.
        this.id = id;
    }

    /**
     * 
     * @param isAvailable
     *     The isavailable
     */
    public void setIsAvailable(Boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    /**
     * 
     * @param isCurrentlyOpen
     *     The iscurrentlyopen
     */
    public void setIsCurrentlyOpen(Boolean isCurrentlyOpen) {
        this.isCurrentlyOpen = isCurrentlyOpen;
    }

    /**
     * 
     * @param labels
     *     The labels
     */
    public void setLabels(List<RestaurantCustomLabel> labels) {
        this.labels = labels;
    }

    /**
     * 
     * @param latitude
     *     The latitude
     */
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    /**
     * 
     * @param longitude
     *     The longitude
     */
    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    /**
     * 
     * @param maximumPayInStoreOrder
     *     The maximumpayinstoreorder
     */
    public void setMaximumPayInStoreOrder(Double maximumPayInStoreOrder) {
        this.maximumPayInStoreOrder = maximumPayInStoreOrder;
    }

    /**
     * 
     * @param metadata
     *     The metadata
     */
    public void setMetadata(List<Metadatum> metadata) {
        this.metadata = metadata;
    }

    /**
     * 
     * @param minimumDeliveryOrder
     *     The minimumdeliveryorder
     */
    public void setMinimumDeliveryOrder(Double minimumDeliveryOrder) {
        this.minimumDeliveryOrder = minimumDeliveryOrder;
    }

    /**
     * 
     * @param minimumPickupOrder
     *     The minimumpickuporder
     */
    public void setMinimumPickupOrder(Double minimumPickupOrder) {
        this.minimumPickupOrder = minimumPickupOrder;
    }

    /**
     * 
     * @param mobileUrl
     *     The mobileurl
     */
    public void setMobileUrl(String mobileUrl) {
        this.mobileUrl = mobileUrl;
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
     * @param productRecipientNameLabel
     *     The productrecipientnamelabel
     */
    public void setProductRecipientNameLabel(String productRecipientNameLabel) {
        this.productRecipientNameLabel = productRecipientNameLabel;
    }

    /**
     * 
     * @param requiresPhoneNumber
     *     The requiresphonenumber
     */
    public void setRequiresPhoneNumber(Boolean requiresPhoneNumber) {
        this.requiresPhoneNumber = requiresPhoneNumber;
    }

    /**
     * 
     * @param restaurantCalendars
     *     The calendars
     */
    public void setRestaurantCalendars(List<RestaurantCalendar> restaurantCalendars) {
        // Gson writes this list back out under the key "calendars", because the field's
        // @SerializedName governs serialization as well as parsing.
        this.restaurantCalendars = restaurantCalendars;
    }

    /**
     * 
     * @param showCalories
     *     The showcalories
     */
    public void setShowCalories(Boolean showCalories) {
        this.showCalories = showCalories;
    }

    /**
     * 
     * @param slug
     *     The slug
     */
    public void setSlug(String slug) {
        this.slug = slug;
    }

    /**
     * 
     * @param specialInstructionsMaxLength
     *     The specialinstructionsmaxlength
     */
    public void setSpecialInstructionsMaxLength(Integer specialInstructionsMaxLength) {
        // Stores the limit without validation, so zero or a negative value is kept as it is.
        this.specialInstructionsMaxLength = specialInstructionsMaxLength;
    }

    /**
     * 
     * @param state
     *     The state
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * 
     * @param storeName
     *     The storename
     */
    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    /**
     * 
     * @param streetAddress
     *     The streetaddress
     */
    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    /**
     * 
     * @param suggestedTipPercentage
     *     The suggestedtippercentage
     */
    public void setSuggestedTipPercentage(Float suggestedTipPercentage) {
        // Passing null clears the value, after which any caller that unboxes
        // getSuggestedTipPercentage throws.
        this.suggestedTipPercentage = suggestedTipPercentage;
    }

    /**
     * 
     * @param supportedArrivalMessageHandOffModes
     *     The supportedarrivalmessagehandoffmodes
     */
    public void setSupportedArrivalMessageHandOffModes(List<String> supportedArrivalMessageHandOffModes) {
        // Stores the reference without copying, like the other list setters.
        this.supportedArrivalMessageHandOffModes = supportedArrivalMessageHandOffModes;
    }

    /**
     * 
     * @param supportedCardTypes
     *     The supportedcardtypes
     */
    public void setSupportedCardTypes(String supportedCardTypes) {
        this.supportedCardTypes = supportedCardTypes;
    }

    /**
     * 
     * @param supportedCountries
     *     The supportedcountries
     */
    public void setSupportedCountries(List<String> supportedCountries) {
        this.supportedCountries = supportedCountries;
    }

    /**
     * 
     * @param supportedTimeModes
     *     The supportedtimemodes
     */
    public void setSupportedTimeModes(List<String> supportedTimeModes) {
        this.supportedTimeModes = supportedTimeModes;
    }

    /**
     * 
     * @param supportsBasketTransfers
     *     The supportsbaskettransfers
     */
    public void setSupportsBasketTransfers(Boolean supportsBasketTransfers) {
        this.supportsBasketTransfers = supportsBasketTransfers;
    }

    /**
     * 
     * @param supportsCoupons
     *     The supportscoupons
     */
    public void setSupportsCoupons(Boolean supportsCoupons) {
        this.supportsCoupons = supportsCoupons;
    }

    /**
     * 
     * @param supportsCurbside
     *     The supportscurbside
     */
    public void setSupportsCurbside(Boolean supportsCurbside) {
        this.supportsCurbside = supportsCurbside;
    }

    /**
     * 
     * @param supportsDineIn
     *     The supportsdinein
     */
    public void setSupportsDineIn(Boolean supportsDineIn) {
        this.supportsDineIn = supportsDineIn;
    }

    /**
     * 
     * @param supportsDispatch
     *     The supportsdispatch
     */
    public void setSupportsDispatch(Boolean supportsDispatch) {
        this.supportsDispatch = supportsDispatch;
    }

    /**
     * 
     * @param supportsDriveThru
     *     The supportsdrivethru
     */
    public void setSupportsDriveThru(Boolean supportsDriveThru) {
        this.supportsDriveThru = supportsDriveThru;
    }

    /**
     * 
     * @param supportsFeedback
     *     The supportsfeedback
     */
    public void setSupportsFeedback(Boolean supportsFeedback) {
        this.supportsFeedback = supportsFeedback;
    }

    /**
     * 
     * @param supportsGroupOrders
     *     The supportsgrouporders
     */
    public void setSupportsGroupOrders(Boolean supportsGroupOrders) {
        this.supportsGroupOrders = supportsGroupOrders;
    }

    /**
     * 
     * @param supportsGuestOrdering
     *     The supportsguestordering
     */
    public void setSupportsGuestOrdering(Boolean supportsGuestOrdering) {
        this.supportsGuestOrdering = supportsGuestOrdering;
    }

    /**
     * 
     * @param supportsLoyalty
     *     The supportsloyalty
     */
    public void setSupportsLoyalty(Boolean supportsLoyalty) {
        this.supportsLoyalty = supportsLoyalty;
    }

    /**
     * 
     * @param supportsManualFire
     *     The supportsmanualfire
     */
    public void setSupportsManualFire(Boolean supportsManualFire) {
        this.supportsManualFire = supportsManualFire;
    }

    /**
     * 
     * @param supportsNationalMenu
     *     The supportsnationalmenu
     */
    public void setSupportsNationalMenu(Boolean supportsNationalMenu) {
        this.supportsNationalMenu = supportsNationalMenu;
    }

    /**
     * 
     * @param supportsOnlineOrdering
     *     The supportsonlineordering
     */
    public void setSupportsOnlineOrdering(Boolean supportsOnlineOrdering) {
        this.supportsOnlineOrdering = supportsOnlineOrdering;
    }

    /**
     * 
     * @param supportsProductRecipientNames
     *     The supportsproductrecipientnames
     */
    public void setSupportsProductRecipientNames(Boolean supportsProductRecipientNames) {
        this.supportsProductRecipientNames = supportsProductRecipientNames;
    }

    /**
     * 
     * @param supportsSpecialInstructions
     *     The supportsspecialinstructions
     */
    public void setSupportsSpecialInstructions(Boolean supportsSpecialInstructions) {
        this.supportsSpecialInstructions = supportsSpecialInstructions;
    }

    /**
     * 
     * @param supportsSplitPayments
     *     The supportssplitpayments
     */
    public void setSupportsSplitPayments(Boolean supportsSplitPayments) {
        this.supportsSplitPayments = supportsSplitPayments;
    }

    /**
     * 
     * @param supportsTip
     *     The supportstip
     */
    public void setSupportsTip(Boolean supportsTip) {
        this.supportsTip = supportsTip;
    }

    /**
     * 
     * @param telephone
     *     The telephone
     */
    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * 
     * @param url
     *     The url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 
     * @param utcOffset
     *     The utcoffset
     */
    public void setUtcOffset(Float utcOffset) {
        // Stores the offset as given, with no check that it falls in any range.
        this.utcOffset = utcOffset;
    }

    /**
     * 
     * @param zip
     *     The zip
     */
    public void setZip(String zip) {
        this.zip = zip;
    }

}
