/*
 * Wraps BatchProduct entries in a JSON array under the key products.
 */
package com.nornelia.android.olo.core.basket.api.parameter;

import com.google.gson.annotations.Expose;

import java.util.List;

public class BasketProductBatch {

  @Expose
  private List<BatchProduct> products;

  public List<BatchProduct> getProducts() {
    return products;
  }

  public void setProducts(List<BatchProduct> products) {
    this.products = products;
  }
}
