/*
 * Mutable holder for an outlet's numeric id, name and code.
 */
package com.telrono.kot.kotmanager.model;

public final class Outlet {

  public long id;

  public String name;

  public String code;
}
