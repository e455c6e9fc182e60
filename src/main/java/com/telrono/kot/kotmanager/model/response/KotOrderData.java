/*
 * Response that returns the mrorderid and orderno together with several tables kept as untyped
 * lists. Gson fills List<Object> with generic values, maps for JSON objects and doubles for
 * numbers, so callers must cast or re-parse the entries.
 */
package com.telrono.kot.kotmanager.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class KotOrderData {

    @Expose
    @SerializedName("DtOutLet")
    public List<Object> dtOutLet = null;

    @Expose
    @SerializedName("DtOutLetPrinter")
    public List<Object> dtOutLetPrinter = null;

    @Expose
    @SerializedName("mrorderid")
    public long mrOrderId;

    @Expose
    @SerializedName("orderno")
    public String orderNo;

    @Expose
    @SerializedName("DtKotPrinter")
    public List<Object> dtKotPrinter = null;

    @Expose
    @SerializedName("dtEditingRights")
    public List<Object> dtEditingRights = null;

    @Expose
    @SerializedName("dtPayData")
    public List<Object> dtPayData = null;


}
