/*
 * Declares the backend endpoints for Retrofit. Each method maps to a relative POST path and
 * returns a Call that sends nothing until the caller runs enqueue or execute. Most endpoints send
 * form-encoded fields that repeat the database connection details (ipaddress, username, Password,
 * dbname, islocal) and usually hotelid. KotStart, KotOrder, kotorderlist, Settlement and
 * VoidOrderItem instead send a request object as the body, with a Content-Type header the caller
 * supplies. Field keys are sent exactly as written, and their case differs between endpoints.
 * @Keep holds the interface through code shrinking, since Retrofit reads its annotations by
 * reflection.
 */
package com.telrono.kot.kotmanager.interfaces;

import android.support.annotation.Keep;

import com.telrono.kot.kotmanager.model.request.KotRequest;
import com.telrono.kot.kotmanager.model.request.ItemsRequest;
import com.telrono.kot.kotmanager.model.request.OrderRequest;
import com.telrono.kot.kotmanager.model.request.TableOrderRequest;
import com.telrono.kot.kotmanager.model.response.BillingOptions;
import com.telrono.kot.kotmanager.model.response.CategoryList;
import com.telrono.kot.kotmanager.model.response.DbConnectionList;
import com.telrono.kot.kotmanager.model.response.DepartmentList;
import com.telrono.kot.kotmanager.model.response.ItemListResponse;
import com.telrono.kot.kotmanager.model.response.KotDetailList;
import com.telrono.kot.kotmanager.model.response.KotResponse;
import com.telrono.kot.kotmanager.model.response.LoginResponse;
import com.telrono.kot.kotmanager.model.response.MessageResponse;
import com.telrono.kot.kotmanager.model.response.NcData;
import com.telrono.kot.kotmanager.model.response.NcMemberList;
import com.telrono.kot.kotmanager.model.response.OrderDetailResponse;
import com.telrono.kot.kotmanager.model.response.PaymentResponse;
import com.telrono.kot.kotmanager.model.response.ResponseWrapper;
import com.telrono.kot.kotmanager.model.response.ResultResponse;
import com.telrono.kot.kotmanager.model.response.TableResponse;
import com.telrono.kot.kotmanager.model.response.VoidReasonList;
import com.telrono.kot.kotmanager.model.response.WaiterResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.Call;

/**
 * This is Interface for Api Calls for this application
 * here defined method for calling api services
 *
 */

@Keep
public interface TrueMobiAPI {

    String BASE_URL = "https://api.kot-backend.example/api/";

    @FormUrlEncoded
    @POST("NcDepartment")
    Call<NcData> getNCDepartment(@Field("ipaddress") String ipaddress,
                                @Field("username") String username,
                                @Field("Password") String password,
                                @Field("dbname") String dbname,
                                @Field("islocal") String islocal,
                                @Field("hotelid") String hotelid);

    /**
     * Same as getNCDepartment plus a department scope, sent under the key "DepartmentId" in this
     * exact case.
     */
    @FormUrlEncoded
    @POST("NcLedger")
    Call<NcMemberList> getNCLedger(@Field("ipaddress") String ipaddress,
                                  @Field("username") String username,
                                  @Field("Password") String password,
                                  @Field("dbname") String dbname,
                                  @Field("islocal") String islocal,
                                  @Field("hotelid") String hotelid,
                                  @Field("DepartmentId") String departmentId);

    /**
     * mrorderid comes first here, and the Java parameter kot_id is sent under the key "kot_no";
     * isbillprint is a string flag, and no hotelid is sent.
     */
    @FormUrlEncoded
    @POST("Ap")
    Call<MessageResponse> PrintKOT(@Field("mrorderid") String mrorderid,
                                  @Field("ipaddress") String ipaddress,
                                  @Field("username") String username,
                                  @Field("Password") String password,
                                  @Field("dbname") String dbname,
                                  @Field("islocal") String islocal,
                                  @Field("isbillprint") String isbillprint,
                                  @Field("kot_no") String kot_id);

    /**
     * The widest form in this interface. All ids are strings, so callers convert numbers first, as
     * VoidKotFragment does with "" + id.
     */
    @FormUrlEncoded
    @POST("Table")
    Call<TableResponse> GetTable(@Field("ipaddress") String ipaddress,
                                @Field("username") String username,
                                @Field("Password") String password,
                                @Field("dbname") String dbname,
                                @Field("islocal") String islocal,
                                @Field("hotelid") String hotelid,
                                @Field("departmentid") String departmentid,
                                @Field("outletid") String outletid,
                                @Field("financialyearid") String financialyearid,
                                @Field("customertypeid") String customertypeid,
                                @Field("customertype") String customertype);

    /**
     * Scoped by hotel, department and outlet.
     */
    @FormUrlEncoded
    @POST("Category")
    Call<CategoryList> GetCategory(@Field("ipaddress") String ipaddress,
                                  @Field("username") String username,
                                  @Field("Password") String password,
                                  @Field("dbname") String dbname,
                                  @Field("islocal") String islocal,
                                  @Field("hotelid") String hotelid,
                                  @Field("departmentid") String departmentid,
                                  @Field("outletid") String outletid);

    /**
     * Adds categoryid and itemname to the category scope; a null itemname is dropped from the
     * form.
     */
    @FormUrlEncoded
    @POST("Item")
    Call<ItemListResponse> GetItem(@Field("ipaddress") String ipaddress,
                                  @Field("username") String username,
                                  @Field("Password") String password,
                                  @Field("dbname") String dbname,
                                  @Field("islocal") String islocal,
                                  @Field("hotelid") String hotelid,
                                  @Field("departmentid") String departmentid,
                                  @Field("outletid") String outletid,
                                  @Field("categoryid") String categoryid,
                                  @Field("itemname") String itemname);

    /**
     * The path "Modifire" is spelled as the server route is named. This returns the same
     * ItemListResponse type as GetItem, selected by menutypeid instead of category.
     */
    @FormUrlEncoded
    @POST("Modifire")
    Call<ItemListResponse> getModifier(@Field("ipaddress") String ipaddress,
                                      @Field("username") String username,
                                      @Field("Password") String password,
                                      @Field("dbname") String dbname,
                                      @Field("islocal") String islocal,
                                      @Field("hotelid") String hotelid,
                                      @Field("departmentid") String departmentid,
                                      @Field("outletid") String outletid,
                                      @Field("menutypeid") String menutypeid);

    /**
     * Scoped by department only; no outlet is sent.
     */
    @FormUrlEncoded
    @POST("Waiter")
    Call<WaiterResponse> GetWaiter(@Field("ipaddress") String ipaddress,
                                  @Field("username") String username,
                                  @Field("Password") String password,
                                  @Field("dbname") String dbname,
                                  @Field("islocal") String islocal,
                                  @Field("hotelid") String hotelid,
                                  @Field("departmentid") String departmentid);

    /**
     * Keys here start with capitals (Ipaddress, Username, Dbname, Islocal, Departmentid, Type),
     * except hotelid.
     */
    @FormUrlEncoded
    @POST("Department")
    Call<DepartmentList> GetDepartment(@Field("Ipaddress") String Ipaddress,
                                          @Field("Username") String Username,
                                          @Field("Password") String Password,
                                          @Field("Dbname") String Dbname,
                                          @Field("Islocal") String Islocal,
                                          @Field("hotelid") String hotelid,
                                          @Field("Departmentid") String Departmentid,
                                          @Field("Type") String Type);

    /**
     * Posts a TableOrderRequest as the body; the header value is given per call instead of fixed
     * by annotation.
     */
    @POST("KotStart")
    Call<OrderDetailResponse> KotStart(@Header("Content-Type") String contentType,
                                      @retrofit2.http.Body TableOrderRequest orderRequest);

    /**
     * KotOrder and KotOrderList take the same KotRequest body but post to different paths; this
     * path is lowercase.
     */
    @POST("KotOrder")
    Call<KotResponse> KotOrder(@Header("Content-Type") String contentType,
                              @retrofit2.http.Body KotRequest orderRequest);

    @POST("kotorderlist")
    Call<KotDetailList> KotOrderList(@Header("Content-Type") String contentType,
                                 @retrofit2.http.Body KotRequest orderRequest);

    /**
     * Posts an OrderRequest body and returns a ResultResponse.
     */
    @POST("Settlement")
    Call<ResultResponse> Settlement(@Header("Content-Type") String contentType,
                                   @retrofit2.http.Body OrderRequest orderRequest);
    /**
     * Form request narrowed by paymodeid.
     */
    @FormUrlEncoded
    @POST("PaymentDetailsType")
    Call<PaymentResponse> GetPaymentDetail(@Field("ipaddress") String ipaddress,
                                          @Field("username") String username,
                                          @Field("Password") String Password,
                                          @Field("dbname") String dbname,
                                          @Field("islocal") String islocal,
                                          @Field("hotelid") String hotelid,
                                          @Field("paymodeid") String paymodeid);

    /**
     * Posts to "EmpityTable". Its parameter order puts dbname before username, unlike the other
     * methods, so positional arguments must follow this order.
     */
    @FormUrlEncoded
    @POST("EmpityTable")
    Call<MessageResponse> resetTable(@Field("ipaddress") String ipaddress,
                                    @Field("dbname") String dbname,
                                    @Field("username") String username,
                                    @Field("Password") String Password,
                                    @Field("islocal") String islocal,
                                    @Field("hotelid") String hotelid,
                                    @Field("DepartmentId") String departmentId,
                                    @Field("outletid") String outletid,
                                    @Field("mrorderid") String mrorderid);

    /**
     * VoidKotFragment calls this with "application/json" and an ItemsRequest whose items hold one
     * entry per voided item; the reply's rsMsg carries status and message.
     */
    @POST("VoidOrderItem")
    Call<ResponseWrapper> VoidOrderItem(@Header("Content-Type") String contentType,
                                @retrofit2.http.Body ItemsRequest items);

    /**
     * VoidKotFragment calls this with type "outlet". The keys "Departmentid" and "Type" differ in
     * case from VoidReason below, which posts to the same path.
     */
    @FormUrlEncoded
    @POST("VoidReason")
    Call<VoidReasonList> GetVoidReason(@Field("ipaddress") String ipaddress,
                                      @Field("username") String username,
                                      @Field("Password") String Password,
                                      @Field("dbname") String dbname,
                                      @Field("islocal") String islocal,
                                      @Field("hotelid") String hotelid,
                                      @Field("Departmentid") String departmentid,
                                      @Field("outletid") String outletid,
                                      @Field("Type") String type);

    /**
     * Same path as GetVoidReason but with lowercase "departmentid" and "type" keys, and an untyped
     * Object result instead of VoidReasonList.
     */
    @FormUrlEncoded
    @POST("VoidReason")
    Call<Object> VoidReason(@Field("ipaddress") String ipaddress,
                                      @Field("username") String username,
                                      @Field("Password") String Password,
                                      @Field("dbname") String dbname,
                                      @Field("islocal") String islocal,
                                      @Field("hotelid") String hotelid,
                                      @Field("departmentid") String departmentid,
                                      @Field("outletid") String outletid,
                                      @Field("type") String Type);

    /**
     * Sends only the connection details, with no hotelid.
     */
    @FormUrlEncoded
    @POST("Dbconnection/GetConnection")
    Call<MessageResponse> GetConnection(@Field("ipaddress") String ipaddress,
                                       @Field("username") String username,
                                       @Field("Password") String Password,
                                       @Field("dbname") String dbname,
                                       @Field("islocal") String islocal);


    /**
     * Hotel-scoped form posted to FillBillingDetails; the reply fills BillingOptions.
     */
    @FormUrlEncoded
    @POST("FillBillingDetails")
    Call<BillingOptions> GetBillDropDownData(@Field("ipaddress") String ipaddress,
                                            @Field("username") String username,
                                            @Field("Password") String Password,
                                            @Field("dbname") String dbname,
                                            @Field("islocal") String islocal,
                                            @Field("hotelid") String hotelid);

    /**
     * The only form without dbname; the reply is a DbConnectionList.
     */
    @FormUrlEncoded
    @POST("Dbconnection/Getalldb")
    Call<DbConnectionList> Getalldb(@Field("ipaddress") String ipaddress,
                                            @Field("username") String username,
                                            @Field("Password") String Password,
                                            @Field("islocal") String islocal);


    /**
     * Carries two credential pairs: the database username and Password, plus the user's own login
     * under "Usernameuser" and "Passworduser".
     */
    @FormUrlEncoded
    @POST("Login")
    Call<LoginResponse> Login(@Field("ipaddress") String ipaddress,
                                       @Field("username") String username,
                                       @Field("Password") String Password,
                                       @Field("dbname") String dbname,
                                       @Field("islocal") String islocal,
                                       @Field("Usernameuser") String Usernameuser,
                                       @Field("Passworduser") String passworduser);

}
