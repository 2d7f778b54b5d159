/*
 * Gson request body holding the upsell items to add, serialized as a JSON array under items.
 */
package com.nornelia.android.olo.core.basket.api.parameter;

import com.google.gson.annotations.Expose;

import java.util.List;

public class AddUpsellPost {

  @Expose
  private List<AddUpsellPostItem> items;

  public List<AddUpsellPostItem> getItems() {
    return items;
  }

  public void setItems(List<AddUpsellPostItem> data) {
    items = data;
  }
}
