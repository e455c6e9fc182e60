/*
 * Void reason parsed from voidid and voidreason; toString returns the reason text, and the Integer
 * id is null when it is absent.
 */
package com.telrono.kot.kotmanager.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class VoidReason {

    @Expose
    @SerializedName("voidid")
    public Integer voidId;

    @Expose
    @SerializedName("voidreason")
    public String voidReason;

    @Override
    public String toString() {
        return voidReason;
    }

}
