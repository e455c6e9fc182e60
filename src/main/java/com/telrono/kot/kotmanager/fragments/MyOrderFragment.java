/*
 * Lists the current kitchen orders with a search filter. onCreateView points the host
 * MainActivity's title and add button at this screen; the add button opens SelectTableFragment on
 * the back stack. It then posts a "kotorder" KotRequest built from KotSession values. Each
 * returned KotDetail becomes a TableOrder in the list that OrderAdapter shows, and text typed in
 * the search box filters that adapter. The host must implement VoidKotMarker, and the casts need
 * it to be a MainActivity.
 */
package com.telrono.kot.kotmanager.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.telrono.kot.kotmanager.R;
import com.telrono.kot.kotmanager.adapters.OrderAdapter;
import com.telrono.kot.kotmanager.interfaces.TrueMobiAPI;
import com.telrono.kot.kotmanager.interfaces.VoidKotMarker;
import com.telrono.kot.kotmanager.model.KotSession;
import com.telrono.kot.kotmanager.model.TableOrder;
import com.telrono.kot.kotmanager.model.request.KotRequest;
import com.telrono.kot.kotmanager.model.response.KotDetailList;
import com.telrono.kot.kotmanager.utils.KotUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;
import retrofit2.Response;

public class MyOrderFragment extends Fragment{

 ListView orderList;
    EditText searchInput;
    OrderAdapter orderAdapter;
    /**
     * Starts empty in onCreateView and is filled only by a successful response.
     */
    ArrayList<TableOrder> orders;
    TrueMobiAPI api;
    /**
     * Set in onAttach and cleared in onDetach.
     */
    private VoidKotMarker listener;
    public MyOrderFragment() {
        // Required empty public constructor
    }

    /**
     * Sets an empty argument bundle, because this screen takes no parameters.
     */
    public static MyOrderFragment newInstance() {
        MyOrderFragment fragment = new MyOrderFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching fails with a RuntimeException unless the context implements VoidKotMarker.
        if (context instanceof VoidKotMarker) {
            listener = (VoidKotMarker) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view  =  inflater.inflate(R.layout.fragment_my_order, container, false);
         ((MainActivity)getActivity()).showTitleBase("My Order",false);
        getActivity().setTitle("My Order");
        ((MainActivity)getActivity()).setAddOrderIcon(R.drawable.ic_action_add);
        ((MainActivity)getActivity()).setAddOrderListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the R.id.body container and records the step under the back-stack name
                // "MyOrder", so Back returns to this list.
                SelectTableFragment selectTableFragment = SelectTableFragment.newInstance();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.body,selectTableFragment)
                        .addToBackStack("MyOrder")
                        .commit();
            }
        });
        orderList  = (ListView) view.findViewById(R.id.listview1);
         searchInput = (EditText) view.findViewById(R.id.txtSearch);
         searchInput.addTextChangedListener(new TextWatcher() {
             @Override
             public void beforeTextChanged(CharSequence s, int start, int count, int after) {

             }

             @Override
             public void onTextChanged(CharSequence s, int start, int before, int count) {

                 // Filters on every text change. Before the response arrives, the adapter is
                 // filtering an empty list.
                 orderAdapter.getFilter().filter(s.toString());

             }

             @Override
             public void afterTextChanged(Editable s) {

             }
         });
        orders = new ArrayList<>();
         orderAdapter = new OrderAdapter(getActivity(), orders);

         orderList.setAdapter(orderAdapter);
        api = KotUtils.createApi();
        // The numeric session ids are sent as strings by appending "". mrOrderId is "0", orderNo
        // and kitchenNote are blank, and actionType is "kotorder".
        KotRequest kotRequest = new KotRequest();
         kotRequest.ipAddress = KotSession.getIpAddress();
        kotRequest.dbName = KotSession.getDbName();
        kotRequest.userName = KotSession.getDbUserName();
        kotRequest.password = KotSession.getDbPassword();
        kotRequest.isLocal = KotSession.getIsLocal();
        kotRequest.hotelId = KotSession.getHotelId();
        kotRequest.departmentId = KotSession.getDepartmentId() +"";
        kotRequest.outletId = KotSession.getOutletId() +"";
        kotRequest.financialYearId = KotSession.getFinancialYearId();
        kotRequest.loginId = KotSession.getLoginId()+"";
        kotRequest.mrOrderId = "0";
        kotRequest.orderNo = "";
        kotRequest.kitchenNote = "";
        kotRequest.actionType= "kotorder";
        // Dismissed in either callback, but only while the fragment is still added.
        final ProgressDialog progress = KotUtils.showProgress(getContext());
        api.KotOrderList("application/json",kotRequest).enqueue(new Callback<KotDetailList>() {

            @Override
            public void onResponse(Response<KotDetailList> response) {
                if (!isAdded()) return;
                // A null body is treated the same as a missing kotDetail list and leads to the "No
                // Order List Received" toast.
                List<KotDetailList.KotDetail> kots = response.body() != null ? response.body().kotDetail : null;
                if (kots!= null) {
                    for (KotDetailList.KotDetail k : kots
                            ) {
                        // The fields are not copied name for name: orderTime goes into
                        // kitchenNote, mrOrderId into id, waiterId into mrOrderId, and cover into
                        // covers.
                        TableOrder order = new TableOrder();
                      order.tableNo = k.tableNo;
                        order.orderNo = k.orderNo;
                        order.kitchenNote = k.orderTime;
                        order.id = k.mrOrderId;
                        order.mrOrderId = k.waiterId;
                        order.covers = k.cover;
                        orders.add(order);
                    }
                    // A new adapter is built over the same list, and text typed into search before
                    // the response is applied to it again.
                    orderAdapter = new OrderAdapter(getActivity(), orders);

                    orderList.setAdapter(orderAdapter);
                    orderAdapter.getFilter().filter(searchInput.getText().toString());
                }else {
                    Toast.makeText(getContext(),"No Order List Received",Toast.LENGTH_LONG).show();
                }
                progress.dismiss();
            }

            @Override
            public void onFailure(Throwable t) {
                // After detaching, the failure callback returns before showing a toast or
                // dismissing the progress dialog.
                if (!isAdded()) return;
                Toast.makeText(getContext(),"error",Toast.LENGTH_LONG).show();
                // The progress dialog is dismissed on both success and failure while added.
                progress.dismiss();
            }
        });

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
