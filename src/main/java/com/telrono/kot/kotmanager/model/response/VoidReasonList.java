/*
 * Wrapper for the voidreasondetails array of VoidReason entries; it stays null when the key is
 * missing.
 */
package com.telrono.kot.kotmanager.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class VoidReasonList {

    @Expose
    @SerializedName("voidreasondetails")
    public List<VoidReason> voidReasonDetails = null;

}
