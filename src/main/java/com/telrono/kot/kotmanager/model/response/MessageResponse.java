/*
 * Response holding only a message string, which is null when the key is absent.
 */
package com.telrono.kot.kotmanager.model.response;

import com.google.gson.annotations.SerializedName;

public final class MessageResponse {

  @SerializedName("message")
  public String message;
}
