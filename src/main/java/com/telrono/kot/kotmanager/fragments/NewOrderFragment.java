/*
 * Opens a table's order. newInstance packs the table and NC details into arguments, onCreate
 * copies them into fields, and onCreateView either starts the KOT at once or first loads a waiter
 * list, depending on tableStatus. startKot sends a TableOrderRequest through KotStart. On success
 * it replaces this screen with OrderDetailFragment or TakeOrderFragment for the first order in the
 * reply, passing the covers and the chosen waiter. The seat guest button instead pushes
 * MyOrderFragment onto the back stack.
 */
package com.telrono.kot.kotmanager.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telrono.kot.kotmanager.R;
import com.telrono.kot.kotmanager.utils.KotUtils;
import com.telrono.kot.kotmanager.interfaces.TrueMobiAPI;
import com.telrono.kot.kotmanager.interfaces.VoidKotMarker;
import com.telrono.kot.kotmanager.model.KotSession;
import com.telrono.kot.kotmanager.model.Waiter;
import com.telrono.kot.kotmanager.model.request.TableOrderRequest;
import com.telrono.kot.kotmanager.model.response.OrderDetailResponse;
import com.telrono.kot.kotmanager.model.response.WaiterResponse;

import java.util.ArrayList;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host activity must implement VoidKotMarker, and must be a MainActivity, because onCreateView
 * casts getActivity() to it.
 */
public class NewOrderFragment extends Fragment {

    private long tableId;
    private String tableNo;
    public String tableStatus;
    public String customerTypeId;
    public String deliveryTypeId;
    /**
     * NC fields default to "" and are overwritten from the arguments in onCreate; they pass
     * unchanged into the KotStart request.
     */
    String ncDeliveryType = "";
    String ncRoomId = "";
    String bookingNo = "";
    String ncDepartment = "";
    String ncEmployeeId = "";
    TextView tableNoView;
    EditText coversInput;
    Spinner waiterSpinner;
    Button startKotButton, seatGuestButton;
    ArrayList<Waiter> waiters;
    ArrayAdapter<Waiter> waiterAdapter;
    private VoidKotMarker listener;
    TrueMobiAPI api;

    /**
     * The keys written here must match those read in onCreate. tableStatus must not be null, since
     * onCreateView calls equals on it.
     */
    public static NewOrderFragment newInstance(long tableId, String tableNo, String tableStatus, String customerType, String deliveryType, String ncDeliveryType, String ncRoomId, String bookingNo, String ncDepartment, String ncEmployeeId) {
        NewOrderFragment fragment = new NewOrderFragment();
        Bundle args = new Bundle();
        args.putLong("TableId", tableId);
        args.putString("TableNo", tableNo);
        args.putString("TableStatus", tableStatus);
        args.putString("customertypeid", customerType);
        args.putString("deliverytypeid", deliveryType);
        args.putString("ncdeliverytype", ncDeliveryType);
        args.putString("ncroomid", ncRoomId);
        args.putString("bookingno", bookingNo);
        args.putString("ncdepartment", ncDepartment);
        args.putString("ncemployeeid", ncEmployeeId);
        fragment.setArguments(args);
        return fragment;
    }

    public NewOrderFragment() {
        // Required empty public constructor
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement VoidKotMarker fails at once with a
        // RuntimeException.
        if (context instanceof VoidKotMarker) {
            listener = (VoidKotMarker) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tableId = getArguments().getLong("TableId");
            tableNo = getArguments().getString("TableNo");
            tableStatus = getArguments().getString("TableStatus");
            customerTypeId = getArguments().getString("customertypeid");
            deliveryTypeId = getArguments().getString("deliverytypeid");
            ncDeliveryType = getArguments().getString("ncdeliverytype");
            ncRoomId = getArguments().getString("ncroomid");
            bookingNo = getArguments().getString("bookingno");
            ncDepartment = getArguments().getString("ncdepartment");
            ncEmployeeId = getArguments().getString("ncemployeeid");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_new_order, container, false);
        ((MainActivity) getActivity()).showToolbarWithTitle("New Order", true);

        tableNoView = (TextView) view.findViewById(R.id.txtTableNo);
        coversInput = (EditText) view.findViewById(R.id.txtCovers);
        waiterSpinner = (Spinner) view.findViewById(R.id.ddlWaiter);
        startKotButton = (Button) view.findViewById(R.id.btnStartKOT);
        seatGuestButton = (Button) view.findViewById(R.id.btnSeatGuest);
        tableNoView.setText(tableNo);

        // Created here so startKot can use it, including the call made at the end of this method
        // for the immediate-start statuses.
        api = KotUtils.createApi();

        seatGuestButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                MyOrderFragment myOrder = MyOrderFragment.newInstance();

                // Added to the back stack under "NewOrder", so Back returns to this screen.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.body, myOrder)
                        .addToBackStack("NewOrder")
                        .commit();
            }
        });

        startKotButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                coversInput.setError(null);
                // Empty covers block the manual start; startKot itself substitutes 1 only when it
                // is called directly.
                if (coversInput.getText().toString().length() == 0) {
                    coversInput.setError("Enter covers");
                } else {
                    startKot();
                }
            }
        });

        // Statuses "0", "1" and "2" start the KOT immediately without a waiter choice; any other
        // status loads the waiters and waits for the Start KOT button.
        if (!tableStatus.equals("0") && !tableStatus.equals("2") && !tableStatus.equals("1")) {

            final ProgressDialog progress = KotUtils.showProgress(getContext());

            try {
                waiters = new ArrayList<>();

                // Placeholder waiter with id 0 at index 0; startKot sends 0 while it stays
                // selected.
                Waiter myemp = new Waiter();
                myemp.waiterId = 0L;
                myemp.waiterName = "Select";
                waiters.add(myemp);

                api = KotUtils.createApi();

                api.GetWaiter(KotSession.getIpAddress(),
                        KotSession.getDbUserName(), KotSession.getDbPassword(), KotSession.getDbName(),
                        KotSession.getIsLocal(), KotSession.getHotelId(), "" + KotSession.getDepartmentId())
                        .enqueue(new Callback<WaiterResponse>() {

                    public void onResponse(Response<WaiterResponse> response) {
                        if (!isAdded()) return;

                        if (response.isSuccess()) {

                            for (Waiter waiter : response.body().waiters) {

                                waiters.add(waiter);
                            }
                        } else {

                            Toast.makeText(getActivity(),
                                    response.message(), Toast.LENGTH_LONG).show();
                        }

                        // Also rebuilt after an unsuccessful reply, which leaves only the
                        // placeholder in the list.
                        waiterAdapter = new ArrayAdapter<Waiter>(getContext(), android.R.layout.simple_spinner_item, waiters);
                        waiterAdapter.setDropDownViewResource(R.layout.spinner_item);
                        waiterSpinner.setAdapter(waiterAdapter);
                        progress.dismiss();
                    }

                    public void onFailure(Throwable t) {
                        if (!isAdded()) return;
                        Toast.makeText(getContext(), "Fail to get Waiter", Toast.LENGTH_LONG).show();
                        progress.dismiss();
                    }
                });

                // The spinner gets the placeholder-only list right away; the response handler
                // replaces the adapter once the fetched waiters are appended to this same list.
                waiterAdapter = new ArrayAdapter<Waiter>(getContext(), android.R.layout.simple_spinner_item, waiters);
                waiterAdapter.setDropDownViewResource(R.layout.spinner_item);
                waiterSpinner.setAdapter(waiterAdapter);
            } catch (Exception ex) {
                progress.dismiss();
            }

        } else {
            startKot();
        }
        return view;
    }

    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    final void startKot() {

        final ProgressDialog progress = KotUtils.showProgress(getContext());

        // Covers default to "1" when left empty, so the parseInt calls in the response handler
        // receive a number.
        coversInput.setError(null);
        if (coversInput.getText().toString().length() == 0) {
            coversInput.setText("1");
        }

        TableOrderRequest request = new TableOrderRequest();
        request.ipAddress = KotSession.getIpAddress();
        request.dbName = KotSession.getDbName();
        request.userName = KotSession.getDbUserName();
        request.password = KotSession.getDbPassword();
        request.isLocal = KotSession.getIsLocal();
        request.hotelId = KotSession.getHotelId();
        request.departmentId = "" + KotSession.getDepartmentId();
        request.outletId = "" + KotSession.getOutletId();
        request.financialYearId = KotSession.getFinancialYearId();
        request.tableNo = "" + tableNo;
        // The order date is the current time formatted with KotUtils.dateFormatUs.
        request.orderDate = KotUtils.formatDate(KotUtils.now(), KotUtils.dateFormatUs);
        request.loginId = "" + KotSession.getLoginId();
        request.customerTypeId = customerTypeId;
        request.deliveryTypeId = deliveryTypeId;
        request.ncTypeId = ncDeliveryType;
        request.ncRoomNo = ncRoomId;
        request.bookingNo = bookingNo;
        request.ncDepartmentId = ncDepartment;
        request.ncEmployeeId = ncEmployeeId;

        api.KotStart("application/json", request).enqueue(new Callback<OrderDetailResponse>() {

            public void onResponse(Response<OrderDetailResponse> response) {
                if (!isAdded()) return;

                if (response.isSuccess()) {

                    long waiterId = 0L;

                    // When no adapter is set, as with the immediate-start statuses, there is no
                    // selected item; the exception is swallowed and waiterId stays 0.
                    try {

                        waiterId = ((Waiter) waiterSpinner.getSelectedItem()).waiterId;
                    } catch (Exception ex) {

                    }
                    OrderDetailResponse orderResponse = response.body();

                    if (orderResponse != null) {

                        Fragment fragment = null;

                        // Statuses "0" and "2" open OrderDetailFragment; every other status, "1"
                        // included, records the order id in KotSession.sessionTag and opens
                        // TakeOrderFragment. Both use the first entry of orderDetails.
                        if (tableStatus.equals("0") || tableStatus.equals("2")) {

                            fragment = OrderDetailFragment.newInstance(tableId, tableNo, orderResponse.orderDetails.get(0).mrOrderId, orderResponse.orderDetails.get(0).orderNo, Integer.parseInt(coversInput.getText().toString()), waiterId);
                        } else {

                            KotSession.sessionTag = "" + orderResponse.orderDetails.get(0).mrOrderId;

                            fragment = TakeOrderFragment.newInstance(tableId, tableNo, orderResponse.orderDetails.get(0).mrOrderId, orderResponse.orderDetails.get(0).orderNo, Integer.parseInt(coversInput.getText().toString()), waiterId);
                        }

                        // This replace is not added to the back stack, so Back does not return to
                        // the new order screen.
                        getActivity().getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.body, fragment)
                                .commit();
                    } else {
                        Toast.makeText(getContext(), "Start Fail", Toast.LENGTH_LONG).show();
                        progress.dismiss();
                    }
                } else {

                    Toast.makeText(getContext(), "Fail to Start KOT " + response.message(), Toast.LENGTH_LONG).show();
                }
                progress.dismiss();
            }

            public void onFailure(Throwable t) {
                if (!isAdded()) return;
                Toast.makeText(getContext(), "Fail to Start KOT ", Toast.LENGTH_LONG).show();
                progress.dismiss();
            }
        });
    }
}
