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

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.i;
import retrofit2.b.o;
import retrofit2.b_2;

/**
 * This is Interface for Api Calls for this application
 * here defined method for calling api services
 *
 */

@Keep
public interface TrueMobiAPI {

    String BASE_URL = "http://api.kot-backend.example/api/";

    @e
    @o(a = "NcDepartment")
    b_2<NcData> getNCDepartment(@c(a = "ipaddress") String ipaddress,
                                @c(a = "username") String username,
                                @c(a = "Password") String password,
                                @c(a = "dbname") String dbname,
                                @c(a = "islocal") String islocal,
                                @c(a = "hotelid") String hotelid);

    @e
    @o(a = "NcLedger")
    b_2<NcMemberList> getNCLedger(@c(a = "ipaddress") String ipaddress,
                                  @c(a = "username") String username,
                                  @c(a = "Password") String password,
                                  @c(a = "dbname") String dbname,
                                  @c(a = "islocal") String islocal,
                                  @c(a = "hotelid") String hotelid,
                                  @c(a = "DepartmentId") String departmentId);

    @e
    @o(a = "Ap")
    b_2<MessageResponse> PrintKOT(@c(a = "mrorderid") String mrorderid,
                                  @c(a = "ipaddress") String ipaddress,
                                  @c(a = "username") String username,
                                  @c(a = "Password") String password,
                                  @c(a = "dbname") String dbname,
                                  @c(a = "islocal") String islocal,
                                  @c(a = "isbillprint") String isbillprint,
                                  @c(a = "kot_no") String kot_id);

    @e
    @o(a = "Table")
    b_2<TableResponse> GetTable(@c(a = "ipaddress") String ipaddress,
                                @c(a = "username") String username,
                                @c(a = "Password") String password,
                                @c(a = "dbname") String dbname,
                                @c(a = "islocal") String islocal,
                                @c(a = "hotelid") String hotelid,
                                @c(a = "departmentid") String departmentid,
                                @c(a = "outletid") String outletid,
                                @c(a = "financialyearid") String financialyearid,
                                @c(a = "customertypeid") String customertypeid,
                                @c(a = "customertype") String customertype);

    @e
    @o(a = "Category")
    b_2<CategoryList> GetCategory(@c(a = "ipaddress") String ipaddress,
                                  @c(a = "username") String username,
                                  @c(a = "Password") String password,
                                  @c(a = "dbname") String dbname,
                                  @c(a = "islocal") String islocal,
                                  @c(a = "hotelid") String hotelid,
                                  @c(a = "departmentid") String departmentid,
                                  @c(a = "outletid") String outletid);

    @e
    @o(a = "Item")
    b_2<ItemListResponse> GetItem(@c(a = "ipaddress") String ipaddress,
                                  @c(a = "username") String username,
                                  @c(a = "Password") String password,
                                  @c(a = "dbname") String dbname,
                                  @c(a = "islocal") String islocal,
                                  @c(a = "hotelid") String hotelid,
                                  @c(a = "departmentid") String departmentid,
                                  @c(a = "outletid") String outletid,
                                  @c(a = "categoryid") String categoryid,
                                  @c(a = "itemname") String itemname);

    @e
    @o(a = "Modifire")
    b_2<ItemListResponse> getModifier(@c(a = "ipaddress") String ipaddress,
                                      @c(a = "username") String username,
                                      @c(a = "Password") String password,
                                      @c(a = "dbname") String dbname,
                                      @c(a = "islocal") String islocal,
                                      @c(a = "hotelid") String hotelid,
                                      @c(a = "departmentid") String departmentid,
                                      @c(a = "outletid") String outletid,
                                      @c(a = "menutypeid") String menutypeid);

    @e
    @o(a = "Waiter")
    b_2<WaiterResponse> GetWaiter(@c(a = "ipaddress") String ipaddress,
                                  @c(a = "username") String username,
                                  @c(a = "Password") String password,
                                  @c(a = "dbname") String dbname,
                                  @c(a = "islocal") String islocal,
                                  @c(a = "hotelid") String hotelid,
                                  @c(a = "departmentid") String departmentid);

    @e
    @o(a = "Department")
    b_2<DepartmentList> GetDepartment(@c(a = "Ipaddress") String Ipaddress,
                                          @c(a = "Username") String Username,
                                          @c(a = "Password") String Password,
                                          @c(a = "Dbname") String Dbname,
                                          @c(a = "Islocal") String Islocal,
                                          @c(a = "hotelid") String hotelid,
                                          @c(a = "Departmentid") String Departmentid,
                                          @c(a = "Type") String Type);

    @o(a = "KotStart")
    b_2<OrderDetailResponse> KotStart(@i(a = "Content-Type") String contentType,
                                      @retrofit2.b.a_2 TableOrderRequest orderRequest);

    @o(a = "KotOrder")
    b_2<KotResponse> KotOrder(@i(a = "Content-Type") String contentType,
                              @retrofit2.b.a_2 KotRequest orderRequest);

    @o(a = "kotorderlist")
    b_2<KotDetailList> KotOrderList(@i(a = "Content-Type") String contentType,
                                 @retrofit2.b.a_2 KotRequest orderRequest);

    @o(a = "Settlement")
    b_2<ResultResponse> Settlement(@i(a = "Content-Type") String contentType,
                                   @retrofit2.b.a_2 OrderRequest orderRequest);
    @e
    @o(a = "PaymentDetailsType")
    b_2<PaymentResponse> GetPaymentDetail(@c(a = "ipaddress") String ipaddress,
                                          @c(a = "username") String username,
                                          @c(a = "Password") String Password,
                                          @c(a = "dbname") String dbname,
                                          @c(a = "islocal") String islocal,
                                          @c(a = "hotelid") String hotelid,
                                          @c(a = "paymodeid") String paymodeid);

    @e
    @o(a = "EmpityTable")
    b_2<MessageResponse> resetTable(@c(a = "ipaddress") String ipaddress,
                                    @c(a = "dbname") String dbname,
                                    @c(a = "username") String username,
                                    @c(a = "Password") String Password,
                                    @c(a = "islocal") String islocal,
                                    @c(a = "hotelid") String hotelid,
                                    @c(a = "DepartmentId") String departmentId,
                                    @c(a = "outletid") String outletid,
                                    @c(a = "mrorderid") String mrorderid);

    @o(a = "VoidOrderItem")
    b_2<ResponseWrapper> VoidOrderItem(@i(a = "Content-Type") String contentType,
                                @retrofit2.b.a_2 ItemsRequest items);

    @e
    @o(a = "VoidReason")
    b_2<VoidReasonList> GetVoidReason(@c(a = "ipaddress") String ipaddress,
                                      @c(a = "username") String username,
                                      @c(a = "Password") String Password,
                                      @c(a = "dbname") String dbname,
                                      @c(a = "islocal") String islocal,
                                      @c(a = "hotelid") String hotelid,
                                      @c(a = "Departmentid") String departmentid,
                                      @c(a = "outletid") String outletid,
                                      @c(a = "Type") String type);

    @e
    @o(a = "VoidReason")
    b_2<Object> VoidReason(@c(a = "ipaddress") String ipaddress,
                                      @c(a = "username") String username,
                                      @c(a = "Password") String Password,
                                      @c(a = "dbname") String dbname,
                                      @c(a = "islocal") String islocal,
                                      @c(a = "hotelid") String hotelid,
                                      @c(a = "departmentid") String departmentid,
                                      @c(a = "outletid") String outletid,
                                      @c(a = "type") String Type);

    @e
    @o(a = "Dbconnection/GetConnection")
    b_2<MessageResponse> GetConnection(@c(a = "ipaddress") String ipaddress,
                                       @c(a = "username") String username,
                                       @c(a = "Password") String Password,
                                       @c(a = "dbname") String dbname,
                                       @c(a = "islocal") String islocal);


    @e
    @o(a = "FillBillingDetails")
    b_2<BillingOptions> GetBillDropDownData(@c(a = "ipaddress") String ipaddress,
                                            @c(a = "username") String username,
                                            @c(a = "Password") String Password,
                                            @c(a = "dbname") String dbname,
                                            @c(a = "islocal") String islocal,
                                            @c(a = "hotelid") String hotelid);

    @e
    @o(a = "Dbconnection/Getalldb")
    b_2<DbConnectionList> Getalldb(@c(a = "ipaddress") String ipaddress,
                                            @c(a = "username") String username,
                                            @c(a = "Password") String Password,
                                            @c(a = "islocal") String islocal);


    @e
    @o(a = "Login")
    b_2<LoginResponse> Login(@c(a = "ipaddress") String ipaddress,
                                       @c(a = "username") String username,
                                       @c(a = "Password") String Password,
                                       @c(a = "dbname") String dbname,
                                       @c(a = "islocal") String islocal,
                                       @c(a = "Usernameuser") String Usernameuser,
                                       @c(a = "Passworduser") String passworduser);

}
