/*
 * Gson model of the table list reply: each TableInfo carries a numeric id, the table number as
 * text and a status string.
 */
package com.telrono.kot.kotmanager.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class TableResponse {

    @SerializedName("tables")
    public List<TableInfo> tables;

    public final class TableInfo {

        @SerializedName("tableid")
        public long tableId;
        @SerializedName("tableno")
        public String tableNo;
        @SerializedName("tablestatus")
        public String tableStatus;
    }
}
