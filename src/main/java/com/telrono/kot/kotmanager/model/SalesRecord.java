/*
 * One cart entry per item id; KotSession replaces it by id and drops it at zero or negative
 * quantity.
 */
package com.telrono.kot.kotmanager.model;

public final class SalesRecord {

  public long id;
  public int quantity;

  public String name;

  public int status;

  public double price;
}
