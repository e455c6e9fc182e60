/*
 * Lists tables for the session's department and outlet, split into four sections chosen by
 * buttons: table, packing, nc and homedelivery. Each button sets sectionType and categoryId, makes
 * itself blue and the other three white, and calls loadTables. loadTables sends GetTable and binds
 * the answer to a filterable TableAdapter. The search box filters that adapter as its text
 * changes. onResume resets tables through KotUtils and, once that completes, starts a Timer that
 * presses the button matching categoryId every 10 seconds; onPause cancels it.
 */
package com.telrono.kot.kotmanager.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.telrono.kot.kotmanager.R;
import com.telrono.kot.kotmanager.adapters.TableAdapter;
import com.telrono.kot.kotmanager.utils.Callback;
import com.telrono.kot.kotmanager.utils.KotUtils;
import com.telrono.kot.kotmanager.interfaces.TrueMobiAPI;
import com.telrono.kot.kotmanager.interfaces.VoidKotMarker;
import com.telrono.kot.kotmanager.model.Department;
import com.telrono.kot.kotmanager.model.KotSession;
import com.telrono.kot.kotmanager.model.response.TableResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Response;

public class SelectTableFragment extends Fragment {

    private VoidKotMarker listener;

    /**
     * Null while paused. onCreateView and onResume create it, and onPause cancels and clears it.
     */
    Timer refreshTimer = null;

    Button tableButton;
    Button homeDeliveryButton;
    Button packingButton;
    Button ncButton;
    Button searchButton;

    EditText searchText;

    GridView tableGrid;
    TableAdapter tableAdapter;
    /**
     * loadTables assigns a new list to this field on each call; the response callback compares
     * against this reference to recognise outdated answers.
     */
    List<Department> tables;

    TrueMobiAPI api;

    public SelectTableFragment() {
        // Required empty public constructor
    }

    public static SelectTableFragment newInstance() {
        SelectTableFragment fragment = new SelectTableFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_select_table, container, false);

        tableGrid = (GridView) v.findViewById(R.id.gridView);

        tables = new ArrayList<>();

        // The field values are passed here even though the fields are declared lower down;
        // instance fields are initialised at construction, so they already hold "302", "271" and
        // empty filters.
        tableAdapter = new TableAdapter(getActivity(), tables, companyId, categoryId, filterOne, filterTwo, filterThree, filterFour, filterFive);
        tableGrid.setAdapter(tableAdapter);

        ((MainActivity) getActivity()).showTitleBase("Select Table", false);
        getActivity().setTitle("Select Table");
        ((MainActivity) getActivity()).setAddOrderIcon(R.drawable.ic_action_menu);
        ((MainActivity) getActivity()).setAddOrderListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Opens MyOrderFragment in the body container and records this screen on the
                    // back stack under "SelectTable", so Back returns here.
                    MyOrderFragment myOrderFragment = MyOrderFragment.newInstance();
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.body, myOrderFragment).addToBackStack("SelectTable").commit();

            }
        });

        tableButton = (Button) v.findViewById(R.id.btnTable);
        homeDeliveryButton = (Button)v.findViewById(R.id.btnHomeDelivery);
        packingButton = (Button)v.findViewById(R.id.btnPacking);
        ncButton = (Button) v.findViewById(R.id.btnNC);
        searchButton = (Button) v.findViewById(R.id.btnSearch);
        searchText = (EditText) v.findViewById(R.id.txtSearch);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Applies the current text again on demand; the TextWatcher below already filters
                // on each change.
                tableAdapter.getFilter().filter(searchText.getText().toString());
            }
        });

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filters on every keystroke with the full current text, not only the changed
                // characters.
                tableAdapter.getFilter().filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        tableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching section sets the type and category, resets the five filter strings to
                // empty, and restyles all four buttons so only this one is highlighted.
                sectionType = "table";
                companyId = "302";
                categoryId = "271";
                filterOne = "";
                filterTwo = "";
                filterThree = "";
                filterFour = "";
                filterFive = "";
                tableButton.setBackground(getResources().getDrawable(R.drawable.bluebackgroundbox));
                tableButton.setTextColor(Color.WHITE);
                packingButton.setBackground(getResources().getDrawable(R.drawable.whitebackgroundbox));
                packingButton.setTextColor(Color.BLUE);
                homeDeliveryButton.setBackground(getResources().getDrawable(R.drawable.whitebackgroundbox));
                homeDeliveryButton.setTextColor(Color.BLUE);
                ncButton.setBackground(getResources().getDrawable(R.drawable.whitebackgroundbox));
                ncButton.setTextColor(Color.BLUE);
                loadTables();
            }
        });

        packingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sectionType = "packing";
                companyId = "302";
                categoryId = "269";
                filterOne = "";
                filterTwo = "";
                filterThree = "";
                filterFour = "";
                filterFive = "";
                packingButton.setBackground(getResources().getDrawable(R.drawable.bluebackgroundbox));
                packingButton.setTextColor(Color.WHITE);
                tableButton.setBackground(getResources().getDrawable(R.drawable.whitebackgroundbox));
                tableButton.setTextColor(Color.BLUE);
                homeDeliveryButton.setBackground(getResources().getDrawable(R.drawable.whitebackgroundbox));
                homeDeliveryButton.setTextColor(Color.BLUE);
                ncButton.setBackground(getResources().getDrawable(R.drawable.whitebackgroundbox));
                ncButton.setTextColor(Color.BLUE);
                loadTables();
            }
        });

        ncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other three section buttons, this one leaves the five filter strings
                // unchanged.
                sectionType = "nc";
                companyId = "302";
                categoryId = "272";
                ncButton.setBackground(getResources().getDrawable(R.drawable.bluebackgroundbox));
                ncButton.setTextColor(Color.WHITE);
                tableButton.setBackground(getResources().getDrawable(R.drawable.whitebackgroundbox));
                tableButton.setTextColor(Color.BLUE);
                homeDeliveryButton.setBackground(getResources().getDrawable(R.drawable.whitebackgroundbox));
                homeDeliveryButton.setTextColor(Color.BLUE);
                packingButton.setBackground(getResources().getDrawable(R.drawable.whitebackgroundbox));
                packingButton.setTextColor(Color.BLUE);
                loadTables();
            }
        });

        homeDeliveryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sectionType = "homedelivery";
                companyId = "302";
                categoryId = "270";
                filterOne = "";
                filterTwo = "";
                filterThree = "";
                filterFour = "";
                filterFive = "";
                homeDeliveryButton.setBackground(getResources().getDrawable(R.drawable.bluebackgroundbox));
                homeDeliveryButton.setTextColor(Color.WHITE);
                tableButton.setBackground(getResources().getDrawable(R.drawable.whitebackgroundbox));
                tableButton.setTextColor(Color.BLUE);
                packingButton.setBackground(getResources().getDrawable(R.drawable.whitebackgroundbox));
                packingButton.setTextColor(Color.BLUE);
                ncButton.setBackground(getResources().getDrawable(R.drawable.whitebackgroundbox));
                ncButton.setTextColor(Color.BLUE);
                loadTables();
            }
        });

        // Nothing is scheduled here; onResume schedules the refresh on this timer, or on a new one
        // if onPause has cleared it.
        refreshTimer = new Timer();

        return v;
    }

    /**
     * These defaults select the table section. The first load happens when onResume schedules the
     * timer with no delay, and with this categoryId the timer presses tableButton.
     */
    String sectionType = "table";
    String companyId = "302";
    String categoryId = "271";
    String filterOne = "";
    String filterTwo = "";
    String filterThree = "";
    String filterFour = "";
    String filterFive = "";

    final void loadTables(){

        // Clearing the search fires the TextWatcher, which filters the old adapter with empty text
        // before that adapter is replaced.
        searchText.setText("");
        tables = new ArrayList<Department>();
        // Keeps this call's list. A later loadTables call assigns a new list to tables, so the
        // identity check in onResponse fails for this older answer. For example, if the timer
        // reloads while a slow answer is still pending, the slow answer only dismisses its own
        // dialog.
        final List<Department> requested = tables;

        final ProgressDialog progressDialog = KotUtils.showProgress(getContext());

        // A new API object is created for every load.
        api = KotUtils.createApi();
        // Ids are turned into text by concatenation, so department id 7 becomes "7".
        api.GetTable(
                KotSession.getIpAddress(),
                KotSession.getDbUserName(),
                KotSession.getDbPassword(),
                KotSession.getDbName(),
                KotSession.getIsLocal(),
                KotSession.getHotelId(),
                "" + KotSession.getDepartmentId(),
                "" + KotSession.getOutletId(),
                KotSession.getFinancialYearId(),
                companyId,
                sectionType)
                .enqueue(new retrofit2.Callback<TableResponse>() {
                    @Override
                    public void onResponse(Response<TableResponse> response) {
                        if (!isAdded()) return;
                        if (requested != tables) {
                            progressDialog.dismiss();
                            return;
                        }

                        if(response.isSuccess()){

                            // Adds to the list loadTables set before sending; the answer to an
                            // older load, whose list has since been replaced, was dropped above.
                            for (TableResponse.TableInfo t : response.body().tables) {
                                Department table = new Department();
                                table.id = t.tableId;
                                table.name = t.tableNo;
                                table.code = t.tableStatus;
                                tables.add(table);
                            }


                        }
                        else {
                            // An error response adds nothing, so the grid is rebuilt with an empty
                            // list.
                            Toast.makeText(getActivity(), response.message(), Toast.LENGTH_LONG).show();
                        }
                        // Rebuilt with the section fields as they are when the answer arrives,
                        // then filtered with the search text. The timer put that text back right
                        // after starting this load.
                        tableAdapter = new TableAdapter(getActivity(), tables, companyId, categoryId, filterOne, filterTwo, filterThree, filterFour, filterFive);
                        tableGrid.setAdapter(tableAdapter);
                        tableAdapter.getFilter().filter(searchText.getText().toString());
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (!isAdded()) return;
                        // After a failure the empty list bound at the end of loadTables stays in
                        // the grid.
                        Toast.makeText(getContext(), "Fail to get Tables",Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }

                });
        // Runs right after enqueue and before any answer, so the grid shows the new empty list
        // while the request is pending.
        tableAdapter = new TableAdapter(getActivity(), tables, companyId, categoryId, filterOne, filterTwo, filterThree, filterFour, filterFive);
        tableGrid.setAdapter(tableAdapter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        try{
            if(refreshTimer != null){
                refreshTimer.cancel();
                // purge removes the cancelled tasks from the timer's queue.
                refreshTimer.purge();
                // A cancelled Timer cannot be rescheduled; a new one is made on resume
                refreshTimer = null;
            }
        }
        catch (Exception ex){}
    }

    @Override
    public void onResume() {
        super.onResume();

        try {

            // Refreshing starts only from the one-argument onComplete; the no-argument variant
            // does nothing.
            KotUtils.resetTable(new Callback() {
                @Override
                public void onComplete(Object data) {
                    try {
                        // onPause leaves the field null, and a cancelled Timer cannot take new
                        // tasks, so a new Timer is created before scheduling.
                        if (refreshTimer == null) {
                            refreshTimer = new Timer();
                        }
                        // Re-select the current section every 10 seconds to refresh the table list
                        refreshTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // TimerTask.run executes on the timer's background thread, so the
                                // clicks and view updates are posted to the UI thread.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The reload clears the search; the text is put back,
                                        // and the answer filters the new list with it.
                                        String search = searchText.getText().toString();

                                        // Maps categoryId back to the button that set it, so the
                                        // same section is reloaded. Any other value, including the
                                        // initial "271", reloads the table section.
                                        if (categoryId.equalsIgnoreCase("269")) {
                                            packingButton.callOnClick();
                                        } else if (categoryId.equalsIgnoreCase("270")) {
                                            homeDeliveryButton.callOnClick();
                                        } else if (categoryId.equalsIgnoreCase("272")) {
                                            ncButton.callOnClick();
                                        } else {
                                            tableButton.callOnClick();
                                        }
                                        searchText.setText(search);
                                    }
                                });
                            }
                        }, 0, 10000);
                    }
                    catch (Exception ex){}
                }

                @Override
                public void onComplete() {

                }
            },getContext());
        }
        catch (Exception ex){}
    }

    @Override
    public void onStart() {
        super.onStart();

    }

}
