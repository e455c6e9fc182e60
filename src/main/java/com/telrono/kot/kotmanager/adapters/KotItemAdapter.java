/*
 * Shows the lines of one KOT as a list, with each row giving the item name, total, quantity and
 * unit price. Rows whose status is "3" are drawn in red and do nothing when tapped. Tapping any
 * other row packs that item into a one-element PrinterConfig list and opens a VoidKotFragment
 * dialog for it. When the dialog completes with a result, the optional ActionCallback supplied by
 * the owner is told so that it can react, for example by reloading the list.
 */
package com.telrono.kot.kotmanager.adapters;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.telrono.kot.kotmanager.R;
import com.telrono.kot.kotmanager.fragments.VoidKotFragment;
import com.telrono.kot.kotmanager.interfaces.ActionCallback;
import com.telrono.kot.kotmanager.utils.Callback;
import com.telrono.kot.kotmanager.model.PrinterConfig;
import com.telrono.kot.kotmanager.model.response.KotItemResponse;

import java.util.ArrayList;
import java.util.List;

public final class KotItemAdapter extends BaseAdapter {
    public String tag = this.getClass().getName();
    private FragmentActivity activity;
    private List<KotItemResponse> items;
    /**
     * Optional hook that is called after a void is confirmed in the dialog. It may be null, and
     * onComplete(Object) checks for that before calling it.
     */
    ActionCallback voidListener;

    public KotItemAdapter(FragmentActivity fragmentActivity, List<KotItemResponse> fillKotItems, ActionCallback actionCallback) {
        this.activity = fragmentActivity;
        this.items = fillKotItems;
        voidListener = actionCallback;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        try {
            // A recycled row arrives here still holding the colours and click listener of
            // whichever item it showed before. Both branches below therefore reset every one of
            // them.
            if (convertView == null)
                convertView = LayoutInflater.from(this.activity).inflate(R.layout.layout_kotitemlist, parent, false);
            TextView itemCheckBox = (TextView) convertView.findViewById(R.id.chkItem);
            TextView itemPriceTextView = (TextView) convertView.findViewById(R.id.txtItemTotal);
            TextView itemQuantityTextView = (TextView) convertView.findViewById(R.id.txtItemQty);
            TextView itemUnitPriceTextView = (TextView) convertView.findViewById(R.id.txtItemPrice);
            final KotItemResponse item = (KotItemResponse) getItem(position);
            itemCheckBox.setText(item.itemName);
            // The `""+` concatenation turns the numbers into text. Without it, a numeric value
            // would match setText(int), which looks up a string resource id instead of showing the
            // number.
            itemPriceTextView.setText(""+item.itemNetAmount);
            itemQuantityTextView.setText(""+item.qty);
            itemUnitPriceTextView.setText(""+item.price);
            // The row is cleared with setOnClickListener(null) rather than just left alone.
            // Otherwise a recycled view could keep the void listener from an earlier, voidable
            // item.
            if(item.status.equals("3")){
                convertView.setOnClickListener(null);
                itemCheckBox.setTextColor(Color.RED);
                itemPriceTextView.setTextColor(Color.RED);
                itemQuantityTextView.setTextColor(Color.RED);
                itemUnitPriceTextView.setTextColor(Color.RED);
            } else {
                // Black is set explicitly here so that a view recycled from a red row does not
                // keep its red text.
                itemCheckBox.setTextColor(Color.BLACK);
                itemPriceTextView.setTextColor(Color.BLACK);
                itemQuantityTextView.setTextColor(Color.BLACK);
                itemUnitPriceTextView.setTextColor(Color.BLACK);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {


                            // VoidItemAdapter reads name as the label, enabled as the count to
                            // void and copies as the upper limit. For an item with qty 4, the
                            // dialog therefore starts at 1 and can be raised to 4. The two order
                            // ids travel in the path and ipAddress fields.
                            PrinterConfig printerConfig = new PrinterConfig();
                            printerConfig.copies = item.qty;
                            printerConfig.id = item.itemId;
                            printerConfig.name = item.itemName;
                            printerConfig.enabled = 1;
                            printerConfig.path = item.transOrderId;
                            printerConfig.ipAddress = item.trOrderId;

                            ArrayList<PrinterConfig> voidItems = new ArrayList<PrinterConfig>();
                            voidItems.add(printerConfig);
                            // The dialog is configured through its public fields before show(), so
                            // every value must be assigned before that call.
                            VoidKotFragment voidKotFragment = new VoidKotFragment();
                            voidKotFragment.title = "Void KOT Item";
                            voidKotFragment.kotNo = "";
                            voidKotFragment.voidItems = voidItems;
                            voidKotFragment.resultListener = new Callback() {
                                @Override
                                public void onComplete() {
                                    Toast.makeText(activity, "Cancel", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onComplete(Object result) {
                                    if(voidListener!=null){
                                        voidListener.onAction();
                                    }
                                    Toast.makeText(activity, "Yes", Toast.LENGTH_SHORT).show();
                                }
                            };

                            voidKotFragment.show(activity.getSupportFragmentManager(), "VoidKotItem");
                    }
                });
            }
            return convertView;
        } catch (Exception e) {
            Log.d(this.tag, "getView: " + e.getMessage());
            return null;
        }
    }
}
