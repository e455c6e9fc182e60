package com.telrono.kot.kotmanager.model.response;

import com.a.a.a.c;

import java.util.List;

public final class TableResponse {

    @c(a = "tables")
    public List<TableInfo> tables;

    public final class TableInfo {

        @c(a = "tableid")
        public long tableId;
        @c(a = "tableno")
        public String tableNo;
        @c(a = "tablestatus")
        public String tableStatus;
    }
}
