/*
 * Keeps one process-wide ordering session in static, unsynchronized fields. These hold the
 * connection settings, the hotel, outlet, department, login and financial-year identifiers, and
 * the current cart. The cart is two shared lists: orderItems holds SalesRecord entries, and each
 * OrderLine in orderLines stores in its orderId the id of the SalesRecord it belongs to.
 * updateItemEntry keeps orderItems to one entry per id, and when an existing item is set to zero
 * or less, removeOrderLines clears that item's lines. getQuantityByItemId and getOrderLines read
 * the cart back. Setters simply overwrite, so the last call wins.
 */
package com.telrono.kot.kotmanager.model;

import java.util.ArrayList;
import java.util.List;

public final class KotSession {

    /**
     * Reads 0 until setLoginId is called.
     */
    static long loginId;
    /**
     * Null until setTableNo runs; hotelId, orderNo and departmentName likewise start null, unlike
     * the empty-string fields.
     */
    static String tableNo;
    static String hotelId;
    /**
     * The database name and the IP address start as empty strings, not null.
     */
    static String dbName = "";
    static String ipAddress = "";
    static String orderNo;
    static String dbUserName = "sharework";
    static String dbPassword = "YOUR_SHARE_PASSWORD";
    /**
     * The islocal flag is kept as text and starts at "0".
     */
    static String isLocal = "0";

    /**
     * Both ids start at 0, which getDepartmentId and getOutletId return until their setters run.
     */
    static long departmentId = 0;
    static long outletId = 0;

    public static String sessionTag = "";

    static String apiUrl = "";
    /**
     * Public and mutable, so code can edit these lists directly and bypass updateItemEntry; one
     * entry per id holds only while every write goes through it.
     */
    public static List<SalesRecord> orderItems = new ArrayList<SalesRecord>();
    public static List<OrderLine> orderLines = new ArrayList<OrderLine>();
    static String departmentName;

    static String financialYearId = "0";

    /**
     * Linear scan that returns the quantity of the first entry with this id, or 0 when no entry
     * matches or the list is empty.
     */
    public static int getQuantityByItemId (final long itemId){
        int qty = 0;

        for(int i = 0; i < orderItems.size(); i++){
          if(orderItems.get(i).id == itemId){
            qty = orderItems.get(i).quantity;
            break;
          }
        }
        return qty;
    }

    public static String getApiUrl() {
        return apiUrl;
    }

    // Replaces the entry with the same id; a quantity of zero drops it together with its order lines.
    public static void updateItemEntry(final SalesRecord record){
        // Removing at i and inserting back at i keeps the item in its place, and the break is
        // needed because the list was just changed. For example, with ids [5, 7, 9], a record for
        // 7 with quantity 3 yields [5, 7, 9] holding the new record. Quantity 0 yields [5, 9] and
        // drops the lines whose orderId is 7.
        boolean isExists = false;
        for(int i = 0; i < orderItems.size(); i++){
          if(orderItems.get(i).id == record.id){
            isExists = true;
            orderItems.remove(i);

            if(record.quantity > 0){
              orderItems.add(i, record);
            }else{
              removeOrderLines(record.id);
            }

            break;
          }
        }

        // A new id is appended only with a positive quantity; a zero or negative quantity for an
        // id not in the list changes nothing, and no lines are touched.
        if(record.quantity > 0 && !isExists){
          orderItems.add(record);
        }
    }

    public static void addOrderLine(final OrderLine line){
          orderLines.add(line);
    }

    public static void setApiUrl(String apiUrl) {
        KotSession.apiUrl = apiUrl;
    }

    public static long getDepartmentId() {
        return departmentId;
    }

    public static void removeOrderLines(final long itemId){

        // Iterates a copy so that removing from orderLines cannot throw
        // ConcurrentModificationException. remove(Object) uses equals, which OrderLine does not
        // override, so exactly that line object is removed.
        for (final OrderLine ol : new ArrayList<>(orderLines)) {
            if (ol.orderId == itemId) {
                orderLines.remove(ol);
            }
        }
    }

    public static void setFinancialYearId(String financialYearId) {
        KotSession.financialYearId = financialYearId;
    }

    public static long getOutletId() {
        return outletId;
    }

    /**
     * Returns a fresh list, but the OrderLine objects in it are the shared ones, so editing them
     * changes the session's lines.
     */
    public static ArrayList<OrderLine> getOrderLines(final long recId){
        final ArrayList<OrderLine> result = new ArrayList<>();

        for(final OrderLine line : orderLines){
          if(line.orderId == recId){
            result.add(line);
          }
        }

        return result;
    }

    public static void setIsLocal(String isLocal) {
        KotSession.isLocal = isLocal;
    }

    public static String getFinancialYearId() {
        return financialYearId;
    }

    public static void setDepartmentId(long departmentId) {
        KotSession.departmentId = departmentId;
    }

    public static void setTableNo(String tableNo) {
        KotSession.tableNo = tableNo;
    }

    public static String getIsLocal() {
        return isLocal;
    }

    public static void setHotelId(String hotelId) {
        KotSession.hotelId = hotelId;
    }

    public static void setOutletId(long outletId) {
        KotSession.outletId = outletId;
    }

    public static long getLoginId() {
        return loginId;
    }

    public static void setLoginId(long loginId) {
        KotSession.loginId = loginId;
    }

    public static void setOrderNo(String orderNo) {
        KotSession.orderNo = orderNo;
    }

    public static String getHotelId() {
        return hotelId;
    }

    public static void setDepartmentName(String departmentName) {
        KotSession.departmentName = departmentName;
    }

    public static String getDbName() {
        return dbName;
    }

    public static void setDbName(String dbName) {
        KotSession.dbName = dbName;
    }

    public static String getIpAddress() {
        return ipAddress;
    }

    public static void setIpAddress(String ipAddress) {
        KotSession.ipAddress = ipAddress;
    }

    public static String getDbUserName() {
        return dbUserName;
    }

    public static void setDbUserName(String dbUserName) {
        KotSession.dbUserName = dbUserName;
    }

    public static String getDbPassword() {
        return dbPassword;
    }

    public static void setDbPassword(String dbPassword) {
        KotSession.dbPassword = dbPassword;
    }
}
