/*
 * Wrapper holding the discounttypes array that BillingOptions reads under its discounttypelist
 * key.
 */
package com.telrono.kot.kotmanager.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class DiscountTypeList {

    @Expose
    @SerializedName("discounttypes")
    public List<DiscountType> discountTypes;

}
