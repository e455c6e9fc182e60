/*
 * One entry in ItemsRequest.items. It names an ordered item by trorderid and transorderid and
 * gives the quantity, item id, void reason and its id, and a prepare status, all as text.
 */
package com.telrono.kot.kotmanager.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class VoidItemRequest {


    @SerializedName("trorderid")
    @Expose
    public String trOrderId;

    @SerializedName("transorderid")
    @Expose
    public String transOrderId;

    @SerializedName("qty")
    @Expose
    public String qty;

    @SerializedName("itemid")
    @Expose
    public String itemId;

    @SerializedName("voidreason")
    @Expose
    public String voidReason;

    @SerializedName("voidid")
    @Expose
    public String voidId;

    @SerializedName("preparestatus")
    @Expose
    public String prepareStatus;
}
