/*
 * Custom field body pairing the field's BigInteger id with its string value; Gson writes the id as
 * a JSON number.
 */
package com.nornelia.android.olo.core.basket.api.parameter;

import com.google.gson.annotations.Expose;

import java.math.BigInteger;

public class BasketCustomFieldPost {

  @Expose
  private BigInteger id;
  @Expose
  private String value;

  public BigInteger getId() {
    return id;
  }

  public String getValue() {
    return value;
  }

  public void setId(BigInteger id) {
    this.id = id;
  }

  public void setValue(String value) {
    this.value = value;
  }
}
