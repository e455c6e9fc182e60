package com.telrono.kot.kotmanager.model.response;

import com.a.a.a.a_2;
import com.a.a.a.c;

public final class StatusResponse {
        @c(a = "message")
        @a_2
        public String message;
        @c(a = "status")
        @a_2
        public Object status;

}
