/*
 * Coupon request body with a comp amount, a coupon code and a coupon type under the lowercase JSON
 * keys below.
 */
package com.nornelia.android.olo.core.basket.api.parameter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApplyCouponPost {

  /**
   * A boxed Double, so the amount can stay null and be left out; when set, Gson writes it as a
   * JSON number, for example 5.0.
   */
  @Expose
  @SerializedName("compamount")
  private Double compAmount;
  @Expose
  @SerializedName("couponcode")
  private String couponCode;
  @Expose
  @SerializedName("coupontype")
  private String couponType;

  public Double getCompAmount() {
    return compAmount;
  }

  public String getCouponCode() {
    return couponCode;
  }

  public String getCouponType() {
    return couponType;
  }

  public void setCompAmount(Double compAmount) {
    this.compAmount = compAmount;
  }

  public void setCouponCode(String couponCode) {
    this.couponCode = couponCode;
  }

  public void setCouponType(String couponType) {
    this.couponType = couponType;
  }
}
