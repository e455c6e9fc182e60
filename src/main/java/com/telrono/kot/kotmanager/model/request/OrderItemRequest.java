/*
 * One item line inside KotRequest.items. Every value is sent as a String, including quantity and
 * sell rate, so numbers such as SalesRecord.price must be formatted to text before assignment.
 */
package com.telrono.kot.kotmanager.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class OrderItemRequest {


    @SerializedName("itemid")
    @Expose
    public String itemId;

    @SerializedName("itemname")
    @Expose
    public String itemName;

    @SerializedName("sellrate")
    @Expose
    public String sellRate;

    @SerializedName("unitid")
    @Expose
    public String unitId;

    @SerializedName("quantity")
    @Expose
    public String quantity;

    @SerializedName("ismodifire")
    @Expose
    public String isModifier;
}
