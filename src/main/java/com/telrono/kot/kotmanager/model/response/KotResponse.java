/*
 * Gson model for a KOT listing reply: a list of KOT headers, each with its number, time,
 * bill-print flag, total and its own item rows.
 */
package com.telrono.kot.kotmanager.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class KotResponse {

    @SerializedName("kotdetail")
    @Expose
    public List<KotDetail> kotDetails = null;


    public final class KotDetail {

        @SerializedName("kotno")
        @Expose
        public String kotNo;
        @SerializedName("kotintime")
        @Expose
        public String kotInTime;
        /**
         * Typed as Object, so Gson keeps whatever JSON type arrives (string, number, boolean or
         * map) and readers must check it.
         */
        @SerializedName("isBillPrint")
        @Expose
        public Object isBillPrint;
        @SerializedName("items")
        @Expose
        public List<KotItemResponse> items = null;
        @SerializedName("kottotal")
        @Expose
        public double kotTotal;

    }
}
