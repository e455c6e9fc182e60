/*
 * Lists items chosen for voiding, where each PrinterConfig's enabled field is the count to void
 * and copies is its upper limit. Tapping the quantity area or the row raises the count by one, up
 * to copies. The button held in `plus` lowers it by one, never below 1. Every change writes
 * straight into the item objects of the shared list and then redraws the list, so the owner reads
 * the final counts from the same objects.
 */
package com.telrono.kot.kotmanager.adapters;

import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrono.kot.kotmanager.R;
import com.telrono.kot.kotmanager.model.PrinterConfig;

import java.util.List;

public final class VoidItemAdapter extends BaseAdapter {
    public String tag = this.getClass().getName();
    private FragmentActivity activity;
    private List<PrinterConfig> items;

    public VoidItemAdapter(FragmentActivity fragmentActivity, List<PrinterConfig> fillKotItems) {
        this.activity = fragmentActivity;
        this.items = fillKotItems;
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
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        try {
            if (convertView == null)
                convertView = LayoutInflater.from(this.activity).inflate(R.layout.layout_voidkotitemlist, parent, false);
            TextView itemNameTextView = (TextView) convertView.findViewById(R.id.txtItemName);
            TextView itemQuantityTextView = (TextView) convertView.findViewById(R.id.txtQuantity);
            LinearLayout quantityContainer = (LinearLayout)convertView.findViewById(R.id.quantitycontaner);
            LinearLayout itemContainer = (LinearLayout)convertView.findViewById(R.id.itemcontainer);
            ImageButton plus = (ImageButton)convertView.findViewById(R.id.btnRemove);
            // The click listeners below capture this item and change its fields in place. They do
            // not keep a copy of the item or its position.
            final PrinterConfig item = (PrinterConfig) getItem(position);
            itemNameTextView.setText(item.name);
            // The `""+` turns the count into text, so setText is not read as a string resource id.
            itemQuantityTextView.setText(""+item.enabled);
            // When the count is 0, the count and the minus control are hidden, but a row tap can
            // still raise it to 1 and make them appear.
            if(item.enabled > 0)
            {
                plus.setVisibility(View.VISIBLE);
                quantityContainer.setVisibility(View.VISIBLE);
            } else {
                plus.setVisibility(View.GONE);
                quantityContainer.setVisibility(View.GONE);
            }
            plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                // The count never drops below 1 here. From 3 it goes to 2 and then 1, and further
                // taps leave it at 1, though the list is still redrawn.
                if(item.enabled>1)
                    item.enabled--;

                    VoidItemAdapter.this.notifyDataSetChanged();
                }
            });
            quantityContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                // The count stops at copies. With copies 3 and a count of 1, taps give 2, then 3,
                // and then no change.
                if(item.enabled < item.copies)
                {
                    item.enabled++;
                    VoidItemAdapter.this.notifyDataSetChanged();
                }
                }


            });
            // The whole row raises the count with the same rule as the quantity area, so a row
            // showing 0 can still be increased.
            itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(item.enabled < item.copies)
                    {
                        item.enabled++;
                        VoidItemAdapter.this.notifyDataSetChanged();
                    }
                }


            });
            return convertView;
        } catch (Exception e) {
            Log.d(this.tag, "getView: " + e.getMessage());
            return null;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
