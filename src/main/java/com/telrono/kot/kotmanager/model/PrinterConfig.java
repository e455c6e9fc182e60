/*
 * Printer settings with address and path; copies and enabled both start at 1 unless assigned.
 */
package com.telrono.kot.kotmanager.model;

public final class PrinterConfig {

    public long id;

    public String name;
    public String ipAddress;
    public String path;

    public int copies = 1;
    public int enabled = 1;
}
