/*
 * Same products wrapper as BasketProductBatch, but for NewBasketProductByChainId entries.
 */
package com.nornelia.android.olo.core.basket.api.parameter;

import com.google.gson.annotations.Expose;

import java.util.List;

public class BasketProductByChainIdBatch {

  @Expose private List<NewBasketProductByChainId> products;

  /**
   * Explicit no-argument constructor; products stays null until it is set.
   */
  public BasketProductByChainIdBatch() {
  }

  public List<NewBasketProductByChainId> getProducts() {
    return products;
  }

  public void setProducts(List<NewBasketProductByChainId> products) {
    this.products = products;
  }

}
