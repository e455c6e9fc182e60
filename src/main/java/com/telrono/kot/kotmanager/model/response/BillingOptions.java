/*
 * Response holding the payment mode list and the discount type list, each nested one level under
 * its own key; either is null when its key is missing.
 */
package com.telrono.kot.kotmanager.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class BillingOptions {

    @Expose
    @SerializedName("paymodelist")
    public PaymentModeList payModeList;

    @Expose
    @SerializedName("discounttypelist")
    public DiscountTypeList discountTypeList;

}
