/*
 * Gson model of the login reply, binding each JSON key to a field through @SerializedName; every
 * value except loginId is kept as text.
 */
package com.telrono.kot.kotmanager.model.response;

import com.google.gson.annotations.SerializedName;

public final class LoginResponse {

    /**
     * The JSON keys differ from the field names, so fields can be renamed freely but annotation
     * values must match the server.
     */
    @SerializedName("usernameuser")
    public String userName;
    @SerializedName("loginid")
    public long loginId;
    @SerializedName("hotelid")
    public String hotelId;
    @SerializedName("authenticationmenu")
    public String authMenu;
    @SerializedName("authenticationsubmenu")
    public String authSubmenu;
    @SerializedName("finalcialyearid")
    public String financialYearId;

    @SerializedName("loginstatus")
    public String loginStatus;
}
