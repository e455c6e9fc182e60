/*
 * Shows a grid of departments fetched from the server. onCreateView binds an empty OutletAdapter
 * to the grid, then loadDepartments sends an asynchronous GetDepartment call. Its callback maps
 * each returned department into an ItemDetail and binds a new adapter. On an error it shows a
 * Snackbar whose Retry action calls loadDepartments again. The host activity must implement
 * VoidKotMarker, which onAttach checks, and must be a MainActivity, because onCreateView casts it
 * to set the toolbar title.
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
import android.widget.Toast;

import com.telrono.kot.kotmanager.R;
import com.telrono.kot.kotmanager.adapters.OutletAdapter;
import com.telrono.kot.kotmanager.utils.KotUtils;
import com.telrono.kot.kotmanager.interfaces.TrueMobiAPI;
import com.telrono.kot.kotmanager.interfaces.VoidKotMarker;
import com.telrono.kot.kotmanager.model.ItemDetail;
import com.telrono.kot.kotmanager.model.KotSession;
import com.telrono.kot.kotmanager.model.response.DepartmentList;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;
import retrofit2.Response;

public class SelectDepartmentFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private VoidKotMarker listener;

    GridView departmentGrid;
    OutletAdapter departmentAdapter;
    /**
     * Backing list for departmentAdapter; each response replaces it with a new list rather than
     * clearing it.
     */
    List<ItemDetail> departments;
    TrueMobiAPI api;

    public SelectDepartmentFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the fragment with an empty arguments Bundle; nothing is read back from it.
     */
    public static SelectDepartmentFragment newInstance() {
        SelectDepartmentFragment fragment = new SelectDepartmentFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement VoidKotMarker throws a RuntimeException at
        // once instead of failing later.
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
        View v = inflater.inflate(R.layout.fragment_select_department, container, false);

        ((MainActivity) getActivity()).showToolbarWithTitle("Select Department", false);

        departmentGrid = (GridView) v.findViewById(R.id.gridView);

        // An empty list gives the grid an adapter with no items until the request returns.
        departments = new ArrayList<>();
        departmentAdapter = new OutletAdapter(getActivity(), departments);
        departmentGrid.setAdapter(departmentAdapter);

        // The API object must exist before loadDepartments runs, because that method calls it
        // directly; swapping these two steps would throw a NullPointerException.
        api = KotUtils.createApi();

        loadDepartments();

        return v;
    }

    /**
     * Requests departments with the fixed id "0" and type "dept". SelectOutletFragment uses the
     * same endpoint with a department id and "outlet". Each call opens its own progress dialog,
     * and both callbacks close it while the fragment is added.
     */
    final void loadDepartments() {
        final ProgressDialog progressDialog = KotUtils.showProgress(getContext());

        api.GetDepartment(
                KotSession.getIpAddress(),
                KotSession.getDbUserName(),
                KotSession.getDbPassword(),
                KotSession.getDbName(),
                KotSession.getIsLocal(),
                KotSession.getHotelId(),
                "0",
                "dept")
                .enqueue(new Callback<DepartmentList>() {
                    @Override
                    public void onResponse(Response<DepartmentList> response) {
                        // An answer that arrives after the fragment is removed is ignored, because
                        // getActivity() and the views may no longer be usable.
                        if (!isAdded()) return;
                        // The list is rebuilt even when the response is an error, so an error
                        // leaves the grid empty instead of showing earlier results.
                        departments = new ArrayList<ItemDetail>();

                        if(response.isSuccess()){
                            for (DepartmentList.Department p : response.body().departments) {
                                ItemDetail item = new ItemDetail();
                                // intValue is called on departmentId, so every entry needs a
                                // non-null id. imagePath is carried in unitName and totalOutlet in
                                // quantity for the adapter to display.
                                item.itemId = p.departmentId.intValue();
                                item.itemName = p.departmentName;
                                item.unitName = p.imagePath;
                                item.quantity = p.totalOutlet;
                                departments.add(item);
                            }
                        }
                        else {
                            // Retry calls loadDepartments again, which opens a second progress
                            // dialog and sends a new request; this dialog is still dismissed
                            // below.
                            Snackbar.make(getActivity().findViewById(R.id.snackbar_layout),
                                    response.message(), Snackbar.LENGTH_LONG)
                                    .setAction("Retry", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            loadDepartments();
                                        }
                                    })
                                    .show();
                        }
                        // A new adapter is bound instead of notifying the old one, because
                        // departments now points to a list the old adapter does not hold.
                        departmentAdapter = new OutletAdapter(getActivity(), departments);
                        departmentGrid.setAdapter(departmentAdapter);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (!isAdded()) return;
                        // A network or conversion failure shows both a Toast and a Snackbar with
                        // Retry, and the grid keeps the adapter it already had.
                        Toast.makeText(getContext(), "Fail to get Department",Toast.LENGTH_LONG).show();
                        Snackbar.make(getActivity().findViewById(R.id.snackbar_layout),
                                "fail to get Department", Snackbar.LENGTH_LONG)
                                .setAction("Retry", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        loadDepartments();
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
        // Drops the activity reference so the fragment does not hold it after detachment.
        listener = null;
    }
}
