/*
 * Gson wrapper whose only content is the rsmsg object, read into a StatusResponse.
 */
package com.telrono.kot.kotmanager.model.response;

import com.google.gson.annotations.SerializedName;

public final class ResultResponse {
    @SerializedName("rsmsg")
    public StatusResponse result;
}
