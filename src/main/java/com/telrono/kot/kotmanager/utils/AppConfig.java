/*
 * Process-wide mutable settings held in static fields.
 */
package com.telrono.kot.kotmanager.utils;

import java.text.DecimalFormat;

public final class AppConfig {
     public static long userId=0;
     public  static String selectedTable="";

    /**
     * The "#.##" pattern prints at most two decimals and drops trailing zeros, so 12.50 prints as
     * 12.5.
     */
    public static DecimalFormat decimalFormat=new DecimalFormat("#.##");
}
