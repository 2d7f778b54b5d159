/*
 * One upsell entry serialized by Gson as id and quantity. Both are boxed, so an unset value stays
 * null and default Gson settings leave it out.
 */
package com.nornelia.android.olo.core.basket.api.parameter;

import com.google.gson.annotations.Expose;

import java.math.BigInteger;

public class AddUpsellPostItem {

  @Expose
  private BigInteger id;
  @Expose
  private Integer quantity;

  public BigInteger getId() {
    return id;
  }

  public Integer getQuantity() {
    return quantity;
  }

  public void setId(BigInteger data) {
    id = data;
  }

  public void setQuantity(Integer data) {
    quantity = data;
  }
}
