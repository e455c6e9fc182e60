/*
 * Shows a dialog for editing the modifier order lines of one item. onCreateView loads the item's
 * lines from KotSession into a RecyclerView and fills a spinner from a server call. The Add button
 * appends a typed modifier, a spinner choice, or both to that list. OK replaces the item's lines
 * in KotSession with the list, while Close writes nothing back. Both buttons notify the optional
 * callback and dismiss. Create the dialog through newInstance so that onCreate can read the item
 * id and name, and host it in a context that implements VoidKotMarker, or attaching throws.
 */
package com.telrono.kot.kotmanager.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telrono.kot.kotmanager.R;
import com.telrono.kot.kotmanager.adapters.ModifierAdapter;
import com.telrono.kot.kotmanager.interfaces.VoidKotMarker;
import com.telrono.kot.kotmanager.model.KotSession;
import com.telrono.kot.kotmanager.model.OrderLine;
import com.telrono.kot.kotmanager.model.response.ItemListResponse;
import com.telrono.kot.kotmanager.utils.Callback;
import com.telrono.kot.kotmanager.utils.KotUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ModifierFragment extends DialogFragment {

    /**
     * Read from the "itemid" argument. It is the key for the KotSession lookups and becomes the
     * orderId of each new line; it stays 0 if the fragment was built without arguments.
     */
    private long itemId;
    private String itemName;

    /**
     * Set in onAttach and cleared in onDetach.
     */
    private VoidKotMarker listener;

    TextView itemNameView;
    Spinner modifierSpinner;
    EditText modifierInput;
    Button addButton;
    Button closeButton;
    Button okButton;
    RecyclerView modifierList;

    ModifierAdapter modifierAdapter;
    /**
     * The list the adapter displays. Add appends to it, and OK writes every entry of it into
     * KotSession.
     */
    ArrayList<OrderLine> modifiers;
    ArrayAdapter<ItemListResponse.Item> spinnerAdapter;
    /**
     * Optional and null-checked before use. Close calls onComplete() with no argument, while OK
     * calls onComplete("yes").
     */
    public Callback callback;

    public ModifierFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the keys "itemid" and "itemname", which onCreate reads back. Using the empty
     * constructor leaves itemId at 0 and itemName null.
     */
    public static ModifierFragment newInstance(long itemId,String itemName) {
        ModifierFragment fragment = new ModifierFragment();
        Bundle args = new Bundle();
        args.putLong("itemid", itemId);
        args.putString("itemname",itemName);
        fragment.setArguments(args);
        return fragment;
    }

   /**
    * Inserts a placeholder with itemId 0 at index 0 of the given list, changing the caller's list,
    * so it needs a mutable list. Add treats itemId 0 as no selection, and the placeholder is the
    * default choice. For example, three server items give a spinner of four with the placeholder
    * first. A null list throws a NullPointerException from add.
    */
   final void populateSpinner(List<ItemListResponse.Item> items){
        ItemListResponse listResponse = new ItemListResponse();
        ItemListResponse.Item item = listResponse.new Item();
        item.itemId = 0;
        item.itemName = "Select Modifier";
        item.sellRate = 0.0;
        items.add(0,item);
        spinnerAdapter = new ArrayAdapter<ItemListResponse.Item>(getContext(),android.R.layout.simple_spinner_dropdown_item,items);
        modifierSpinner.setAdapter(spinnerAdapter);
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
        // Without arguments, itemId stays 0 and itemName stays null, so the dialog works on the
        // lines stored under 0.
        if (getArguments() != null) {
            itemId = getArguments().getLong("itemid");
            itemName = getArguments().getString("itemname");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // Any exception during setup shows its message as a toast and logs it, and the view
        // returned may then be null or only partly wired.
        try {

            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.fragment_modifier, container, false);

            itemNameView = (TextView) view.findViewById(R.id.txtItemName);
            addButton = (Button)view.findViewById(R.id.btnAdd);
            closeButton = (Button)view.findViewById(R.id.btnClose);
            okButton = (Button)view.findViewById(R.id.btnOK);
            modifierList = (RecyclerView)view.findViewById(R.id.listmodifier);
            modifierInput =(EditText) view.findViewById(R.id.txtModifier);
            modifierSpinner = (Spinner) view.findViewById(R.id.ddlModifier);

            itemNameView.setText(itemName);

            // Add changes this list in place, and the adapter is built over the same object.
            modifiers = KotSession.getOrderLines(itemId);
            modifierAdapter = new ModifierAdapter(modifiers);

            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(getContext());
            modifierList.setLayoutManager(layoutManager);
            modifierList.setItemAnimator(new DefaultItemAnimator());
            modifierList.setAdapter(modifierAdapter);

            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   try {

                       ItemListResponse.Item selectedItem = (ItemListResponse.Item) modifierSpinner.getSelectedItem();
                       // Add continues only if the text box is non-empty or a real spinner item
                       // (itemId not 0) is selected. Blank text with the placeholder selected
                       // gives the "Enter Modifier" toast.
                       if (!modifierInput.getText().toString().equalsIgnoreCase("") || (selectedItem != null && selectedItem.itemId != 0)) {
                           // a flag is true when that source has nothing new to add
                           boolean isManualExist = modifierInput.getText().length() == 0;
                           boolean isSpinnerExist = selectedItem == null || selectedItem.itemId == 0;

                               // Typed modifiers are stored with id 1 and matched by name,
                               // ignoring case, while spinner modifiers are matched by item id.
                               // The method returns only when neither source has anything new. For
                               // example, if the typed "Extra Cheese" already exists but the
                               // spinner choice is new, the duplicate toast shows and only the
                               // spinner line is added.
                               for (OrderLine ol : modifiers) {
                                   if (!isManualExist && ol.id == 1 && ol.name.equalsIgnoreCase(modifierInput.getText().toString())) {
                                       Toast.makeText(getContext(), "Entered Modifier Already Exists", Toast.LENGTH_SHORT).show();
                                       isManualExist = true;
                                   } else if (!isSpinnerExist && ol.id == selectedItem.itemId) {
                                       isSpinnerExist = true;
                                   }
                                   if (isManualExist && isSpinnerExist) {
                                       Toast.makeText(getContext(), "Modifiers Already Exists", Toast.LENGTH_SHORT).show();
                                       return;
                                   }
                               }
                               // A typed modifier line gets id 1, price 0 and quantity 1.
                               if (!isManualExist) {
                                   OrderLine ol = new OrderLine();
                                   ol.orderId = itemId;
                                   ol.id = 1;
                                   ol.name = modifierInput.getText().toString();
                                   ol.price = 0;
                                   ol.quantity = 1;
                                   modifiers.add(ol);
                               }
                               // A spinner modifier line copies the item's id, name and sellRate,
                               // with quantity 1.
                               if (!isSpinnerExist) {
                                   OrderLine ol = new OrderLine();
                                   ol.orderId = itemId;
                                   ol.id = selectedItem.itemId;
                                   ol.name = selectedItem.itemName;
                                   ol.price = selectedItem.sellRate;
                                   ol.quantity = 1;
                                   modifiers.add(ol);
                               }

                               modifierAdapter.notifyDataSetChanged();
                               // Only the text box is cleared, so the spinner keeps its selection.
                               modifierInput.setText("");

                       } else {
                           Toast.makeText(getContext(), "Enter Modifier Name or Select Modifier", Toast.LENGTH_SHORT).show();
                       }
                   }catch (Exception e ){

                        // Any exception while adding shows a generic retry toast and leaves the
                        // list as it was at the point of failure.
                        Toast.makeText(getContext(),"Error try again",Toast.LENGTH_SHORT).show();
                    }

                }
            });

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close writes nothing to KotSession and signals the callback through its
                    // no-argument onComplete.
                    if (callback != null)
                        callback.onComplete();
                    dismiss();
                }
            });

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item's stored lines are removed before every entry of modifiers is added
                    // back, so the session ends up holding exactly this list for the item.
                    KotSession.removeOrderLines(itemId);
                    for (OrderLine ol :modifiers
                            ) {
                        KotSession.addOrderLine(ol);
                    }
                    if (callback != null)
                        callback.onComplete("yes");
                    dismiss();
                }
            });

           try {
               // Shown before the request and dismissed inside either callback while the fragment
               // is added.
               final ProgressDialog progress = KotUtils.showProgress(getContext());

               // The department and outlet ids are sent as strings.
               KotUtils.createApi().getModifier(KotSession.getIpAddress(), KotSession.getDbUserName(), KotSession.getDbPassword(),
                       KotSession.getDbName(), KotSession.getIsLocal(), KotSession.getHotelId(), KotSession.getDepartmentId() + "", KotSession.getOutletId() + "", "12")
                       .enqueue(new retrofit2.Callback<ItemListResponse>() {
                           @Override
                           public void onResponse(Response<ItemListResponse> response) {
                               // Once the fragment is no longer added, the callback skips all UI
                               // work, since getContext may be null.
                               if (!isAdded()) return;
                               // Every outcome that isn't a usable body still fills the spinner
                               // with an empty list, so the placeholder is always present. The
                               // progress dialog is dismissed on both success and failure while added.
                               if (response.raw().isSuccessful()) {
                                   if (response.body() != null) {
                                       try {
                                           // If the body's items list is null, populateSpinner
                                           // throws when it inserts the placeholder, and the catch
                                           // falls back to an empty list.
                                           populateSpinner(response.body().items);
                                       } catch (Exception e) {
                                         populateSpinner(new ArrayList<>());
                                       }
                                   } else {
                                       populateSpinner(new ArrayList<>());
                                   }

                               } else {
                                  populateSpinner(new ArrayList<>());
                               }
                               progress.dismiss();
                           }

                           @Override
                           public void onFailure(Throwable t) {
                               if (!isAdded()) return;
                               // On a network failure, the spinner still gets the placeholder so
                               // that Add can read a selection.
                               Toast.makeText(getContext(), "Fail to get Modifire", Toast.LENGTH_LONG).show();
                               populateSpinner(new ArrayList<>());
                               progress.dismiss();
                           }
                       });
           }catch (Exception e){
               // An exception thrown while building or sending the request shows its message and
               // fills the spinner with only the placeholder.
               Toast.makeText(getContext(), "Error "+e.getMessage() , Toast.LENGTH_SHORT).show();
               populateSpinner(new ArrayList<>());
           }

        } catch (Exception ex ){
            Toast.makeText(getContext(),ex.getMessage(),Toast.LENGTH_SHORT).show();
            Log.d("ModifierFragment",ex.getMessage());
        }
        return view;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
