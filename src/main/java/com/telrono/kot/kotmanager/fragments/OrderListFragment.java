/*
 * Shows the cart held in the shared KotSession.orderItems list and sends it to the kitchen as a
 * KOT. setupList binds an ItemAdapter to that list and gives it the total, quantity and summary
 * views to update. The send button checks that the cart is not empty, then sendKot posts every
 * item, each followed by its order lines. On success, sendKot clears KotSession.sessionTag and
 * requests a print; a "true" print reply returns to SelectTableFragment. A failed send shows a
 * Retry snackbar, and a print failure shows a toast and also returns to the tables.
 */
package com.telrono.kot.kotmanager.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telrono.kot.kotmanager.R;
import com.telrono.kot.kotmanager.adapters.ItemAdapter;
import com.telrono.kot.kotmanager.utils.KotUtils;
import com.telrono.kot.kotmanager.interfaces.TrueMobiAPI;
import com.telrono.kot.kotmanager.model.KotSession;
import com.telrono.kot.kotmanager.model.OrderLine;
import com.telrono.kot.kotmanager.model.SalesRecord;
import com.telrono.kot.kotmanager.model.request.KotRequest;
import com.telrono.kot.kotmanager.model.request.OrderItemRequest;
import com.telrono.kot.kotmanager.model.response.KotResponse;
import com.telrono.kot.kotmanager.model.response.MessageResponse;

import java.util.ArrayList;

import retrofit2.Callback;
import retrofit2.Response;

public class OrderListFragment extends Fragment {


    ListView listView;
    TextView totalAmountView;
    TextView remarkView;
    Button sendButton;
    ItemAdapter cartAdapter;
    TextView errorView;
    TextView totalQtyView;
    /**
     * Not stored in the arguments and assigned only by newInstance, so it is null when the
     * fragment is created any other way.
     */
    TextView summaryView;

    TrueMobiAPI api;

    private long tableId;

    private String tableNo;

    long orderId;
    private String orderNo;

    private int covers;

    long waiterId;


    public OrderListFragment() {
        // Required empty public constructor
    }

    /**
     * The Bundle keys written here must match the ones onCreate reads. summary is set on the field
     * directly because a TextView cannot go into a Bundle.
     */
    public static OrderListFragment newInstance(long tableId, String tableNo,long orderId,String orderNo,int covers,long waiterId,TextView summary) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putLong("TableId", tableId);
        args.putString("TableNo", tableNo);
        args.putLong("mOrderId",orderId);
        args.putString("orderno",orderNo);
        args.putInt("covers",covers);
        args.putLong("waiter",waiterId);
        fragment.setArguments(args);
        fragment.summaryView = summary;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tableId = getArguments().getLong("TableId");
            tableNo = getArguments().getString("TableNo");
            orderId = getArguments().getLong("mOrderId");
            orderNo = getArguments().getString("orderno");
            covers = getArguments().getInt("covers");
            waiterId = getArguments().getLong("waiter");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View layout = inflater.inflate(R.layout.fragment_order_list, container, false);
        listView = (ListView)layout.findViewById(R.id.listview1);
        totalAmountView = (TextView)layout.findViewById(R.id.txtTotalAmount);
        sendButton = (Button)layout.findViewById(R.id.btnSend);
        remarkView = (TextView)layout.findViewById(R.id.txtRemark);
        totalQtyView = (TextView)layout.findViewById(R.id.txtTotalQty);
        errorView = (TextView)layout.findViewById(R.id.txterror);
        // Clears any earlier message first, so only the result of this press is shown.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setText("");
                if(KotSession.orderItems.size() > 0){
                    sendKot();
                }else{
                    errorView.setText("Select Order Item first");
                }
            }
        });
        setupList();

        return layout;
    }

    /**
     * Rebuilt from the current session on every call, including a Retry. Each cart item is
     * followed by its own order lines in one flat list. For example, one item with two lines gives
     * three entries: the item with isModifier set to its status, then two lines with isModifier
     * "0". Every entry has unitId "0".
     */
    void sendKot(){
        api = KotUtils.createApi();
        final KotRequest request = new KotRequest();
        request.ipAddress = KotSession.getIpAddress();
        request.dbName = KotSession.getDbName();
        request.userName = KotSession.getDbUserName();
        request.password = KotSession.getDbPassword();
        request.isLocal = KotSession.getIsLocal();
        request.hotelId = KotSession.getHotelId();
        request.departmentId = KotSession.getDepartmentId() + "";
        request.outletId = KotSession.getOutletId() + "";
        request.financialYearId = KotSession.getFinancialYearId();
        request.loginId = KotSession.getLoginId() +"";
        request.mrOrderId = orderId + "";
        request.waiterId = waiterId + "";
        request.cover = covers + "";
        request.orderNo = orderNo;
        // The remark typed by the user is sent as the kitchen note.
        request.kitchenNote = remarkView.getText().toString();
        request.items = new ArrayList<>();
        OrderItemRequest itemRequest;
        OrderItemRequest modifier;
        for( SalesRecord item:  KotSession.orderItems){
            itemRequest = new OrderItemRequest();
            itemRequest.itemId = item.id + "";
            itemRequest.itemName = item.name;
            itemRequest.quantity = item.quantity + "";
            itemRequest.sellRate = item.price + "";
            itemRequest.isModifier = item.status + "";
            itemRequest.unitId = "0";
            request.items.add(itemRequest);
            for (OrderLine line : KotSession.getOrderLines(item.id)){
                modifier = new OrderItemRequest();
                modifier.itemId = line.id + "";
                modifier.itemName = line.name;
                modifier.quantity = line.quantity + "";
                modifier.sellRate = line.price + "";
                modifier.isModifier = "0";
                modifier.unitId = "0";

                request.items.add(modifier);
            }
        }
        final ProgressDialog dialog = KotUtils.showProgress(getContext());

            api.KotOrder("application/json", request).enqueue(new Callback<KotResponse>() {
                @Override
                public void onFailure(Throwable t) {
                    showRetrySnackbar(t.getMessage());
                    dialog.dismiss();

                }

                @Override
                public void onResponse(Response<KotResponse> response) {
                    if (response.isSuccess()) {
                        // Cleared only when the server accepts the KOT. A failed send leaves the
                        // session tag as it was.
                        KotSession.sessionTag = "";
                        Toast.makeText(OrderListFragment.this.getContext(), "KOT Saved Successfully", Toast.LENGTH_SHORT).show();
                        final ProgressDialog pDialog;
                        try {
                            pDialog = KotUtils.showProgress(getContext());
                            // The print is requested only after the KOT is saved, so a save
                            // failure never reaches printing.
                            api.PrintKOT(orderId + "", KotSession.getIpAddress(), KotSession.getDbUserName(), KotSession.getDbPassword(), KotSession.getDbName(), KotSession.getIsLocal(), "0", "").enqueue(new Callback<MessageResponse>() {
                                @Override
                                public void onFailure(Throwable t) {
                                    showError(t.getMessage());
                                    pDialog.dismiss();
                                }

                                @Override
                                public void onResponse(Response<MessageResponse> response) {
                                    if (response.isSuccess()) {
                                        // Only an exact "true" returns to the tables through
                                        // goToTables. Any other reply goes through showError,
                                        // which also navigates there after its toast.
                                        if (response.body().message.equals("true")) {
                                            goToTables();
                                        } else
                                            showError("print failed");
                                    } else {
                                        showError("print failed");
                                    }
                                    pDialog.dismiss();
                                }
                            });
                        } catch (Exception ex) {
                            // Covers exceptions thrown while creating the progress dialog or
                            // enqueuing the print call.
                            showError(ex.getMessage());
                        }
                    } else {
                        showRetrySnackbar("Send to kitchen fail");
                    }
                    // The save dialog is dismissed as soon as the print call is queued. The print
                    // has its own dialog, pDialog.
                    dialog.dismiss();

                }
            });

    }

    /**
     * Shows the message and then leaves for the table list. Any exception, such as the one
     * goToTables throws when getActivity() returns null, is swallowed, so a callback that arrives
     * late does nothing.
     */
    void showError(String message) {
        try {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            goToTables();
        }catch (Exception ex){

        }
    }

    /**
     * Replaces the body without adding to the back stack, so Back does not return to this cart.
     */
    void goToTables() {
        SelectTableFragment selectTableFragment = SelectTableFragment.newInstance();
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.body, selectTableFragment).
                commit();

    }

    /**
     * Retry calls sendKot again with the cart as it is then.
     */
    void showRetrySnackbar(String message){
        BaseTransientBottomBar snackbar = Snackbar.make(getActivity().findViewById(R.id.snackbar_layout), message, Snackbar.LENGTH_LONG).setAction("Retry", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendKot();
            }
        });
        Snackbar.Callback snackbarCallback = new Snackbar.Callback(){
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                super.onDismissed(snackbar, event);
                // Event 0 is Snackbar's swipe dismissal, so only swiping the bar away leaves for
                // the tables. A timeout or pressing Retry stays on this screen.
                if(event == 0){
                    goToTables();
                }
            }
        };
        snackbar.addCallback(snackbarCallback);
        snackbar.show();
    }

    /**
     * Shares KotSession.orderItems with the adapter, so changes to the session cart show after a
     * data refresh. setListViewHeight runs after the adapter is set so the list is sized to its
     * rows.
     */
    public void setupList(){
        cartAdapter = new ItemAdapter(getActivity(), KotSession.orderItems);
        cartAdapter.totalView = totalAmountView;
        cartAdapter.quantityView = totalQtyView;
        cartAdapter.countView = summaryView;
        listView.setAdapter(cartAdapter);
        cartAdapter.notifyDataSetChanged();
        KotUtils.setListViewHeight(listView);
    }
}
