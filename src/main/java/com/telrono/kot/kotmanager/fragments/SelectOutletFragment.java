/*
 * Shows a grid of outlets for one department, chosen by the id passed to newInstance. The id
 * travels in the arguments Bundle under "Departmentid" and is read back in onCreate. onCreateView
 * then sends it as text to the GetDepartment endpoint with the type "outlet". Each returned entry
 * becomes an Outlet displayed by OutletAdapter2. Errors show a Snackbar whose Retry calls
 * loadOutlets again. onAttach requires a VoidKotMarker host, and onCreateView casts the host to
 * MainActivity.
 */
package com.telrono.kot.kotmanager.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.telrono.kot.kotmanager.R;
import com.telrono.kot.kotmanager.adapters.OutletAdapter2;
import com.telrono.kot.kotmanager.utils.KotUtils;
import com.telrono.kot.kotmanager.interfaces.TrueMobiAPI;
import com.telrono.kot.kotmanager.interfaces.VoidKotMarker;
import com.telrono.kot.kotmanager.model.KotSession;
import com.telrono.kot.kotmanager.model.Outlet;
import com.telrono.kot.kotmanager.model.response.DepartmentList;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;
import retrofit2.Response;

public class SelectOutletFragment extends Fragment {

    private VoidKotMarker listener;

    GridView outletGrid;
    OutletAdapter2 outletAdapter;
    List<Outlet> outlets;

    TrueMobiAPI api;
    /**
     * Stays 0 when the fragment has no arguments; otherwise onCreate sets it before onCreateView
     * sends the request.
     */
    long departmentId;

    public SelectOutletFragment() {
        // Required empty public constructor
    }

    public static SelectOutletFragment newInstance(long departmentId) {
        SelectOutletFragment fragment = new SelectOutletFragment();
        Bundle args = new Bundle();
        // The id is kept in the arguments Bundle rather than only in a field, so it is restored
        // when the system recreates the fragment.
        args.putLong("Departmentid", departmentId);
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
        if (getArguments() != null) {
            // getLong returns 0 when the key is absent, so a fragment created without newInstance
            // asks for department "0".
            departmentId = getArguments().getLong("Departmentid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_select_outlet, container, false);
        ((MainActivity) getActivity()).showToolbarWithTitle("Select Outlet", false);
        outletGrid = (GridView) v.findViewById(R.id.gridView);

        outlets = new ArrayList<>();
        outletAdapter = new OutletAdapter2(getActivity(), outlets);
        outletGrid.setAdapter(outletAdapter);

        // The API object must be created before loadOutlets, which uses it at once.
        api = KotUtils.createApi();
        loadOutlets();
        return v;
    }

    final void loadOutlets(){
        final ProgressDialog progressDialog = KotUtils.showProgress(getContext());

        // Concatenating with an empty string gives the decimal text of the id; for example, 12
        // becomes "12".
        api.GetDepartment(
                KotSession.getIpAddress(),
                KotSession.getDbUserName(),
                KotSession.getDbPassword(),
                KotSession.getDbName(),
                KotSession.getIsLocal(),
                KotSession.getHotelId(),
                departmentId + "",
                "outlet")
                .enqueue(new Callback<DepartmentList>() {
                    @Override
                    public void onResponse(Response<DepartmentList> response) {
                        // Answers that arrive after the fragment is removed are ignored before any
                        // view or activity is touched.
                        if (!isAdded()) return;
                        if(response.isSuccess()){
                            // The list is replaced only on success; after an error response,
                            // outlets keeps its previous contents.
                            outlets = new ArrayList<Outlet>();

                            for (DepartmentList.Department p : response.body().departments) {
                                Outlet outlet = new Outlet();
                                // Outlets take their id from outletId, not departmentId, and
                                // intValue requires it to be non-null. The name and image path
                                // come from the same fields the department screen reads.
                                outlet.id = p.outletId.intValue();
                                outlet.name = p.departmentName;
                                outlet.code = p.imagePath;
                                outlets.add(outlet);
                            }
                            outletAdapter = new OutletAdapter2(getActivity(), outlets);
                            outletGrid.setAdapter(outletAdapter);
                        }
                        else {
                            Snackbar.make(getActivity().findViewById(R.id.snackbar_layout),
                                    response.message(), Snackbar.LENGTH_LONG)
                                    .setAction("Retry", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            loadOutlets();
                                        }
                                    })
                                    .show();
                        }
                        // This runs after both branches, so after an error response the grid is
                        // rebound to the previous outlets list.
                        outletAdapter = new OutletAdapter2(getActivity(), outlets);
                        outletGrid.setAdapter(outletAdapter);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (!isAdded()) return;
                        // Only a Snackbar appears on failure; Retry starts a fresh request with
                        // its own progress dialog.
                        Snackbar.make(getActivity().findViewById(R.id.snackbar_layout),
                                "Fail to get Outlet", Snackbar.LENGTH_LONG)
                                .setAction("Retry", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        loadOutlets();
                                    }
                                })
                                .show();
                        progressDialog.dismiss();
                    }

                });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference when the fragment is detached.
        listener = null;
    }
}
