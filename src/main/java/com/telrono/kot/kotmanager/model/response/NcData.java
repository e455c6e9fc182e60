/*
 * Response that bundles lookup lists: rooms with booking numbers, banquet venues, delivery types,
 * departments, and banquet entries under the banquet_fp key. Each list starts null and stays null
 * when its key is absent. Every nested type is a non-static inner class holding only Strings, and
 * its toString returns one display field. Code outside NcData can construct one only through an
 * instance, as in data.new Venue(id, name).
 */
package com.telrono.kot.kotmanager.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class NcData {

    @Expose
    @SerializedName("ncroom")
    public List<RoomBooking> ncRoom = null;

    /**
     * Room entry pairing a room number with a booking number; toString shows the room number.
     */
    public final class RoomBooking {

        @Expose
        @SerializedName("roomno")
        public String roomNo;

        @Expose
        @SerializedName("bookingno")
        public String bookingNo;

        public RoomBooking(String bookingId, String bookingNo) {
            this.roomNo = bookingNo;
            this.bookingNo = bookingId;
        }

        @Override
        public String toString() {
            return roomNo;
        }
    }

    @Expose
    @SerializedName("ncbanquet")
    public List<Venue> ncBanquet = null;



    /**
     * Banquet venue identified by its outletid text; the constructor assigns the id and name in
     * parameter order, and toString shows the venue name.
     */
    public final class Venue {

        @Expose
        @SerializedName("outletid")
        public String outletId;

        @Expose
        @SerializedName("venuename")
        public String venueName;

        public Venue(String outletId, String venueName) {
            this.outletId = outletId;
            this.venueName = venueName;
        }

        @Override
        public String toString() {
            return venueName;
        }
    }


    @Expose
    @SerializedName("deliverytype")
    public List<DeliveryType> deliveryType = null;

    /**
     * The display text sits under the key deliverytype, the same key the enclosing list uses at
     * its own level; toString returns it.
     */
    public final class DeliveryType {

        @Expose
        @SerializedName("deliverytypeid")
        public String deliveryTypeId;

        @Expose
        @SerializedName("deliverytype")
        public String deliveryType;

        public DeliveryType(String deliveryTypeId, String deliveryType) {
            this.deliveryTypeId = deliveryTypeId;
            this.deliveryType = deliveryType;
        }

        @Override
        public String toString() {
            return deliveryType;
        }
    }


    @Expose
    @SerializedName("ncdepartment")
    public List<NcDepartment> ncDepartment = null;

    /**
     * The constructor takes the id first and then the name, and toString returns the name.
     */
    public final class NcDepartment {

        @Expose
        @SerializedName("ncdepartmentid")
        public String ncDepartmentId;

        @Expose
        @SerializedName("ncdepartment")
        public String ncDepartment;


        public NcDepartment(String ncDepartmentId, String ncDepartment) {
            this.ncDepartment = ncDepartment;
            this.ncDepartmentId = ncDepartmentId;
        }

        @Override
        public String toString() {
            return ncDepartment;
        }
    }

    @Expose
    @SerializedName("banquet_fp")
    public List<BanquetFp> banquetFp = null;

    /**
     * toString returns fpNumberNo rather than fpNumber, so the FP_NumberNo value is what displays;
     * the outletid key is the same one Venue uses.
     */
    public final class BanquetFp {

        @Expose
        @SerializedName("FP_Number")
        public String fpNumber;

        @Expose
        @SerializedName("FP_NumberNo")
        public String fpNumberNo;


        @Expose
        @SerializedName("outletid")
        public String outletId;


        public BanquetFp(String fpNumber, String fpNumberNo, String outletId) {
            this.fpNumber = fpNumber;
            this.fpNumberNo = fpNumberNo;
            this.outletId = outletId;
        }

        @Override
        public String toString() {
            return fpNumberNo;
        }
    }

}
