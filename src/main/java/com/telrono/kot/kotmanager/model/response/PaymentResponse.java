/*
 * Payment lookup response: card types as untyped Gson values, and Ledger entries nested under the
 * capitalized PaymentDetails key, which is matched exactly.
 */
package com.telrono.kot.kotmanager.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class PaymentResponse {

    @Expose
    @SerializedName("cardtype")
    public List<Object> cardType = null;

    @Expose
    @SerializedName("PaymentDetails")
    public PaymentDetails paymentDetails;
}
