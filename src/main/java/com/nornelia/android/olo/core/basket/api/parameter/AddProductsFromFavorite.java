/*
 * Gson request body carrying a single favorite id, written as a JSON number under the key faveid.
 */
package com.nornelia.android.olo.core.basket.api.parameter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;

public class AddProductsFromFavorite {

  @Expose
  @SerializedName("faveid")
  private BigInteger faveId;

  public BigInteger getFaveId() {
    return faveId;
  }

  public void setFaveId(BigInteger faveId) {
    this.faveId = faveId;
  }
}
