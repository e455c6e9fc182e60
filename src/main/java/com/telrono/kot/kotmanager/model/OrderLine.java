/*
 * One priced order line; orderId holds the SalesRecord id that KotSession groups and removes lines
 * by.
 */
package com.telrono.kot.kotmanager.model;

public final class OrderLine {

  public long id;

  public int quantity;
  public long orderId;

  public String name;

  public double price;
}
