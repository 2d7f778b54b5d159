/*
 * Gson model of a single place, as returned by the place endpoints and inside Places lists. Fields
 * without @SerializedName use their own name as the JSON key; the others map snake_case keys.
 * Getters and setters read and write the stored references directly, so lists, maps and the
 * JsonObject are shared with callers rather than copied, and the setters let code build or adjust
 * a Place locally.
 */
package com.solvarix.locations.core.model;

import com.solvarix.feedback.core.model.Category;
import com.solvarix.corekit.models.data.BaseData;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class Place extends BaseData {

    @Expose private String address;
    @Expose private String city;
    @Expose private String country;
    @Expose private String iata;
    @Expose private String label;
    @Expose private String name;
    @Expose private String owner;
    @Expose private String phone;
    @Expose private String state;
    @Expose private String status;
    @Expose private String timezone;
    @Expose private String url;
    /**
     * The UTC offset is kept as the raw string from the JSON, beside the timezone name; no parsing
     * is done here.
     */
    @SerializedName("utc_offset") @Expose private String utcOffset;
    @Expose private String county;
    @SerializedName("thumb_image_url") @Expose private String thumbImageUrl;
    @SerializedName("place_id") @Expose private String placeId;
    /**
     * These unit strings pair with radius and distance below; CustomUnit.getType can turn such a
     * code into a unit, defaulting to METERS.
     */
    @SerializedName("radius_unit") @Expose private String radiusUnit;
    @SerializedName("distance_unit") @Expose private String distanceUnit;
    @SerializedName("original_image_url") @Expose private String originalImageUrl;
    @SerializedName("zip_code") @Expose private String zipCode;
    /**
     * Plain-string hours; the structured form is in operatingHoursDetailed, and the two are kept
     * independently.
     */
    @SerializedName("operating_hours") @Expose private String operatingHours;
    @SerializedName("country_code") @Expose private String countryCode;

    /**
     * A string-to-string map taken as it stands from the JSON.
     */
    @Expose private Map<String, String> links;

    @SerializedName("operating_hours_detailed") @Expose private List<OperatingHoursDetailed> operatingHoursDetailed;

    /**
     * Primitive numbers default to 0 when the JSON omits them, so a missing distance, radius or
     * coordinate cannot be told apart from a real zero.
     */
    @Expose private double distance;
    @Expose private double radius;
    @Expose private double longitude;
    @Expose private double latitude;

    /**
     * Extra info stays an unparsed JsonObject; readers must pick fields out of it themselves, and
     * it is null when absent.
     */
    @SerializedName("extra_info") @Expose private JsonObject extraInfo;

    /**
     * Like the doubles above, dwell reads 0 when absent.
     */
    @Expose private int dwell;

    @SerializedName("client_event_types") @Expose private List<String> clientEventTypes;
    @Expose private String email;
    /**
     * Categories use the Category type from the feedback package, the same one that Categories
     * lists.
     */
    @Expose private List<Category> categories;

    public String getAddress() { return address; }

    public List<Category> getCategories() { return categories; }

    public String getCity() { return city; }

    public List<String> getClientEventTypes() { return clientEventTypes; }

    public String getCountry() { return country; }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCounty() { return county; }

    public double getDistance() { return distance; }

    public String getDistanceUnit() { return distanceUnit; }

    public int getDwell() { return dwell; }

    public String getEmail() {
        return email;
    }

    /**
     * Returns the live JsonObject, so changes made by the caller show up in this Place.
     */
    public JsonObject getExtraInfo() { return extraInfo; }

    public String getIata() { return iata; }

    public String getLabel() { return label; }

    public double getLatitude() { return latitude; }

    public Map<String, String> getLinks() { return links; }

    public double getLongitude() { return longitude; }

    public String getName() { return name; }

    public String getOperatingHours() { return operatingHours; }

    /**
     * Null when the JSON has no operating_hours_detailed key; nothing here substitutes an empty
     * list.
     */
    public List<OperatingHoursDetailed> getOperatingHoursDetailed() {
        return operatingHoursDetailed;
    }

    public String getOriginalImageUrl() { return originalImageUrl; }

    public String getOwner() { return owner; }

    public String getPhone() { return phone; }

    public String getPlaceId() { return placeId; }

    public double getRadius() { return radius; }

    public String getRadiusUnit() { return radiusUnit; }

    public String getState() { return state; }

    public String getStatus() { return status; }

    public String getThumbImageUrl() { return thumbImageUrl; }

    public String getTimezone() { return timezone; }

    public String getUrl() { return url; }

    public String getUtcOffset() { return utcOffset; }

    public String getZipCode() { return zipCode; }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * The list is stored as given; getClientEventTypes returns this same list.
     */
    public void setClientEventTypes(List<String> clientEventTypes) {
        this.clientEventTypes = clientEventTypes;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDistanceUnit(String distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public void setDwell(int dwell) {
        this.dwell = dwell;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExtraInfo(JsonObject extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setIata(String iata) {
        this.iata = iata;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Coordinates are primitive, so there is no null to mark them unset.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * Stores the caller's map directly; later changes to it are visible through getLinks.
     */
    public void setLinks(Map<String, String> links) {
        this.links = links;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperatingHours(String operatingHours) {
        this.operatingHours = operatingHours;
    }

    /**
     * The list is stored as given, not copied.
     */
    public void setOperatingHoursDetailed(List<OperatingHoursDetailed> operatingHoursDetailed) {
        this.operatingHoursDetailed = operatingHoursDetailed;
    }

    public void setOriginalImageUrl(String originalImageUrl) {
        this.originalImageUrl = originalImageUrl;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public void setRadiusUnit(String radiusUnit) {
        this.radiusUnit = radiusUnit;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUtcOffset(String utcOffset) {
        this.utcOffset = utcOffset;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
