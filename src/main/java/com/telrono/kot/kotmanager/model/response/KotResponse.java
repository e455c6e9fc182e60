package com.telrono.kot.kotmanager.model.response;

import com.a.a.a.a_2;
import com.a.a.a.c;

import java.util.List;

public final class KotResponse {

    @c(a = "kotdetail")
    @a_2
    public List<KotDetail> kotDetails = null;


    public final class KotDetail {

        @c(a = "kotno")
        @a_2
        public String kotNo;
        @c(a = "kotintime")
        @a_2
        public String kotInTime;
        @c(a = "isBillPrint")
        @a_2
        public Object isBillPrint;
        @c(a = "items")
        @a_2
        public List<KotItemResponse> items = null;
        @c(a = "kottotal")
        @a_2
        public double kotTotal;

    }
}
