/*
 * Base request body carrying database connection settings and the session's hotel, department,
 * outlet, financial-year and login ids. Gson writes these under lowercase keys. Every value is a
 * String, so numeric ids such as KotSession's departmentId must be turned into text first.
 * OrderRequest and TableOrderRequest inherit all these keys.
 */
package com.telrono.kot.kotmanager.model.request;

import com.google.gson.annotations.SerializedName;

public class ConnectionParams {

    @SerializedName("dbname")
    public String dbName;

    @SerializedName("ipaddress")
    public String ipAddress;

    @SerializedName("username")
    public String userName;

    @SerializedName("password")
    public String password;

    @SerializedName("islocal")
    public String isLocal;

    @SerializedName("hotelid")
    public String hotelId;

    @SerializedName("departmentid")
    public String departmentId;

    @SerializedName("outletid")
    public String outletId;

    @SerializedName("financialyearid")
    public String financialYearId;

    @SerializedName("loginid")
    public String loginId;
}
