/*
 * Wrapper for the paymentdetails array of Ledger entries, which is null when the key is missing.
 */
package com.telrono.kot.kotmanager.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class PaymentDetails {



    @Expose
    @SerializedName("paymentdetails")
    public List<Ledger> paymentDetails;

}
