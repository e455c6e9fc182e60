/*
 * Request body for sending a kitchen order. It holds the connection and session keys, an order
 * header with mrorderid, waiterid, cover, orderno, kitchennote and actiontype, and an items array
 * of OrderItemRequest. Every value is text, so numbers such as TableOrder's int covers must be
 * converted first. Like ItemsRequest, every field carries @Expose.
 */
package com.telrono.kot.kotmanager.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class KotRequest {

    @SerializedName("dbname")
    @Expose
    public String dbName;

    @SerializedName("ipaddress")
    @Expose
    public String ipAddress;

    @SerializedName("username")
    @Expose
    public String userName;

    @SerializedName("password")
    @Expose
    public String password;

    @SerializedName("islocal")
    @Expose
    public String isLocal;


    @SerializedName("hotelid")
    @Expose
    public String hotelId;

    @SerializedName("departmentid")
    @Expose
    public String departmentId;

    @SerializedName("mrorderid")
    @Expose
    public String mrOrderId;

    @SerializedName("waiterid")
    @Expose
    public String waiterId;

    /**
     * The key is singular cover and takes a String, unlike the int covers on TableOrder.
     */
    @SerializedName("cover")
    @Expose
    public String cover;


    @SerializedName("outletid")
    @Expose
    public String outletId;

    @SerializedName("orderno")
    @Expose
    public String orderNo;

    @SerializedName("loginid")
    @Expose
    public String loginId;

    @SerializedName("financialyearid")
    @Expose
    public String financialYearId;

    @SerializedName("kitchennote")
    @Expose
    public String kitchenNote;

    @SerializedName("actiontype")
    @Expose
    public String actionType;

    /**
     * Starts null and is left out of the JSON under Gson's default settings until a list is
     * assigned.
     */
    @SerializedName("items")
    @Expose
    public List<OrderItemRequest> items = null;



}
