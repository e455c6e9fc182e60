/*
 * Gson model of a server status: a message text and a status value.
 */
package com.telrono.kot.kotmanager.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class StatusResponse {
        @SerializedName("message")
        @Expose
        public String message;
        /**
         * Declared as Object, so the status may arrive as text, number or boolean; callers must
         * check its runtime type.
         */
        @SerializedName("status")
        @Expose
        public Object status;

}
