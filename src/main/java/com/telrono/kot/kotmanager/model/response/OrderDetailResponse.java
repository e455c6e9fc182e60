/*
 * Gson model wrapping the orderdtl array of KotOrderData rows; the list stays null when the key is
 * absent.
 */
package com.telrono.kot.kotmanager.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class OrderDetailResponse {

    @SerializedName("orderdtl")
    @Expose
    public List<KotOrderData> orderDetails = null;
}
