/*
 * Shows the KOTs already sent for one table's order, with their summed total, and lets the user
 * add items, void or reprint a KOT, and check out. onCreate reads the table and order identifiers
 * from the arguments. onCreateView builds the views and then calls loadOrderDetail, which posts a
 * KotRequest with the session credentials and rebinds a KotAdapter to the returned kotDetails.
 * kotListener is handed to every adapter and also runs after a void completes; it reloads the list
 * and calls KotUtils.printKot for the order. The checkout button stays hidden until a load shows
 * the first KOT with isBillPrint "1". Pressing it asks the server to print, and on a "true" reply
 * it opens CreateBillFragment.
 */
package com.telrono.kot.kotmanager.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telrono.kot.kotmanager.R;
import com.telrono.kot.kotmanager.adapters.KotAdapter;
import com.telrono.kot.kotmanager.utils.AppConfig;
import com.telrono.kot.kotmanager.utils.KotUtils;
import com.telrono.kot.kotmanager.interfaces.ActionCallback;
import com.telrono.kot.kotmanager.interfaces.TrueMobiAPI;
import com.telrono.kot.kotmanager.interfaces.VoidKotMarker;
import com.telrono.kot.kotmanager.model.KotSession;
import com.telrono.kot.kotmanager.model.PrinterConfig;
import com.telrono.kot.kotmanager.model.request.KotRequest;
import com.telrono.kot.kotmanager.model.response.KotItemResponse;
import com.telrono.kot.kotmanager.model.response.KotResponse;
import com.telrono.kot.kotmanager.model.response.MessageResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;
import retrofit2.Response;

public class OrderDetailFragment extends Fragment {


    /**
     * Sum of kotTotal over the most recently loaded KOTs. It is reset before each sum, so reloads
     * don't add up, and it is passed to CreateBillFragment at checkout.
     */
    double total=0;


    private long tableId;

    private String tableNo;

    long orderId;
    private String orderNo;

    private int covers;
    long waiterId;

    /**
     * Created in onCreateView before any adapter is built, so every KotAdapter made here receives
     * a non-null listener.
     */
    ActionCallback kotListener;

    /**
     * Starts as an empty list in onCreateView and is replaced only by a successful response, which
     * may set it to null. A failed response keeps the previous list.
     */
    List<KotResponse.KotDetail> items;
    KotAdapter adapter;

    TextView tableNoView;
    TextView totalView;
    ListView listView;
    Button checkoutButton;

    TrueMobiAPI api;

    /**
     * Assigned in onAttach and cleared in onDetach.
     */
    private VoidKotMarker interactionListener;

    public OrderDetailFragment() {
        // Required empty public constructor
    }


    /**
     * The Bundle keys written here must match the ones onCreate reads. All six values are also
     * passed unchanged to TakeOrderFragment.
     */
    public static OrderDetailFragment newInstance(long tableId, String tableNo,long orderId,String orderNo,int covers,long waiterId) {
        OrderDetailFragment fragment = new OrderDetailFragment();
        Bundle args = new Bundle();
        args.putLong("TableId", tableId);
        args.putString("TableNo", tableNo);
        args.putLong("mOrderId",orderId);
        args.putString("orderno",orderNo);
        args.putInt("covers",covers);
        args.putLong("waiter",waiterId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields stay at 0 or null, and the request and titles are built
        // from those defaults.
        if (getArguments() != null) {
            tableId = getArguments().getLong("TableId");
            tableNo = getArguments().getString("TableNo");
            orderId = getArguments().getLong("mOrderId");
            orderNo = getArguments().getString("orderno");
            covers = getArguments().getInt("covers");
            waiterId = getArguments().getLong("waiter");
        }
    }
    /**
     * Needs checkoutButton, listView and totalView to exist, so it may only run after onCreateView
     * has found them. It sends an empty item list and blank kitchenNote and actionType, so the
     * request carries only session and order identifiers. The response's kotDetails drives the
     * list, the total and the checkout button.
     */
    public void loadOrderDetail(){
        final KotRequest request = new KotRequest();
        request.dbName = KotSession.getDbName();
        request.ipAddress = KotSession.getIpAddress();
        request.userName = KotSession.getDbUserName();
        request.password = KotSession.getDbPassword();
        request.isLocal = KotSession.getIsLocal();
        request.hotelId = KotSession.getHotelId();
        request.departmentId = KotSession.getDepartmentId() + "";
        request.outletId = KotSession.getOutletId() + "";
        request.loginId = KotSession.getLoginId() +"";
        request.financialYearId = KotSession.getFinancialYearId();

        request.kitchenNote = "";
        request.actionType = "";
        request.items = new ArrayList<>();
        request.mrOrderId = orderId + "";
        request.orderNo = orderNo;

        // Hidden before every load so that the button reappears only if the fresh data allows
        // billing.
        checkoutButton.setVisibility(View.GONE);
        // The checkout click reuses this api instance. onCreateView calls this method before
        // returning, so api is set before the button can be pressed.
        api = KotUtils.createApi();
        final ProgressDialog dialog = KotUtils.showProgress(getContext());
        api.KotOrder("application/json", request).enqueue(new Callback<KotResponse>() {
            @Override
            public void onFailure(Throwable t) {
                // The reply can arrive after the fragment has been removed. Returning here avoids
                // using a missing context or views.
                if (!isAdded()) return;
                Toast.makeText(OrderDetailFragment.this.getContext(),"Fail to get Order Detail",Toast.LENGTH_LONG).show();
                dialog.dismiss();

            }

            @Override
            public void onResponse(Response<KotResponse> response) {
                if (!isAdded()) return;
                if (response.isSuccess()) {
                    KotResponse res= response.body();
                    items=res.kotDetails;
                }
                else{
                    Toast.makeText(OrderDetailFragment.this.getActivity(),response.message(),Toast.LENGTH_LONG).show();
                }
                // The adapter is rebuilt on both paths because onContextItemSelected reads KOTs
                // through adapter.getKotAt.
                adapter=new KotAdapter(OrderDetailFragment.this.getActivity(),items,kotListener);
                listView.setAdapter(adapter);
                if(items!=null){
                    total=0;
                    for(KotResponse.KotDetail item :items){
                        total += item.kotTotal;
                    }
                    totalView.setText("Total : "+ AppConfig.decimalFormat.format(total));
                    // Only the first KOT's flag is checked. For example, two KOTs whose first has
                    // isBillPrint "1" show the button, while a null or "0" flag keeps it hidden.
                    // toString() lets the flag be any object type.
                    if(items.size()>0 && (items.get(0).isBillPrint != null && items.get(0).isBillPrint.toString().equalsIgnoreCase("1"))){
                        checkoutButton.setVisibility(View.VISIBLE);
                    }
                }

                dialog.dismiss();
            }
        });
    }


    /**
     * Casts the host to MainActivity to set the title and the add icon. The add click replaces the
     * body with TakeOrderFragment for the same order, under back-stack name "MyOrder".
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View layout = inflater.inflate(R.layout.fragment_order_detail, container, false);

        ((MainActivity)getActivity()).showTitleBase("Order No "+orderNo, true);
        getActivity().setTitle("Order No "+orderNo);
        ((MainActivity) getActivity()).setAddOrderIcon(R.drawable.ic_action_add);
        ((MainActivity) getActivity()).setAddOrderListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TakeOrderFragment takeOrderFragment = TakeOrderFragment.newInstance(tableId,tableNo,orderId,orderNo,covers,waiterId);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.body, takeOrderFragment).
                        addToBackStack("MyOrder").
                        commit();
            }
        });
        // Runs after a KOT is voided, refreshing the list and then printing with an empty KOT
        // number.
        kotListener=new ActionCallback() {
            @Override
            public void onAction() {
                loadOrderDetail();
                KotUtils.printKot(getContext(),orderId+"","");
            }
        };

        // These views must be found before loadOrderDetail runs, because its callback writes to
        // them.
        totalView = (TextView)layout.findViewById(R.id.txtTotal);
        listView = (ListView)layout.findViewById(R.id.listview1);
        checkoutButton = (Button)layout.findViewById(R.id.btnCheckout);
        tableNoView=(TextView)layout.findViewById(R.id.txtTableNo);
        tableNoView.setText("Table No.: "+tableNo);
        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This dialog is dismissed on every path while the fragment is added: in both
                // callbacks, and in the catch for a call that throws before it returns.
                final ProgressDialog pDialog = KotUtils.showProgress(getContext());
                try {
                    // Passes "1" where sending a new KOT in OrderListFragment passes "0", with the
                    // same order and session values otherwise.
                    api.PrintKOT(orderId + "", KotSession.getIpAddress(), KotSession.getDbUserName(), KotSession.getDbPassword(), KotSession.getDbName(), KotSession.getIsLocal(), "1", "").enqueue(new Callback<MessageResponse>() {
                        @Override
                        public void onFailure(Throwable t) {
                            if (!isAdded()) return;
                            Toast.makeText(getContext(), "Print Fail : " + t.getMessage(), Toast.LENGTH_LONG).show();
                            pDialog.dismiss();
                        }

                        @Override
                        public void onResponse(Response<MessageResponse> response) {
                            if (!isAdded()) return;
                            if (response.isSuccess()) {
                                // The comparison is exact and case-sensitive. Any other text, such
                                // as "True" or an error message, is shown as a print failure and
                                // no bill screen opens.
                                if (response.body().message.equals("true")) {
                                    Toast.makeText(getContext(), "Print done", Toast.LENGTH_SHORT).show();
                                    // total is sent as the raw double text, so a total of 250 is
                                    // passed as "250.0", not the formatted value shown in
                                    // totalView.
                                    CreateBillFragment fragment = CreateBillFragment.newInstance(orderNo, orderId + "", total + "");
                                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.body, fragment)
                                            .addToBackStack("OrderDetail").commit();

                                } else
                                    Toast.makeText(getContext(), "Print Fail : " + response.body().message, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getContext(), "Print Fail", Toast.LENGTH_LONG).show();
                            }
                            pDialog.dismiss();
                        }
                    });
                } catch (Exception ex) {
                    // Catches anything thrown while building or enqueuing the call, before any
                    // callback can run.
                    Toast.makeText(getContext(), "Print Fail : " + ex.getMessage(), Toast.LENGTH_LONG).show();
                    pDialog.dismiss();
                }
            }
        });

        // Binds an empty list first so the ListView has an adapter while the first request is in
        // flight. registerForContextMenu enables the long-press KOT menu.
        items = new ArrayList<KotResponse.KotDetail>();
        adapter=new KotAdapter(getActivity(),items,kotListener);
        listView.setAdapter(adapter);
        registerForContextMenu(listView);
        loadOrderDetail();
        return layout;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.kotmenu, menu);
        menu.setHeaderTitle("Select KOT Action");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The context menu comes from the registered ListView, so the menu info holds the pressed
        // row's position.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        KotResponse.KotDetail kot = adapter.getKotAt(info.position);
        if(item.getItemId() == R.id.menuvoid){
            ArrayList<PrinterConfig> passItems = new ArrayList<>();
            PrinterConfig passItem;
            for(KotItemResponse itemResponse: kot.items){
                // Only items with status "1" are offered for voiding. For example, a KOT with
                // three items, two of them status "1", yields two entries. Each PrinterConfig
                // carries the item's qty in both copies and enabled, transOrderId in path and
                // trOrderId in ipAddress.
                if(itemResponse.status.equalsIgnoreCase("1")){
                    passItem = new PrinterConfig();
                    passItem.copies = itemResponse.qty;
                    passItem.id = itemResponse.itemId;
                    passItem.name = itemResponse.itemName;
                    passItem.enabled = itemResponse.qty;
                    passItem.path = itemResponse.transOrderId;
                    passItem.ipAddress = itemResponse.trOrderId;
                    passItems.add(passItem);
                }
            }
            if(passItems.size()>0){

                VoidKotFragment voidKotFragment = new VoidKotFragment();
                voidKotFragment.title = "Void KOT Item";
                voidKotFragment.kotNo = "";
                voidKotFragment.voidItems = passItems;
                // The no-argument onComplete only shows an error toast. onComplete(result) reloads
                // and prints through kotListener.
                voidKotFragment.resultListener = new com.telrono.kot.kotmanager.utils.Callback() {
                    @Override
                    public void onComplete() {
                        Toast.makeText(getContext(),"error",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete(Object result) {
                        kotListener.onAction();
                        Toast.makeText(getContext(),"successfully",Toast.LENGTH_SHORT).show();
                    }
                };
                voidKotFragment.show(getActivity().getSupportFragmentManager(),"VoidKotItem");
            }else{
                Toast.makeText(getContext(),"No item for void",Toast.LENGTH_SHORT).show();
            }
        }else if(item.getItemId() == R.id.menuprint){
            // Prints only the selected KOT, identified by its kotNo.
            KotUtils.printKot(getContext(),orderId+"",kot.kotNo);
        } else {
            // Returning false lets other handlers process menu items this fragment does not own.
            return false;
        }
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement VoidKotMarker; attaching to any other context throws at
        // once.
        if (context instanceof VoidKotMarker) {
            interactionListener = (VoidKotMarker) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        interactionListener = null;
    }


}
