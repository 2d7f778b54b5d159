package com.nornelia.android.olo.core.feedback.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The feedback object represents feedback (such as a compliment or suggestion) made by a customer of your application.
 */
public class Feedback
{
    @SerializedName("authtoken")
    @Expose
    private String authToken;
    /**
     * basketid and orderid are separate JSON keys. Sending one does not fill the other.
     */
    @SerializedName("basketid")
    @Expose
    private String basketId;
    /**
     * Expected to hold a FeedbackCategory constant. The field is a plain String and
     * FeedbackCategory has source retention, so any value is accepted at runtime.
     */
    @Expose
    private String category;
    /**
     * Serialized as a JSON array of key/value items. Null leaves the key out when Gson is not
     * serializing nulls.
     */
    @Expose
    private List<FeedbackParameter> data;
    @Expose
    private String email;
    /**
     * The field shares the class name but maps to the JSON key "feedback", which holds the
     * customer's text.
     */
    @Expose
    private String feedback;
    @SerializedName("fullname")
    @Expose
    private String fullName;
    @SerializedName("orderid")
    @Expose
    private String orderId;
    /**
     * Expected to hold a FeedbackTarget constant. Like category, nothing checks the value before
     * it is sent.
     */
    @Expose
    private String target;
    /**
     * The JSON key is the lowercase "vendorid". Every mapped name here is lowercase, so keep that
     * form when adding fields.
     */
    @SerializedName("vendorid")
    @Expose
    private String vendorId;

    // -----------------------------------//
    // Getters //
    // -----------------------------------//
    /**
     * The guest order authentication token.
     * <p/>
     * This is an optional property that is only needed for guest order tracking.
     */
    public String getAuthToken()
    {
        return authToken;
    }

    /**
     * An optional property that is only needed if your feedback concerns a particular order.
     * <p/>
     * Note this is the basket ID not the order ID.
     */
    public String getBasketId()
    {
        return basketId;
    }

    /**
     * Indicates the category of the feedback.
     */
    public String getCategory()
    {
        return category;
    }

    /**
     * A list of the phone’s various technical characteristics including things such as:
     * <p/>
     * - The specific version of Android OS it is running
     * - It's model name (ie. Galaxy S5)
     * - Whether it is a tablet or phone
     */
    public List<FeedbackParameter> getData()
    {
        return data;
    }

    /**
     * The customer's email address.
     */
    public String getEmail()
    {
        return email;
    }

    /**
     * Customer feedback or comment.
     */
    public String getFeedback()
    {
        return feedback;
    }

    /**
     * The customer's full name.
     */
    public String getFullName()
    {
        return fullName;
    }

    /**
     * An optional property that is only needed if your feedback concerns a particular order.
     */
    public String getOrderId()
    {
        return orderId;
    }

    /**
     * A category specifying what the feedback concerns including what particular part of the application it pertains
     * to.
     */
    public String getTarget()
    {
        return target;
    }

    /**
     * The vendor ID for which the feedback is submitted.
     */
    public String getVendorId()
    {
        return vendorId;
    }

    // -----------------------------------//
    // Setters //
    // -----------------------------------//
    public void setAuthToken(String authToken)
    {
        this.authToken = authToken;
    }

    public void setBasketId(String basketId)
    {
        this.basketId = basketId;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }

    public void setData(List<FeedbackParameter> data)
    {
        this.data = data;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public void setFeedback(String feedback)
    {
        this.feedback = feedback;
    }

    public void setFullName(String fullName)
    {
        this.fullName = fullName;
    }

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    public void setTarget(String target)
    {
        this.target = target;
    }

    public void setVendorId(String vendorId)
    {
        this.vendorId = vendorId;
    }
}
