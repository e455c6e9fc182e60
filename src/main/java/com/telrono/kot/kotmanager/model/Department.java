/*
 * Plain mutable holder for a department's numeric id, name and code.
 */
package com.telrono.kot.kotmanager.model;

public final class Department {

  public long id;

  public String name;

  public String code;
}
