/*
 * Mutable holder for a table order's ids, cover count, table and order numbers, and kitchen note.
 */
package com.telrono.kot.kotmanager.model;

public final class TableOrder {

    public long id;
    public int covers;
    public long mrOrderId;
    public long waiterId;

    public String tableNo;
    public String orderNo;
    public String kitchenNote;
}
