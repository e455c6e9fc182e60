/*
 * Wrapper holding the paymentmodes array that BillingOptions reads under its paymodelist key.
 */
package com.telrono.kot.kotmanager.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class PaymentModeList {

    @Expose
    @SerializedName("paymentmodes")
    public List<PaymentMode> paymentModes;

}
