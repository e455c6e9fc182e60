/*
 * Mutable holder pairing an item id and quantity with its item and unit names.
 */
package com.telrono.kot.kotmanager.model;

public final class ItemDetail {

  public long itemId;
  public int quantity;

  public String itemName;

  public String unitName;

}
