/*
 * Gson model holding the waiters array, each entry mapped to the app's Waiter model; the list is
 * null if the key is missing.
 */
package com.telrono.kot.kotmanager.model.response;

import com.google.gson.annotations.SerializedName;
import com.telrono.kot.kotmanager.model.Waiter;

import java.util.List;

public final class WaiterResponse {

    @SerializedName("waiters")
    public List<Waiter> waiters ;
}
