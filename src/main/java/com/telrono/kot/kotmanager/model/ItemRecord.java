/*
 * Minimal mutable record of an item's numeric id and name.
 */
package com.telrono.kot.kotmanager.model;

public final class ItemRecord {

  public long id;

  public String name;

}
