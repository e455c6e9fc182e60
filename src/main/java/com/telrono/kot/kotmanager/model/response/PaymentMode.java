/*
 * Payment mode parsed from paymentmodeid and paymentmodename; toString returns just the name, and
 * the Integer id is null when it is absent.
 */
package com.telrono.kot.kotmanager.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class PaymentMode {


    @Expose
    @SerializedName("paymentmodeid")
    public Integer paymentModeId;

    @Expose
    @SerializedName("paymentmodename")
    public String paymentModeName;

    @Override
    public String toString() {
        return paymentModeName;
    }

}
