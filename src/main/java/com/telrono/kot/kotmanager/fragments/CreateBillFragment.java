/*
 * Shows the settlement screen for one order. It reads the order number, order detail and bill
 * total from the fragment arguments, fills the payment-mode and discount spinners from one server
 * call, and reloads the mode-detail spinner each time a payment mode is selected. Changing the
 * discount type or typing a discount value recomputes the payable amount shown in price. Save
 * reads the three spinner selections, that amount and the discount into an OrderRequest sent
 * through Settlement. Every call passes the KotSession connection values and shows a progress
 * dialog until its callback runs; the host must be a MainActivity that implements VoidKotMarker.
 */
package com.telrono.kot.kotmanager.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telrono.kot.kotmanager.R;
import com.telrono.kot.kotmanager.interfaces.TrueMobiAPI;
import com.telrono.kot.kotmanager.interfaces.VoidKotMarker;
import com.telrono.kot.kotmanager.model.KotSession;
import com.telrono.kot.kotmanager.model.request.OrderRequest;
import com.telrono.kot.kotmanager.model.response.BillingOptions;
import com.telrono.kot.kotmanager.model.response.DiscountType;
import com.telrono.kot.kotmanager.model.response.Ledger;
import com.telrono.kot.kotmanager.model.response.PaymentMode;
import com.telrono.kot.kotmanager.model.response.PaymentResponse;
import com.telrono.kot.kotmanager.model.response.ResultResponse;
import com.telrono.kot.kotmanager.model.response.StatusResponse;
import com.telrono.kot.kotmanager.utils.AppConfig;
import com.telrono.kot.kotmanager.utils.KotUtils;

import java.util.List;

import retrofit2.Callback;
import retrofit2.Response;

public class CreateBillFragment extends Fragment {

    TextView billAmount, remark, price, discountLabel;
    EditText discountAmount;
    Spinner paymentModeSpinner, modeDetailSpinner, discountSpinner;
    Button saveButton;
    /**
     * Each list and adapter pair is replaced whenever its server response arrives, so the spinners
     * always show the latest list returned.
     */
    List<PaymentMode> paymentModes;
    ArrayAdapter<PaymentMode> paymentModeAdapter;
    List<Ledger> modeDetails;
    ArrayAdapter<Ledger> modeDetailAdapter;
    List<DiscountType> discounts;
    ArrayAdapter<DiscountType> discountAdapter;
    /**
     * Raw total string from the arguments, used both for display and as the base for discount
     * arithmetic in recalculateTotal.
     */
    String billTotal;
    TrueMobiAPI api;

    private String orderNumber;
    private String orderDetail;
    private VoidKotMarker listener;

    /**
     * The keys written here ("param1", "param2", "billTotal") must match the ones read back in
     * onCreate.
     */
    public static CreateBillFragment newInstance(String orderNumber, String orderDetail, String billTotal) {
        CreateBillFragment fragment = new CreateBillFragment();
        Bundle args = new Bundle();
        args.putString("param1", orderNumber);
        args.putString("param2", orderDetail);
        args.putString("billTotal", billTotal);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all three fields stay null, and onCreateView then shows the total
        // through its catch branch without formatting.
        if (getArguments() != null) {
            orderNumber = getArguments().getString("param1");
            orderDetail = getArguments().getString("param2");
            billTotal = getArguments().getString("billTotal");

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_create_bill, container, false);
        ((MainActivity)getActivity()).showToolbarWithTitle("Order No " + orderNumber,true);
        billAmount = (TextView) view.findViewById(R.id.txtBillAmount);
        discountAmount = (EditText) view.findViewById(R.id.txtDiscountAmount);
        remark = (TextView) view.findViewById(R.id.txtRemark);
        price = (TextView) view.findViewById(R.id.txtPrice);
        discountLabel = (TextView) view.findViewById(R.id.txtDiscountslbl);

        saveButton = (Button) view.findViewById(R.id.btnSave);
        paymentModeSpinner = (Spinner) view.findViewById(R.id.ddlPaymentmode);
        modeDetailSpinner = (Spinner) view.findViewById(R.id.ddlModeDetail);
        discountSpinner = (Spinner) view.findViewById(R.id.ddlDiscount);

        // Formats the total with AppConfig.decimalFormat; if billTotal is not a number, or is
        // null, the raw string is shown instead.
        try {
            billAmount.setText("" + AppConfig.decimalFormat.format(Double.parseDouble(billTotal)));
        } catch (Exception ex) {

            billAmount.setText(billTotal);
        }
        // The api must exist before loadBillDropDownData and the spinner listeners, which all use
        // it.
        api = KotUtils.createApi();
        // Every selection fetches the ledgers for that payment mode, including the initial
        // selection the Spinner reports once loadBillDropDownData gives it an adapter.
        paymentModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                loadPaymentDetail(""+ ((PaymentMode) paymentModeSpinner.getSelectedItem()).paymentModeId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        discountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Type id 1 is treated as a percentage here and in recalculateTotal; every other
                // id is a flat amount.
                if(((DiscountType) discountSpinner.getSelectedItem()).discountTypeId==1)
                    discountLabel.setText("Discount %");
                else
                    discountLabel.setText("Discount Amount");
                // Recalculates here so the payable amount follows a type change without the
                // discount value being edited.
                recalculateTotal();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The amount is recomputed on every keystroke, so price always matches the current
        // discount text.
        discountAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                recalculateTotal();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Asynchronous call: the spinners stay empty, and saveBill rejects the form, until this
        // response fills them.
        loadBillDropDownData();

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBill();
            }
        });
        return view;
    }

    /**
     * One request returns both the payment modes and the discount types. Setting their adapters
     * starts the chain of selection callbacks that loads mode details and the first recalculation.
     */
    void loadBillDropDownData()
    {
        final ProgressDialog progressDialog= KotUtils.showProgress(getContext());
        api.GetBillDropDownData(KotSession.getIpAddress(),KotSession.getDbUserName(),KotSession.getDbPassword(),KotSession.getDbName(),KotSession.getIsLocal(),KotSession.getHotelId())
                .enqueue(new Callback<BillingOptions>() {
                    @Override
                    public void onResponse(Response<BillingOptions> response) {
                        // The fragment may have been removed before the reply arrives, and
                        // getContext and getActivity would then be null.
                        if (!isAdded()) return;
                        // A non-success HTTP status is passed to onFailure with a null throwable,
                        // so it gets the same snackbar and dialog dismissal as a network error.
                        if (!response.isSuccess()) {
                            onFailure(null);
                            return;
                        }
                        BillingOptions result =response.body();
                        paymentModes = result.payModeList.paymentModes;
                        // A null list leaves the spinner's earlier adapter, if any, untouched.
                        if(paymentModes!=null)
                        {
                            // ArrayAdapter shows each item through its toString.
                            paymentModeAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, paymentModes);
                            paymentModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            paymentModeSpinner.setAdapter(paymentModeAdapter);
                        }

                        discounts = result.discountTypeList.discountTypes;
                        if(discounts!=null)
                        {
                            discountAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, discounts);
                            discountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            discountSpinner.setAdapter(discountAdapter);
                        }
                        // Dismissed only after both spinners have been filled.
                        progressDialog.dismiss();


                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (!isAdded()) return;
                        // Retry calls loadBillDropDownData again, which opens its own progress
                        // dialog.
                        Snackbar.make(getActivity().findViewById(R.id.snackbar_layout), "Unable to Billing Data", Snackbar.LENGTH_LONG)
                                .setAction("Retry", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                     loadBillDropDownData();
                                    }
                                }).show();
                                progressDialog.dismiss();
                    }
                });

    }

    /**
     * Takes the payment mode id as a string and fills modeDetailSpinner with the Ledger list
     * returned for it.
     */
    void loadPaymentDetail(String id)
    {
        final ProgressDialog progressDialog= KotUtils.showProgress(getContext());
        api.GetPaymentDetail(KotSession.getIpAddress(),KotSession.getDbUserName(),KotSession.getDbPassword(),KotSession.getDbName(),KotSession.getIsLocal(),KotSession.getHotelId(),id)
                .enqueue(new Callback<PaymentResponse>() {
                    @Override
                    public void onResponse(Response<PaymentResponse> response) {
                        if (!isAdded()) return;
                        // As in loadBillDropDownData, an unsuccessful status takes the onFailure
                        // path.
                        if (!response.isSuccess()) {
                            onFailure(null);
                            return;
                        }
                        PaymentResponse result =response.body();
                        modeDetails = result.paymentDetails.paymentDetails;
                        // If the list is null the old mode-detail adapter stays, and it may still
                        // hold ledgers of the previous payment mode.
                        if(modeDetails!=null)
                        {
                            modeDetailAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, modeDetails);
                            modeDetailAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            modeDetailSpinner.setAdapter(modeDetailAdapter);
                        }

                        progressDialog.dismiss();


                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (!isAdded()) return;
                        Snackbar.make(getActivity().findViewById(R.id.snackbar_layout), "Unable to Billing Data", Snackbar.LENGTH_LONG)
                                .setAction("Retry", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Retry reads the spinner again instead of reusing id, so
                                        // it fetches details for whichever mode is selected when
                                        // tapped.
                                        loadPaymentDetail(""+((PaymentMode) paymentModeSpinner.getSelectedItem()).paymentModeId);
                                    }
                                }).show();
                        progressDialog.dismiss();
                    }
                });

    }

    /**
     * Each selection is read inside its own try block: an empty spinner gives a null item, the
     * cast or field access throws, a toast names the missing field, and no request is sent. For
     * example, if mode details have not loaded yet, the user sees "Select Payment Mode Detail".
     */
    void saveBill()
    {
        String paymentmodeId="";
        try {
            paymentmodeId=""+((PaymentMode) paymentModeSpinner.getSelectedItem()).paymentModeId;
        }catch (Exception e){
            Toast.makeText(getContext(),"Select Payment Mode",Toast.LENGTH_SHORT).show();
            return;
        }
        String modedetailId="";
        try {
            modedetailId=""+((Ledger) modeDetailSpinner.getSelectedItem()).ledgerId;
        }catch (Exception e){
            Toast.makeText(getContext(),"Select Payment Mode Detail",Toast.LENGTH_SHORT).show();
            return;
        }
        String discountTypeId="";
        try {
            discountTypeId=""+((DiscountType) discountSpinner.getSelectedItem()).discountTypeId;
        }catch (Exception e){
            Toast.makeText(getContext(),"Select Discount Type",Toast.LENGTH_SHORT).show();
            return;
        }


        // Request fields are strings; numeric session values are converted below by concatenation
        // with "".
        OrderRequest orderObjRequest=new OrderRequest();

        orderObjRequest.dbName = KotSession.getDbName();
        orderObjRequest.ipAddress = KotSession.getIpAddress();
        orderObjRequest.userName = KotSession.getDbUserName();
        orderObjRequest.password = KotSession.getDbPassword();
        orderObjRequest.isLocal = KotSession.getIsLocal();
        orderObjRequest.hotelId = KotSession.getHotelId();
        orderObjRequest.financialYearId = ""+KotSession.getFinancialYearId();
        orderObjRequest.departmentId = ""+KotSession.getDepartmentId();
        orderObjRequest.loginId = ""+KotSession.getLoginId();
        orderObjRequest.outletId = ""+KotSession.getOutletId();

        // orderDetail is sent as mrOrderId and orderNumber as orderNo.
        orderObjRequest.saveType = "save";
        orderObjRequest.mrOrderId = orderDetail;
        orderObjRequest.orderNo = orderNumber;

        orderObjRequest.payModeId=paymentmodeId;
        // The selected ledger's id is sent in the agentId field.
        orderObjRequest.agentId=modedetailId;
        // Sends the text currently shown in price, as last written by recalculateTotal, not a
        // fresh computation.
        orderObjRequest.paidAmount=price.getText().toString();
        orderObjRequest.discountType=discountTypeId;


        // An empty discount is sent as "0". Any other text must parse as a double, so "12.5" is
        // accepted while "12,5" shows "Invalid Discount" and stops the save.
        orderObjRequest.discount="0";
        if(discountAmount.getText().toString().length()>0)
            orderObjRequest.discount=discountAmount.getText().toString();
        try {
            Double.parseDouble(orderObjRequest.discount);
        } catch (NumberFormatException e) {
            Toast.makeText(getContext(),"Invalid Discount",Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog is dismissed in both callbacks after the reply has been handled.
        final ProgressDialog progressDialog=KotUtils.showProgress(getContext());
        api.Settlement("application/json", orderObjRequest).enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Response<ResultResponse> response) {
                if (!isAdded()) return;
                if (response.isSuccess()) {
                    StatusResponse result = response.body().result;
                    // Only a status string of "200" counts as saved. The message is shown and the
                    // body is replaced by SelectTableFragment without a back stack entry, so Back
                    // does not return to this bill.
                    if (result.status != null && result.status.equals("200")) {
                        Toast.makeText(getContext(), result.message, Toast.LENGTH_SHORT).show();


                        SelectTableFragment fragment=SelectTableFragment.newInstance();
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.body, fragment)
                                .commit();

                    } else {
                        // A reply with any other status offers Retry, which runs saveBill again
                        // and re-reads the whole form.
                        Snackbar.make(getActivity().findViewById(R.id.snackbar_layout), "Unable to Save Data", Snackbar.LENGTH_LONG)
                                .setAction("Retry", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        saveBill();
                                    }
                                }).show();
                    }
                } else
                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_LONG).show();
                progressDialog.dismiss();


            }

            @Override
            public void onFailure(Throwable t) {
                if (!isAdded()) return;
                Snackbar.make(getActivity().findViewById(R.id.snackbar_layout), "Unable to Save Data", Snackbar.LENGTH_LONG)
                        .setAction("Retry", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                saveBill();
                            }
                        }).show();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Starts from the displayed bill amount and applies the discount to billTotal only when
     * discount text exists. With billTotal "500", type 1 and "10", the discount is 500*10/100 = 50
     * and price shows 450 formatted; with any other type and "30" it shows 470. Any exception,
     * such as the text "." or no discount type selected, leaves total as the undiscounted bill
     * text, and finally always writes total into price.
     */
    void recalculateTotal()
    {
        String total="";
        try {
            total = billAmount.getText().toString();
            int discountType = ((DiscountType) discountSpinner.getSelectedItem()).discountTypeId;
            if (discountAmount.getText().toString().length() > 0) {
                double discountValue = 0;
                if (discountType == 1)//in percentage
                    discountValue = (Double.parseDouble(billTotal) * Double.parseDouble(discountAmount.getText().toString())) / 100;
                else
                    discountValue = Double.parseDouble(discountAmount.getText().toString());

                total = "" +AppConfig.decimalFormat.format(Double.parseDouble(billTotal) - discountValue);
            }
        }catch (Exception e){

        }finally {
            price.setText(total);
        }
    }


    /**
     * Throws unless the host implements VoidKotMarker; the reference kept here is cleared again in
     * onDetach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof VoidKotMarker) {
            listener = (VoidKotMarker) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
