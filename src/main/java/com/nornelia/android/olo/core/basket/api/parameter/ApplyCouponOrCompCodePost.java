/*
 * Request body pairing a code with its promotion type and an optional secondary code. All three
 * are strings written under the keys code, promotiontype and secondarycode, and with default Gson
 * settings a null field is omitted.
 */
package com.nornelia.android.olo.core.basket.api.parameter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApplyCouponOrCompCodePost {

  @Expose
  private String code;
  @Expose
  @SerializedName("promotiontype")
  private String promotionType;
  @Expose
  @SerializedName("secondarycode")
  private String secondaryCode;

  public String getCode() {
    return code;
  }

  public String getPromotionType() {
    return promotionType;
  }

  public String getSecondaryCode() {
    return secondaryCode;
  }

  public void setCode(String data) {
    code = data;
  }

  public void setPromotionType(String data) {
    promotionType = data;
  }

  public void setSecondaryCode(String data) {
    secondaryCode = data;
  }
}
