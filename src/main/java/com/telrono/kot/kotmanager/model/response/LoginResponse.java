package com.telrono.kot.kotmanager.model.response;

import com.a.a.a.c;

public final class LoginResponse {

    @c(a = "usernameuser")
    public String userName;
    @c(a = "loginid")
    public long loginId;
    @c(a = "hotelid")
    public String hotelId;
    @c(a = "authenticationmenu")
    public String authMenu;
    @c(a = "authenticationsubmenu")
    public String authSubmenu;
    @c(a = "finalcialyearid")
    public String financialYearId;

    @c(a = "loginstatus")
    public String loginStatus;
}
