/*
 * One item already on an order: id, name, status text, the two order reference ids, quantity, unit
 * price and net amount. qty is an Integer and so is null when missing, while the long and double
 * fields read 0. The transorderId key is matched exactly as cased.
 */
package com.telrono.kot.kotmanager.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class KotItemResponse {

    @SerializedName("itemid")
    @Expose
    public long itemId;

    @SerializedName("itemname")
    @Expose
    public String itemName;

    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("trorderid")
    @Expose
    public String trOrderId;

    @SerializedName("transorderId")
    @Expose
    public String transOrderId;


    @SerializedName("qty")
    @Expose
    public Integer qty;

    @SerializedName("price")
    @Expose
    public double price;

    @SerializedName("itemnetamount")
    @Expose
    public double itemNetAmount;

}
