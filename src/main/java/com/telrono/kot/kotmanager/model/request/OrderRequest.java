/*
 * Billing request that adds order, discount, payment mode, paid amount, agent and save type keys
 * to those inherited from ConnectionParams. None of its fields carry @Expose, so Gson writes them
 * only when it is not set to require that annotation.
 */
package com.telrono.kot.kotmanager.model.request;

import com.google.gson.annotations.SerializedName;

public final class OrderRequest extends ConnectionParams{


    @SerializedName("mrorderid")
    public String mrOrderId;

    @SerializedName("orderno")
    public String orderNo;

    @SerializedName("discount")
    public String discount;

    @SerializedName("discounttype")
    public String discountType;

    @SerializedName("paymodeid")
    public String payModeId;

    @SerializedName("paidamount")
    public String paidAmount;

    @SerializedName("agentid")
    public String agentId;

    @SerializedName("savetype")
    public String saveType;

}
