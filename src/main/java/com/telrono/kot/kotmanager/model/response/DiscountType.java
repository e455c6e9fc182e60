/*
 * Discount type parsed from discounttypeid and discounttypename; toString returns only the name,
 * so the object shows as that name wherever it is rendered as text.
 */
package com.telrono.kot.kotmanager.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class DiscountType {



    @Expose
    @SerializedName("discounttypeid")
    public Integer discountTypeId;

    @Expose
    @SerializedName("discounttypename")
    public String discountTypeName;

    @Override
    public String toString() {
        return discountTypeName;
    }



}
