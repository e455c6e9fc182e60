/*
 * Item list response with the inherited outlet and department ids at the top level and an items
 * array. Each item's toString returns only its name, and a missing sell rate or item id reads as
 * 0.
 */
package com.telrono.kot.kotmanager.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ItemListResponse extends BaseOutlet {

  @SerializedName("items")
  public List<Item> items;

  public final class Item {

    @SerializedName("itemname")
    public String itemName;

    @SerializedName("sellrate")
    public double sellRate;

    @SerializedName("itemid")
    public long itemId;

    @Override
    public String toString() {
      return itemName;
    }
  }
}
