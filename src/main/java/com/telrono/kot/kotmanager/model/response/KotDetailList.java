/*
 * Response listing orders under kotdetail, each with its order id, table and order numbers, order
 * time as text, cover count and waiter id. The numeric fields are primitives, so a missing key
 * reads as 0. The list itself stays null when kotdetail is absent.
 */
package com.telrono.kot.kotmanager.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class KotDetailList {



    @Expose
    @SerializedName("kotdetail")
    public List<KotDetail> kotDetail = null;

    public final class KotDetail {
        @Expose
        @SerializedName("mrorderid")
        public long mrOrderId;

        @Expose
        @SerializedName("tableno")
        public String tableNo;

        @Expose
        @SerializedName("orderno")
        public String orderNo;

        @Expose
        @SerializedName("ordertime")
        public String orderTime;

        @Expose
        @SerializedName("cover")
        public int cover;

        @Expose
        @SerializedName("waiterid")
        public long waiterId;

    }
}
