/*
 * Payment ledger entry with id and name both as text; toString returns the name, so the entry
 * shows as its ledgername when rendered as text.
 */
package com.telrono.kot.kotmanager.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Ledger {


    @Expose
    @SerializedName("ledgerid")
    public String ledgerId;

    @Expose
    @SerializedName("ledgername")
    public String ledgerName;

    @Override
    public String toString() {

        return ledgerName;
    }
}
