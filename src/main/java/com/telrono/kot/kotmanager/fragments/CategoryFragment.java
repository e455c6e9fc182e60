/*
 * Shows a two-stage picker: categories fetched from the server when the fragment is created, then
 * the items of one category or of a search term, swapping which of two ListViews is visible.
 * onCreate starts the category request, onCreateView builds both lists, their adapters and backing
 * lists, and the category callback later fills categories and rebinds its adapter, so it relies on
 * the view having been built by then. Clicking a category, or typing three or more characters
 * while categories show, calls loadItems, which refills the item list and shows it if anything
 * came back. Typing while items show filters the loaded items locally. Every server call passes
 * the connection and outlet values held in KotSession.
 */
package com.telrono.kot.kotmanager.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telrono.kot.kotmanager.R;
import com.telrono.kot.kotmanager.adapters.CategoryAdapter;
import com.telrono.kot.kotmanager.adapters.ItemAdapter;
import com.telrono.kot.kotmanager.interfaces.TrueMobiAPI;
import com.telrono.kot.kotmanager.model.ItemRecord;
import com.telrono.kot.kotmanager.model.KotSession;
import com.telrono.kot.kotmanager.model.SalesRecord;
import com.telrono.kot.kotmanager.model.response.CategoryList;
import com.telrono.kot.kotmanager.model.response.ItemListResponse;
import com.telrono.kot.kotmanager.utils.KotUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CategoryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CategoryFragment extends Fragment {

    /**
     * Only one of categoryList and itemList is VISIBLE at a time, and the search watcher uses that
     * visibility to choose between a server search and a local filter.
     */
    ListView categoryList;
    ListView itemList;
    EditText searchInput;
    /**
     * Replaced by a new adapter on every item load, so the search watcher always filters whichever
     * adapter currently backs itemList.
     */
    ItemAdapter itemAdapter;
    CategoryAdapter categoryAdapter;
    /**
     * Category rows reuse ItemRecord with only id and name filled; the category callback clears
     * and refills this list in place.
     */
    List<ItemRecord> categories;
    TrueMobiAPI api;
    /**
     * Backing list for the item adapter; cleared and refilled on each loadItems response.
     */
    List<SalesRecord> items;
    /**
     * Set by newInstance and handed to each new ItemAdapter as its countView; it stays null when
     * the fragment is made with the empty constructor.
     */
    TextView titleView;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1;
    private String param2;

    public CategoryFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CategoryFragment.
     */
    public static CategoryFragment newInstance(String param1, String param2,TextView titleView) {
        CategoryFragment fragment = new CategoryFragment();
        fragment.titleView=titleView;
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);

        return fragment;
    }
    /**
     * Skipped when onCreateView has not yet run, since the views are still null. Visibility is
     * switched before the text is cleared, so the onTextChanged this triggers sees categories
     * visible and, with an empty string, starts no search.
     */
    public void showCategories(){
        if(categoryList!=null){

            categoryList.setVisibility(View.VISIBLE);
            itemList.setVisibility(View.GONE);
            searchInput.setText("");
            searchInput.setHint("type to search category");

        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
        // The client is built from the URL KotSession holds at this moment; a later URL change
        // does not reach this fragment's client.
        api = KotUtils.createApi();
        // This dialog cannot be cancelled by the user, so both callbacks below dismiss it.
        final ProgressDialog progress = KotUtils.showProgress(getContext());
        api.GetCategory(KotSession.getIpAddress(), KotSession.getDbUserName(), KotSession.getDbPassword(),
                KotSession.getDbName(), KotSession.getIsLocal(), KotSession.getHotelId(),
                "" + KotSession.getDepartmentId(), "" + KotSession.getOutletId()).enqueue(new Callback<CategoryList>() {
            @Override
            public void onResponse(Response<CategoryList> result) {
                // The reply can arrive after the fragment is detached; the guard keeps the
                // callback from touching views or the activity then.
                if (!isAdded()) return;
                categories.clear();
                if ( result.isSuccess()) {
                    CategoryList res = result.body();
                    // Each category becomes an ItemRecord with the server id and name; that id is
                    // what a click later passes to loadItems.
                    for (CategoryList.Category cat : res.category) {
                        ItemRecord item = new ItemRecord();
                        item.id = cat.categoryId;
                        item.name = cat.categoryName;
                        categories.add(item);
                    }
                } else {
                    Toast.makeText(getActivity(), result.message(), Toast.LENGTH_LONG).show();
                }
                // A fresh adapter is set even after an error, so the list then shows empty.
                categoryAdapter = new CategoryAdapter(getActivity(), categories);
                categoryList.setAdapter(categoryAdapter);
                progress.dismiss();
            }

            @Override
            public void onFailure(Throwable t) {
                if (!isAdded()) return;
                Toast.makeText(getContext(), "Fail to get Category", Toast.LENGTH_LONG).show();
                progress.dismiss();
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        categoryList = (ListView) view.findViewById(R.id.listview1);
        itemList = (ListView) view.findViewById(R.id.listview2);
        categoryList.setVisibility(View.VISIBLE);
        itemList.setVisibility(View.GONE);
        searchInput = (EditText) view.findViewById(R.id.txtSearch);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The visible list picks the mode. With categories showing, a term longer than two
                // characters, such as "pan" (length 3), asks the server for items with category id
                // 0 and that term. With items showing, the text filters the loaded items without a
                // request.
                if(categoryList.getVisibility()==View.VISIBLE) {
                    if(s.length()>2 ) {
                        loadItems(0, s.toString());
                    }
                }else{
                    itemAdapter.filter.filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The backing lists are created here rather than in onCreate, so the category callback,
        // which writes into categories, depends on this method having run first.
        categories = new ArrayList<>();
        items = new ArrayList<>();
        categoryAdapter = new CategoryAdapter(getActivity(), categories);
        itemAdapter = new ItemAdapter(getActivity(), items);
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing the text fires onTextChanged while categories are still visible; the
                // empty string starts no search, so only the loadItems below runs.
                searchInput.setText("");
                searchInput.setHint("type to search item");
                // Passes the clicked category's id with an empty search term.
                loadItems(((ItemRecord) parent.getItemAtPosition(position)).id, "");
            }
        });
        categoryList.setAdapter(categoryAdapter);
        itemList.setAdapter(itemAdapter);

        return view;
    }

    /**
     * Fetches items for a category id or a search term, rebuilds the item adapter and shows the
     * item list when any item came back; otherwise it stays on, or returns to, the category list.
     */
    final void loadItems(long categoryId, String search) {
        final ProgressDialog progress = KotUtils.showProgress(getContext());
        // With a search term the dialog is closed at once, so typing in the search box is not
        // blocked while the request runs.
        if(search.length()>0){

            progress.dismiss();
        }
        api.GetItem(KotSession.getIpAddress(), KotSession.getDbUserName(), KotSession.getDbPassword(), KotSession.getDbName(),
                KotSession.getIsLocal(),
                KotSession.getHotelId(), "" + KotSession.getDepartmentId(), "" + KotSession.getOutletId(), String.valueOf(categoryId), search)
                .enqueue(new Callback<ItemListResponse>() {
            @Override
            public void onResponse(Response<ItemListResponse> result) {
                if (!isAdded()) return;
                items.clear();
                if ( result.isSuccess()) {
                    ItemListResponse res = result.body();
                    for (ItemListResponse.Item item : res.items) {
                        SalesRecord record = new SalesRecord();
                        record.id = item.itemId;
                        record.name = item.itemName;
                        record.price = item.sellRate;
                        // Quantity comes from the session, so items already chosen show their
                        // current count again each time the list is reloaded.
                        record.quantity = KotSession.getQuantityByItemId(item.itemId);
                        items.add(record);
                    }
                } else {
                    Toast.makeText(getActivity(), result.message(), Toast.LENGTH_LONG).show();
                }
                itemAdapter = new ItemAdapter(getActivity(), items);
                // The adapter gets the title view as its count view; this is null when the
                // fragment was not made through newInstance.
                itemAdapter.countView=titleView;
                itemList.setAdapter(itemAdapter);
                 // An empty result, including one after an error, falls back to the category list.
                 if(items.size()>0) {
                     categoryList.setVisibility(View.GONE);
                     itemList.setVisibility(View.VISIBLE);
                 }else{
                     itemList.setVisibility(View.GONE);
                     categoryList.setVisibility(View.VISIBLE);
                 }

                progress.dismiss();
            }

            @Override
            public void onFailure(Throwable t) {
                if (!isAdded()) return;
                Toast.makeText(getContext(), "Fail to get Item", Toast.LENGTH_LONG).show();
                progress.dismiss();
            }
        });

    }

}
