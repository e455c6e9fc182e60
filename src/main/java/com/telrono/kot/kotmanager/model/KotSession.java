package com.telrono.kot.kotmanager.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Order state held in static fields, so every caller in the process shares one order; nothing here
 * synchronises access.
 */
public final class KotSession {

    /**
     * Reads 0 until setKotId is called.
     */
    static long kotId;
    static String tableNo;
    static String customerName;
    /**
     * Both notes start as empty strings, not null.
     */
    static String note = "";
    static String kitchenNote = "";
    static String orderNo;
    static String shareUser = "sharework";
    static String sharePassword = "YOUR_SHARE_PASSWORD";
    /**
     * The discount is kept as text and starts at "0".
     */
    static String discountAmount = "0";

    static long waiterId = 0;
    static long customerId = 0;

    public static String sessionTag = "";

    static String outletName = "";
    /**
     * Holds at most one entry per id while entries are added only through updateItemEntry.
     */
    public static List<SalesRecord> orderItems = new ArrayList<SalesRecord>();
    /**
     * Each line points to its entry through orderId, which is matched against SalesRecord.id.
     */
    public static List<OrderLine> orderLines = new ArrayList<OrderLine>();
    static String departmentName;

    /**
     * Kept as text; starts at "0".
     */
    static String printFlag = "0";

    /**
     * Returns the quantity of the first entry with this id, or 0 when no entry matches.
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

    public static String getOutletName() {
        return outletName;
    }

    // Replaces the entry with the same id; a quantity of zero drops it together with its order lines.
    public static void updateItemEntry(final SalesRecord record){
        boolean isExists = false;
        for(int i = 0; i < orderItems.size(); i++){
          if(orderItems.get(i).id == record.id){
            isExists = true;
            // Removing and reinserting at index i keeps the entry in its original position.
            orderItems.remove(i);

            // Negative quantities take the same path as zero, so they drop the entry and its
            // lines.
            if(record.quantity > 0){
              orderItems.add(i, record);
            }else{
              removeOrderLines(record.id);
            }

            break;
          }
        }

        // A new id with a quantity of zero or less is never added.
        if(record.quantity > 0 && !isExists){
          orderItems.add(record);
        }
    }

    public static void addOrderLine(final OrderLine line){
          orderLines.add(line);
    }

    public static void setOutletName(String outletName) {
        KotSession.outletName = outletName;
    }

    public static long getWaiterId() {
        return waiterId;
    }

    /**
     * Removes every line whose orderId equals itemId; does nothing when none match.
     */
    public static void removeOrderLines(final long itemId){

        // Loops over a copy so removing from orderLines cannot throw
        // ConcurrentModificationException.
        for (final OrderLine ol : new ArrayList<>(orderLines)) {
            if (ol.orderId == itemId) {
                orderLines.remove(ol);
            }
        }
    }

    public static void setPrintFlag(String printFlag) {
        KotSession.printFlag = printFlag;
    }

    public static long getCustomerId() {
        return customerId;
    }

    /**
     * Returns a new list each call; adding to or removing from it leaves orderLines unchanged, but
     * the OrderLine objects are shared.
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

    public static void setDiscountAmount(String discountAmount) {
        KotSession.discountAmount = discountAmount;
    }

    public static String getPrintFlag() {
        return printFlag;
    }

    public static void setWaiterId(long waiterId) {
        KotSession.waiterId = waiterId;
    }

    public static void setTableNo(String tableNo) {
        KotSession.tableNo = tableNo;
    }

    public static String getDiscountAmount() {
        return discountAmount;
    }

    public static void setCustomerName(String customerName) {
        KotSession.customerName = customerName;
    }

    public static void setCustomerId(long customerId) {
        KotSession.customerId = customerId;
    }

    public static long getKotId() {
        return kotId;
    }

    public static void setKotId(long kotId) {
        KotSession.kotId = kotId;
    }

    public static void setOrderNo(String orderNo) {
        KotSession.orderNo = orderNo;
    }

    public static String getCustomerName() {
        return customerName;
    }

    public static void setDepartmentName(String departmentName) {
        KotSession.departmentName = departmentName;
    }

    public static String getNote() {
        return note;
    }

    public static void setNote(String note) {
        KotSession.note = note;
    }

    public static String getKitchenNote() {
        return kitchenNote;
    }

    public static void setKitchenNote(String kitchenNote) {
        KotSession.kitchenNote = kitchenNote;
    }

    public static String getShareUser() {
        return shareUser;
    }

    public static void setShareUser(String shareUser) {
        KotSession.shareUser = shareUser;
    }

    public static String getSharePassword() {
        return sharePassword;
    }

    public static void setSharePassword(String sharePassword) {
        KotSession.sharePassword = sharePassword;
    }
}
