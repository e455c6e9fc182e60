/*
 * Shows a dialog that gathers NC details and hands them back through listener. onCreateDialog
 * builds the AlertDialog around fragment_nc. onStart wires the views, attaches the spinner
 * listeners and sends one getNCDepartment request, whose reply fills the delivery type,
 * department, banquet and room spinners, each headed by a placeholder row. Choosing a delivery
 * type shows one of three sections. Choosing a banquet filters its FP rows locally from that same
 * reply, and choosing a department fetches its employees with getNCLedger. The selection fields
 * hold the current choices as strings, with "" meaning none, and the OK handler checks them
 * against whichever section is visible.
 */
package com.telrono.kot.kotmanager.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telrono.kot.kotmanager.R;
import com.telrono.kot.kotmanager.utils.Callback;
import com.telrono.kot.kotmanager.utils.KotUtils;
import com.telrono.kot.kotmanager.interfaces.TrueMobiAPI;
import com.telrono.kot.kotmanager.model.KotSession;
import com.telrono.kot.kotmanager.model.response.NcData;
import com.telrono.kot.kotmanager.model.response.NcMemberList;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Dialog that collects the NC details: a delivery type, then either a room, a banquet with its FP,
 * or a department with an employee. On OK it passes listener.onComplete an array {deliveryTypeId,
 * roomId, roomName, departmentId, employeeId}. On Cancel it calls listener.onComplete(). listener
 * must be set before either button is pressed.
 */
public class NCFragment extends DialogFragment {

    View banquetLayout;
    View roomLayout;
    View departmentLayout;
    Button cancelButton;
    Button okButton;
    TextView errorText;
    /**
     * Holds the getNCDepartment reply; it stays null until that call succeeds, and the banquet
     * listener reads its banquetFp rows from it.
     */
    NcData departmentData = null;
    TrueMobiAPI api = null;
    AlertDialog.Builder cancelDialogBuilder;
    /**
     * The dialog built in onCreateDialog; both button handlers dismiss this instance after calling
     * listener.
     */
    AlertDialog dialog;
    public Callback listener;
    Spinner deliveryTypeSpinner, roomSpinner, departmentSpinner, employeeSpinner, banquetSpinner, banquetFpSpinner;
    /**
     * Selection state: each field is "" until a row is picked, and the OK handler treats "" as not
     * chosen.
     */
    String deliveryTypeId = "";
    /**
     * roomId and roomName are written both by the room spinner (bookingNo, roomNo) and by the
     * banquet FP spinner (fpNumber, fpNumberNo), so what they hold depends on which section is
     * visible.
     */
    String roomId = "";
    String roomName = "";
    String departmentId = "";
    String employeeId = "";
    String banquetId = "";
    ArrayAdapter<NcData.RoomBooking> roomAdapter;
    ArrayAdapter<NcData.BanquetFp> banquetFpAdapter;
    ArrayAdapter<NcData.DeliveryType> deliveryTypeAdapter;
    ArrayAdapter<NcData.NcDepartment> departmentAdapter;
    ArrayAdapter<NcData.Venue> banquetAdapter;
    ArrayAdapter<NcMemberList.NcMember> employeeAdapter;
    static String LOG_TAG = "NC Dialog";

    public NCFragment() {
        // Required empty public constructor
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Stays null if building the dialog throws, in which case the exception is only logged.
        AlertDialog createdDialog = null;
        try {
            super.onCreate(savedInstanceState);

            cancelDialogBuilder = new AlertDialog.Builder(getActivity());
            cancelDialogBuilder.setTitle("NC");

            LayoutInflater inflater = getActivity().getLayoutInflater();
            // The layout is inflated with no parent and handed to the builder; its views are
            // looked up later in onStart, once the dialog is shown.
            cancelDialogBuilder.setView(inflater.inflate(R.layout.fragment_nc, null));
            cancelDialogBuilder.setCancelable(true);
            dialog = cancelDialogBuilder.create();
            createdDialog = dialog;

        } catch (Exception ex) {
            Log.d(LOG_TAG, "onCreateDialog: " + ex.getMessage());
        }
        return createdDialog;
    }

    @Override
    public void onStart() {
        try {
            // DialogFragment.onStart shows the dialog, which puts the inflated layout in place, so
            // the findViewById calls below must run after it.
            super.onStart();

            Dialog d = getDialog();

            errorText = (TextView) d.findViewById(R.id.txterror);

            deliveryTypeSpinner = (Spinner) d.findViewById(R.id.ddlDeliveryType);
            roomSpinner = (Spinner) d.findViewById(R.id.ddlRoom);
            banquetSpinner = (Spinner) d.findViewById(R.id.ddlBanquetOutlet);
            banquetFpSpinner = (Spinner) d.findViewById(R.id.ddlBanquetFP);
            departmentSpinner = (Spinner) d.findViewById(R.id.ddlDepartment);
            employeeSpinner = (Spinner) d.findViewById(R.id.ddlEmployee);

            roomLayout = d.findViewById(R.id.layoutroom);
            banquetLayout = d.findViewById(R.id.layoutbanquet);
            departmentLayout = d.findViewById(R.id.layoutdepartment);

            okButton = (Button) d.findViewById(R.id.btnOK);
            cancelButton = (Button) d.findViewById(R.id.btnCancel);

            // Validation stops at the first missing choice and writes its message to errorText, so
            // only a complete set reaches listener. For example, with the banquet section shown, a
            // banquet picked and the FP spinner left on its placeholder, roomId is "" and "Select
            // Banquet FP" is shown.
            okButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {

                        errorText.setText("");
                        if (deliveryTypeId.equals("")) {
                            errorText.setText("Select Delivery Type");
                        } else {

                            // The room check applies only while the room section is visible; a
                            // hidden section's fields are not required.
                            if (roomLayout.getVisibility() == View.VISIBLE && roomId.equals("")) {

                                errorText.setText("Select Room");

                            } else {

                                if (banquetLayout.getVisibility() == View.VISIBLE) {
                                    if (banquetId.equals("")) {

                                        errorText.setText("Select Banquet");
                                        return;
                                    } else {

                                        // Reaching this point means a banquet is chosen; an empty
                                        // roomId means no FP has been picked yet.
                                        if (roomId.equals("")) {

                                            errorText.setText("Select Banquet FP");
                                            return;
                                        }
                                    }
                                }

                                if (departmentLayout.getVisibility() == View.VISIBLE) {

                                    if (departmentId.equals("")) {

                                        errorText.setText("Select Department");
                                        return;
                                    }
                                    if (employeeId.equals("")) {

                                        errorText.setText("Select Employee");
                                        return;
                                    }

                                    // A department choice carries no room, so any room or FP
                                    // values left from an earlier choice are cleared before the
                                    // result is built.
                                    roomId = "";
                                    roomName = "";
                                } else {

                                    // Outside the department section, a department or employee
                                    // picked earlier is dropped so it does not reach listener.
                                    departmentId = "";
                                    employeeId = "";
                                }

                                // Slots that do not apply to the chosen section are sent as "".
                                listener.onComplete(new String[]{deliveryTypeId, roomId, roomName, departmentId, employeeId});
                                dialog.dismiss();
                            }
                        }
                    } catch (Exception ex) {
                        Log.d(LOG_TAG, "onClick: " + ex.getMessage());
                    }
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    try {

                        listener.onComplete();
                        dialog.dismiss();
                    } catch (Exception ex) {
                        Log.d(LOG_TAG, "onClick: " + ex.getMessage());
                    }

                }
            });

            okButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
            cancelButton = dialog.getButton(Dialog.BUTTON_NEGATIVE);

            deliveryTypeSpinner.setPrompt("Delivery Type");
            departmentSpinner.setPrompt("Department");
            roomSpinner.setPrompt("Room");
            employeeSpinner.setPrompt("Employee");
            banquetSpinner.setPrompt("Banquet");
            banquetFpSpinner.setPrompt("Banquet FP");

            deliveryTypeSpinner
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        public void onItemSelected(AdapterView<?> parent, View view,
                                                   int pos, long id) {

                            // Every delivery type change hides all three sections first, so at
                            // most one is visible afterwards.
                            roomLayout.setVisibility(View.GONE);
                            banquetLayout.setVisibility(View.GONE);
                            departmentLayout.setVisibility(View.GONE);
                            // The room and FP spinners share roomId, so a new type starts both unchosen.
                            roomId = "";
                            roomName = "";
                            roomSpinner.setSelection(0);
                            banquetFpSpinner.setSelection(0);

                            // Position 0 is the placeholder row added in the load callback.
                            deliveryTypeId = deliveryTypeAdapter.getItem(pos).deliveryTypeId;

                            // The delivery type id decides the section: "268" shows the room
                            // section, "267" the banquet section, and any other non-empty id the
                            // department section; "" leaves all hidden.
                            if (deliveryTypeId.equals("268")) {

                                roomLayout.setVisibility(View.VISIBLE);
                            } else if (deliveryTypeId.equals("267")) {

                                banquetLayout.setVisibility(View.VISIBLE);
                            } else if (!deliveryTypeId.equals("")) {

                                departmentLayout.setVisibility(View.VISIBLE);
                            }
                        }

                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

            departmentSpinner
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        public void onItemSelected(AdapterView<?> parent, View view,
                                                   int pos, long id) {

                            // Each department pick starts a new getNCLedger request for that
                            // department id.
                            departmentId = departmentAdapter.getItem(pos).ncDepartmentId;

                            final NCFragment ncFragment = NCFragment.this;
                            // This progress dialog is dismissed by whichever callback runs while
                            // the fragment is added, or by the catch if the request cannot be
                            // sent.
                            final ProgressDialog progress = KotUtils.showProgress(ncFragment.getActivity());

                            try {
                                ncFragment.api = KotUtils.createApi();

                                ncFragment.api.getNCLedger(KotSession.getIpAddress(), KotSession.getDbUserName(), KotSession.getDbPassword(), KotSession.getDbName(), KotSession.getIsLocal(), KotSession.getHotelId(), ncFragment.departmentId)
                                        .enqueue(new retrofit2.Callback<NcMemberList>() {
                                    public void onResponse(Response<NcMemberList> response) {
                                        if (!ncFragment.isAdded()) return;
                                        if (response.isSuccess()) {

                                            // A "Select Employee" row is put at the top of the
                                            // fetched members so the spinner does not open on a
                                            // real member.
                                            response.body().ncMember.add(0, response.body().new NcMember("", "Select Employee"));
                                            // A new adapter replaces the previous department's
                                            // employee list.
                                            ncFragment.employeeAdapter = new ArrayAdapter<>(ncFragment.getActivity(), android.R.layout.simple_spinner_item, response.body().ncMember);
                                            ncFragment.employeeAdapter.setDropDownViewResource(R.layout.spinner_item);
                                            ncFragment.employeeSpinner.setAdapter(ncFragment.employeeAdapter);
                                        } else {
                                            Toast.makeText(ncFragment.getActivity(),
                                                    response.message(), Toast.LENGTH_LONG).show();
                                        }
                                        progress.dismiss();
                                    }

                                    public void onFailure(Throwable t) {
                                        if (!ncFragment.isAdded()) return;
                                        Toast.makeText(ncFragment.getActivity(),
                                                "Unable To Get NC Ledger", Toast.LENGTH_LONG).show();
                                        progress.dismiss();
                                    }
                                });

                            } catch (Exception ex) {
                                progress.dismiss();
                            }
                        }

                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

            banquetSpinner
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        public void onItemSelected(AdapterView<?> parent, View view,
                                                   int pos, long id) {

                            // departmentData is assigned before banquetAdapter is created in the
                            // load callback, so it is set whenever this listener reports a
                            // banquet.
                            banquetId = banquetAdapter.getItem(pos).outletId;

                            // The FP list is rebuilt on each banquet pick: a placeholder row
                            // first, then only the banquetFp rows whose outletId equals banquetId.
                            // For example, a banquet with three matching rows gives a four-row
                            // list.
                            List<NcData.BanquetFp> items = new ArrayList<NcData.BanquetFp>();
                            items.add(departmentData.new BanquetFp("", "Select Banquet FP", "0"));

                            for (NcData.BanquetFp row : departmentData.banquetFp) {

                                if (row.outletId.equals(banquetId)) {
                                    items.add(row);
                                }
                            }

                            banquetFpAdapter = new ArrayAdapter<NcData.BanquetFp>(getActivity(), android.R.layout.simple_spinner_item, items);
                            banquetFpAdapter.setDropDownViewResource(R.layout.spinner_item);
                            banquetFpSpinner.setAdapter(banquetFpAdapter);
                        }

                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

            roomSpinner
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        public void onItemSelected(AdapterView<?> parent, View view,
                                                   int pos, long id) {

                            // The room spinner supplies the booking number as the id and the room
                            // number as the name sent in the result.
                            roomId = roomAdapter.getItem(pos).bookingNo;
                            roomName = roomAdapter.getItem(pos).roomNo;
                        }

                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

            employeeSpinner
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        public void onItemSelected(AdapterView<?> parent, View view,
                                                   int pos, long id) {

                            // employeeId follows the selected member's memberId; it is checked
                            // only while the department section is shown.
                            employeeId = employeeAdapter.getItem(pos).memberId;
                        }

                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

            banquetFpSpinner
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        public void onItemSelected(AdapterView<?> parent, View view,
                                                   int pos, long id) {
                            // The FP choice is stored in the room fields, fpNumber as roomId and
                            // fpNumberNo as roomName, which is why the OK handler checks roomId
                            // for the banquet FP.
                            roomName = banquetFpAdapter.getItem(pos).fpNumberNo;
                            roomId = banquetFpAdapter.getItem(pos).fpNumber;
                        }

                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

            api = KotUtils.createApi();

            final NCFragment ncFragment = NCFragment.this;

            // One progress dialog covers the initial load. Each callback method, while the dialog
            // fragment is added, and the catch below dismiss it.
            final ProgressDialog progress = KotUtils.showProgress(getActivity());

            try {
                ncFragment.api = KotUtils.createApi();

                // This one call supplies every list except the employees, using the connection
                // details held in KotSession.
                ncFragment.api.getNCDepartment(KotSession.getIpAddress(), KotSession.getDbUserName(), KotSession.getDbPassword(), KotSession.getDbName(), KotSession.getIsLocal(), KotSession.getHotelId())
                        .enqueue(new retrofit2.Callback<NcData>() {
                    public void onResponse(Response<NcData> response) {
                        if (!ncFragment.isAdded()) return;
                        if (response.isSuccess()) {

                            // The reply is kept so later banquet picks can filter its banquetFp
                            // rows.
                            ncFragment.departmentData = response.body();

                            // Each list gets a placeholder at index 0, so every spinner starts on
                            // a row that is not a real choice.
                            ncFragment.departmentData.deliveryType.add(0, ncFragment.departmentData.new DeliveryType("", "Select Delivery Type"));
                            ncFragment.deliveryTypeAdapter = new ArrayAdapter<>(ncFragment.getActivity(), android.R.layout.simple_spinner_item, ncFragment.departmentData.deliveryType);
                            ncFragment.deliveryTypeAdapter.setDropDownViewResource(R.layout.spinner_item);
                            ncFragment.deliveryTypeSpinner.setAdapter(ncFragment.deliveryTypeAdapter);


                            ncFragment.departmentData.ncDepartment.add(0, ncFragment.departmentData.new NcDepartment("", "Select Department"));
                            ncFragment.departmentAdapter = new ArrayAdapter<>(ncFragment.getActivity(), android.R.layout.simple_spinner_item, ncFragment.departmentData.ncDepartment);
                            ncFragment.departmentAdapter.setDropDownViewResource(R.layout.spinner_item);
                            ncFragment.departmentSpinner.setAdapter(ncFragment.departmentAdapter);


                            ncFragment.departmentData.ncBanquet.add(0, ncFragment.departmentData.new Venue("", "Select Banquet"));
                            ncFragment.banquetAdapter = new ArrayAdapter<>(ncFragment.getActivity(), android.R.layout.simple_spinner_item, ncFragment.departmentData.ncBanquet);
                            ncFragment.banquetAdapter.setDropDownViewResource(R.layout.spinner_item);
                            ncFragment.banquetSpinner.setAdapter(ncFragment.banquetAdapter);


                            ncFragment.departmentData.ncRoom.add(0, ncFragment.departmentData.new RoomBooking("", "Select Room"));
                            ncFragment.roomAdapter = new ArrayAdapter<>(ncFragment.getActivity(), android.R.layout.simple_spinner_item, ncFragment.departmentData.ncRoom);
                            ncFragment.roomAdapter.setDropDownViewResource(R.layout.spinner_item);
                            ncFragment.roomSpinner.setAdapter(ncFragment.roomAdapter);

                        } else {
                            // On an unsuccessful reply no spinner gets an adapter, so
                            // deliveryTypeId stays "" and OK only reports "Select Delivery Type".
                            Toast.makeText(ncFragment.getActivity(),
                                    response.message(), Toast.LENGTH_LONG).show();
                        }
                        progress.dismiss();
                    }

                    public void onFailure(Throwable t) {
                        if (!ncFragment.isAdded()) return;
                        Toast.makeText(ncFragment.getActivity(),
                                "Unable To Get Department", Toast.LENGTH_LONG).show();
                        progress.dismiss();
                    }
                });

            } catch (Exception ex) {
                progress.dismiss();
            }

        } catch (Exception ex) {
            Log.d(LOG_TAG, "onClick: " + ex.getMessage());
        }
    }
}
