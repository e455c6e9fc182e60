/*
 * Superclass that gives Category, Department and ItemListResponse their outletid and departmentid
 * keys; as Integer they stay null when missing.
 */
package com.telrono.kot.kotmanager.model.response;

import com.google.gson.annotations.SerializedName;

public class BaseOutlet {

  @SerializedName("outletid")
  public Integer outletId;

  @SerializedName("departmentid")
  public Integer departmentId;

}
