/*
 * Dialog for voiding the items of one KOT; the caller sets title, kotNo, voidItems and
 * resultListener before showing it. onCreateDialog only inflates the layout into an AlertDialog.
 * onStart binds the views, creates the API client, starts loading void reasons into the spinner in
 * the background and lists the items. OK runs submitVoid, which turns every item into one
 * VoidItemRequest with the chosen reason and prepare status and posts them all together. The
 * caller learns the outcome through resultListener: onComplete(null) after an accepted void, and
 * onComplete() after cancel or a rejected void.
 */
package com.telrono.kot.kotmanager.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telrono.kot.kotmanager.R;
import com.telrono.kot.kotmanager.adapters.VoidItemAdapter;
import com.telrono.kot.kotmanager.interfaces.TrueMobiAPI;
import com.telrono.kot.kotmanager.model.KotSession;
import com.telrono.kot.kotmanager.model.PrinterConfig;
import com.telrono.kot.kotmanager.model.request.ItemsRequest;
import com.telrono.kot.kotmanager.model.request.VoidItemRequest;
import com.telrono.kot.kotmanager.model.response.ResponseWrapper;
import com.telrono.kot.kotmanager.model.response.VoidReason;
import com.telrono.kot.kotmanager.model.response.VoidReasonList;
import com.telrono.kot.kotmanager.utils.Callback;
import com.telrono.kot.kotmanager.utils.KotUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class VoidKotFragment extends DialogFragment {
    static String logTag = "VoidKOTDialog";
    /**
     * Set by the caller before the dialog starts; shown in the title and KOT number views, and
     * title is also used as the AlertDialog's own title.
     */
    public String title;
    public String kotNo;
    /**
     * Receives onComplete(null) when the server accepts the void, and the no-argument onComplete()
     * on cancel or rejection.
     */
    public Callback resultListener;
    AlertDialog.Builder dialogBuilder;
    /**
     * Kept so the button listeners and network callbacks can dismiss the dialog they belong to.
     */
    AlertDialog alertDialog;

    TextView kotNoView, titleView;
    Button okButton, cancelButton;
    Spinner reasonSpinner;
    RadioButton prepareRadio, notPrepareRadio;
    ListView itemsList;

    /**
     * Filled by loadVoidReasons from the server reply; the spinner adapter wraps this same list.
     */
    List<VoidReason> voidReasons;
    /**
     * Items to void, set by the caller; each one becomes one VoidItemRequest in submitVoid.
     */
    public List<PrinterConfig> voidItems;
    VoidItemAdapter itemAdapter;
    TrueMobiAPI api = null;

    public VoidKotFragment() { }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Stays null if building the dialog throws; the exception is only logged.
        Dialog dialog = null;
        try
        {
            super.onCreate(savedInstanceState);
            dialogBuilder = new AlertDialog.Builder(getActivity());
            dialogBuilder.setTitle(title);
            LayoutInflater inflater = getActivity().getLayoutInflater();

            // Inflated with no parent, so the layout's root layout params are not applied; the
            // AlertDialog hosts the view as its custom content.
            View dialogView = inflater.inflate(R.layout.fragment_void_kot, null);
            dialogBuilder.setView(dialogView);
            dialogBuilder.setCancelable(true);
            alertDialog = dialogBuilder.create();
            dialog = alertDialog;
        }
        catch (Exception ex)
        {
            Log.d(logTag, "onCreateDialog: " + ex.getMessage());
        }
        return dialog;
    }

    @Override
    public void onStart() {
        try {
            // super.onStart() shows the dialog, which installs the AlertDialog's content; the
            // findViewById lookups below depend on running after it.
            super.onStart();
            final Dialog dialog = this.getDialog();
            kotNoView = (TextView) dialog.findViewById(R.id.txtKotNo);
            titleView = (TextView) dialog.findViewById(R.id.txtTitle);
            okButton = (Button) dialog.findViewById(R.id.btnOK);
            cancelButton = (Button) dialog.findViewById(R.id.btnCancel);
            itemsList = (ListView) dialog.findViewById(R.id.listview1);
            reasonSpinner = (Spinner) dialog.findViewById(R.id.ddlVoidReason);
            prepareRadio = (RadioButton) dialog.findViewById(R.id.radioPrepare);
            notPrepareRadio = (RadioButton) dialog.findViewById(R.id.radioNotPrepare);
            titleView.setText(title);
            kotNoView.setText(kotNo);
            // Created before loadVoidReasons, which calls through it. onStart runs each time the
            // fragment starts, so the reasons are reloaded and the item adapter is rebuilt on
            // every start.
            api = KotUtils.createApi();
            loadVoidReasons();
            itemAdapter = new VoidItemAdapter(getActivity(), voidItems);
            itemsList.setAdapter(itemAdapter);
            KotUtils.setListViewHeightCompact(itemsList);
            // Action button listeners
            okButton.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // submitVoid already handles its own exceptions; this catch only logs
                        // anything that escapes.
                        submitVoid();
                    }
                    catch(Exception ex)
                    {
                        Log.d(logTag, "onClick: " + ex.getMessage());
                    }
                }
            });

            cancelButton.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Cancel sends the no-argument onComplete() before closing, the same
                        // signal a rejected void sends.
                        resultListener.onComplete();
                        alertDialog.dismiss();
                    }
                    catch (Exception ex)
                    {
                        Log.d(logTag, "onClick: " + ex.getMessage());
                    }
                }
            });

            okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            cancelButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        }
        catch (Exception ex)
        {
            // Any exception above stops the rest of the setup and is only logged.
            Log.d(logTag, "onClick: " + ex.getMessage());
        }
    }

    void loadVoidReasons()
    {
        // Dismissed in both callbacks; a Retry shows a new progress dialog for the new request.
        final ProgressDialog pDialog = KotUtils.showProgress(getContext());
        // Sends the session's connection details, the department and outlet ids turned into
        // strings with "" +, and the fixed type "outlet".
        api.GetVoidReason(KotSession.getIpAddress(), KotSession.getDbUserName(), KotSession.getDbPassword(),
                KotSession.getDbName(), KotSession.getIsLocal(), KotSession.getHotelId(), "" + KotSession.getDepartmentId(), "" + KotSession.getOutletId(),
                "outlet").enqueue(new retrofit2.Callback<VoidReasonList>() {
            @Override
            public void onResponse(Response<VoidReasonList> response) {
                // The reply can arrive after the fragment is detached, when getContext() and
                // getActivity() would be null, so it returns without touching any views.
                if (!isAdded()) return;
                if (!response.isSuccess()) {
                    // A non-2xx HTTP status is routed through onFailure(null) so it gets the same
                    // Snackbar and Retry.
                    onFailure(null);
                    return;
                }
                VoidReasonList baseResponse = response.body();
                voidReasons = baseResponse.voidReasonDetails;
                // A missing list leaves the spinner without an adapter, so submitVoid later finds
                // no selected reason.
                if (voidReasons != null) {
                    ArrayAdapter<VoidReason> dataAdapter = new ArrayAdapter<VoidReason>(getContext(),
                            android.R.layout.simple_spinner_item, voidReasons);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    reasonSpinner.setAdapter(dataAdapter);
                }
                pDialog.dismiss();
            }
            @Override
            public void onFailure(Throwable t) {
                if (!isAdded()) return;
                // The Snackbar is anchored on the activity's snackbar_layout view, not on the
                // dialog; Retry calls loadVoidReasons again.
                Snackbar.make(getActivity().findViewById(R.id.snackbar_layout), "Unable to Billing Data", Snackbar.LENGTH_LONG)
                        .setAction("Retry", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadVoidReasons();
                            }
                        })
                        .show();
                pDialog.dismiss();
            }
        });
    }

    void submitVoid(){
        try {
            // One request per item, and every item gets the same reason and prepare status.
            // Example: two items with the Prepare radio checked give two entries, both with
            // prepareStatus "0"; with it unchecked, both get "1".
            List<VoidItemRequest> items = new ArrayList<>();
            VoidItemRequest voidRequest;
            for (PrinterConfig item:
                    voidItems) {
                // Fields are copied as they stand: id goes to itemId, enabled to qty, path to
                // transOrderId and ipAddress to trOrderId.
                voidRequest = new VoidItemRequest();
                voidRequest.itemId = "" + item.id;
                voidRequest.prepareStatus = prepareRadio.isChecked() ? "0" : "1";
                voidRequest.qty = "" + item.enabled;
                voidRequest.transOrderId = item.path;
                voidRequest.trOrderId = item.ipAddress;
                // If the spinner has no selected reason, the cast yields null and reading voidId
                // throws; control then reaches the outer catch, which shows the message with a
                // Retry.
                voidRequest.voidId = "" + ((VoidReason) reasonSpinner.getSelectedItem()).voidId;
                voidRequest.voidReason = "" + ((VoidReason) reasonSpinner.getSelectedItem()).voidReason;
                items.add(voidRequest);
            }

            // Wraps the item list in the session's connection and scope data from KotSession, plus
            // loginId and financialYearId.
            ItemsRequest requestItems = new ItemsRequest();
            requestItems.dbName = KotSession.getDbName();
            requestItems.ipAddress = KotSession.getIpAddress();
            requestItems.userName = KotSession.getDbUserName();
            requestItems.password = KotSession.getDbPassword();
            requestItems.isLocal = KotSession.getIsLocal();
            requestItems.hotelId = KotSession.getHotelId();
            requestItems.departmentId = "" + KotSession.getDepartmentId();
            requestItems.outletId = "" + KotSession.getOutletId();
            requestItems.loginId = "" + KotSession.getLoginId();
            requestItems.financialYearId = KotSession.getFinancialYearId();
            requestItems.items = items;

            final ProgressDialog pDialog = KotUtils.showProgress(getContext());
            // Sent as a JSON body, with the Content-Type header value passed explicitly on each
            // call.
            api.VoidOrderItem("application/json", requestItems).enqueue(new retrofit2.Callback<ResponseWrapper>() {
                @Override
                public void onResponse(Response<ResponseWrapper> response) {
                    if(response.isSuccess()) {
                        ResponseWrapper wr = response.body();

                        // status is turned to text and compared with "true"; any other value
                        // counts as a rejection, and the server's message is shown in a Toast.
                        if (wr.rsMsg.status.toString().equals("true")) {
                            // Both outcomes close the dialog, but only success passes null to
                            // onComplete.
                            resultListener.onComplete(null);
                            alertDialog.dismiss();
                        }
                        else {
                            resultListener.onComplete();
                            Toast.makeText(getContext(), "" + wr.rsMsg.message, Toast.LENGTH_LONG).show();
                            alertDialog.dismiss();
                        }
                    }
                    else {
                        // A non-2xx reply keeps the dialog open; Retry calls submitVoid again,
                        // rebuilding the request from the current radio and spinner state.
                        Snackbar.make(getActivity().findViewById(R.id.snackbar_layout), "Responce fail", Snackbar.LENGTH_LONG)
                                .setAction("Retry", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        submitVoid();
                                    }
                                })
                                .show();
                    }
                    // Runs after every branch, so the progress dialog closes whether the void
                    // succeeded, was rejected or got a failed status.
                    pDialog.dismiss();
                }
                @Override
                public void onFailure(Throwable t) {
                    // A network or conversion failure gets the same Snackbar and Retry, and the
                    // dialog stays open.
                    Snackbar.make(getActivity().findViewById(R.id.snackbar_layout), "Unable to void item", Snackbar.LENGTH_LONG)
                            .setAction("Retry", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    submitVoid();
                                }
                            })
                            .show();
                    pDialog.dismiss();
                }
            });
        }
        catch(Exception ex)
        {
            // Exceptions while building or sending the request, such as a missing reason, show
            // their message with a Retry that starts over.
            Snackbar.make(getActivity().findViewById(R.id.snackbar_layout), ex.getMessage(), Snackbar.LENGTH_LONG)
                    .setAction("Retry", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            submitVoid();
                        }
                    })
                    .show();
        }
    }
}
