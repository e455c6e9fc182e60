/*
 * Request to open a table order. It adds the table number, order date, delivery and customer type,
 * and the nc room, booking, department and employee keys to the inherited ConnectionParams keys,
 * all as text.
 */
package com.telrono.kot.kotmanager.model.request;

import com.google.gson.annotations.SerializedName;

public final class TableOrderRequest extends ConnectionParams{


    @SerializedName("tableno")
    public  String tableNo;

    @SerializedName("orderdate")
    public  String orderDate;

    @SerializedName("deliverytypeid")
    public String deliveryTypeId;

    @SerializedName("customertypeid")
    public String customerTypeId;

    @SerializedName("nctypeid")
    public String ncTypeId;

    @SerializedName("ncroomno")
    public String ncRoomNo;

    @SerializedName("bookingno")
    public String bookingNo;

    @SerializedName("ncdepartmentid")
    public String ncDepartmentId;

    /**
     * This key is mixed case, unlike the others, and Gson writes and matches it exactly as given.
     */
    @SerializedName("NcEmployeeID")
    public String ncEmployeeId;

}
