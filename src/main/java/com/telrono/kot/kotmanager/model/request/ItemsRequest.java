/*
 * Request body that repeats the connection and session keys of ConnectionParams without extending
 * it, and adds an items array of VoidItemRequest entries. @Expose matters only for a Gson instance
 * built to skip fields without it; since every field here carries it, all are written either way.
 */
package com.telrono.kot.kotmanager.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ItemsRequest {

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

    @SerializedName("outletid")
    @Expose
    public String outletId;

    @SerializedName("loginid")
    @Expose
    public String loginId;

    @SerializedName("financialyearid")
    @Expose
    public String financialYearId;


    /**
     * Starts null, and Gson omits null fields by default, so the items key is absent until a list
     * is assigned.
     */
    @SerializedName("items")
    @Expose
    public List<VoidItemRequest> items = null;




}
