/*
 * Response listing available database names under dbconnections. Each entry carries only dbname,
 * and the list stays null when the key is missing.
 */
package com.telrono.kot.kotmanager.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class DbConnectionList {


    @Expose
    @SerializedName("dbconnections")
    public List<DbConnection> dbConnections = null;

    public final class DbConnection {

        @Expose
        @SerializedName("dbname")
        public String dbName;

    }
}
