package com.telrono.kot.kotmanager.model.response;

import com.a.a.a.c;
import com.telrono.kot.kotmanager.model.Waiter;

import java.util.List;

public final class WaiterResponse {

    @c(a = "waiters")
    public List<Waiter> waiters ;
}
