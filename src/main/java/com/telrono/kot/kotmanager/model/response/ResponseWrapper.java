/*
 * Envelope whose rsmsg key holds a StatusResponse.
 */
package com.telrono.kot.kotmanager.model.response;

import com.google.gson.annotations.SerializedName;

public final class ResponseWrapper {

  @SerializedName("rsmsg")
  public StatusResponse rsMsg;

}
