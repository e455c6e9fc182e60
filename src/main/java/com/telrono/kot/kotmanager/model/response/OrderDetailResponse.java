package com.telrono.kot.kotmanager.model.response;

import com.a.a.a.a_2;
import com.a.a.a.c;

import java.util.List;

public final class OrderDetailResponse {

    @c(a = "orderdtl")
    @a_2
    public List<KotOrderData> orderDetails = null;
}
