package com.telrono.kot.kotmanager.model.response;

import com.a.a.a.c;

public final class ResultResponse {
    @c(a = "rsmsg")
    public StatusResponse result;
}
