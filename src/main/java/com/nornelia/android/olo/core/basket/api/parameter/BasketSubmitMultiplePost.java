/*
 * Order submission body for paying with several billing accounts. It holds name, email and contact
 * number, an optional auth token and user type, order references, custom data and the list of
 * billing accounts. Every field is a reference type that starts null, so callers fill only what
 * applies, and default Gson settings omit the rest. JSON keys come from @SerializedName where
 * present.
 */
package com.nornelia.android.olo.core.basket.api.parameter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BasketSubmitMultiplePost {

  /**
   * The auth token goes in the body here, not in the query string as in several BasketService
   * calls.
   */
  @Expose
  @SerializedName("authtoken")
  private String authToken;
  /**
   * One BillingAccountData entry per billing account, written as a JSON array under
   * billingaccounts.
   */
  @Expose
  @SerializedName("billingaccounts")
  private List<BillingAccountData> billingAccounts;
  @Expose
  @SerializedName("contactnumber")
  private String contactNumber;
  @Expose
  @SerializedName("customdata")
  private List<OrderCustomData> customData;
  @Expose
  @SerializedName("emailaddress")
  private String emailAddress;
  @Expose
  @SerializedName("firstname")
  private String firstName;
  /**
   * A boxed Boolean has three states: true, false, or null, which leaves guestoptin out of the
   * body.
   */
  @Expose
  @SerializedName("guestoptin")
  private Boolean guestOptIn;
  @Expose
  @SerializedName("lastname")
  private String lastName;
  @Expose
  @SerializedName("orderref")
  private String orderRef;
  @Expose private String reference;
  @Expose
  @SerializedName("usertype")
  private String userType;

  /**
   * Empty no-argument constructor; every field stays null until its setter runs.
   */
  public BasketSubmitMultiplePost() {

  }

  public String getAuthToken() {
    return authToken;
  }

  public List<BillingAccountData> getBillingAccounts() {
    return billingAccounts;
  }

  public String getContactNumber() {
    return contactNumber;
  }

  public List<OrderCustomData> getCustomData() {
    return customData;
  }

  public String getEmailAddress() {
    return emailAddress;
  }

  public String getFirstName() {
    return firstName;
  }

  public Boolean getGuestOptIn() {
    return guestOptIn;
  }

  public String getLastName() {
    return lastName;
  }

  public String getOrderRef() {
    return orderRef;
  }

  public String getReference() {
    return reference;
  }

  public String getUserType() {
    return userType;
  }

  public void setAuthToken(String authToken) {
    this.authToken = authToken;
  }

  public void setBillingAccounts(List<BillingAccountData> billingAccounts) {
    this.billingAccounts = billingAccounts;
  }

  public void setContactNumber(String contactNumber) {
    this.contactNumber = contactNumber;
  }

  public void setCustomData(List<OrderCustomData> customData) {
    this.customData = customData;
  }

  public void setEmailAddress(String emailAddress) {
    this.emailAddress = emailAddress;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  public void setGuestOptIn(Boolean guestOptIn) {
    this.guestOptIn = guestOptIn;
  }

  public void setLastName(String lastName) {
    this.lastName = lastName;
  }

  public void setOrderRef(String orderRef) {
    this.orderRef = orderRef;
  }

  public void setReference(String reference) {
    this.reference = reference;
  }

  public void setUserType(String userType) {
    this.userType = userType;
  }
}
