/*
 * Lists open table orders, showing each order's table, order number and kitchen note, with two
 * buttons per row. "New KOT" opens TakeOrderFragment and "Detail" opens OrderDetailFragment. Both
 * pass the same six order fields, replace the R.id.body container and add to the back stack under
 * "myorder". An inner Filter narrows the list by table number: getCount, getItem and getView read
 * the filtered list, while filtering always starts again from the full list.
 */
package com.telrono.kot.kotmanager.adapters;

import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.telrono.kot.kotmanager.R;
import com.telrono.kot.kotmanager.fragments.OrderDetailFragment;
import com.telrono.kot.kotmanager.fragments.TakeOrderFragment;
import com.telrono.kot.kotmanager.model.TableOrder;

import java.util.ArrayList;
import java.util.List;

public final class OrderAdapter extends BaseAdapter implements Filterable {
    /**
     * Starts as the same list as orders, so with no filter applied the adapter shows everything. A
     * filter replaces it with a new list and leaves orders unchanged.
     */
    private List<TableOrder> filteredOrders = null;
    public String tag = this.getClass().getName();
    private FragmentActivity activity;
    private List<TableOrder> orders;
    private OrderFilter filter = new OrderFilter();

    public OrderAdapter(FragmentActivity fragmentActivity, List<TableOrder> fillMyOrder) {
        activity = fragmentActivity;
        orders = fillMyOrder;
        filteredOrders = fillMyOrder;
    }

    @Override
    public final int getCount() {
        return filteredOrders.size();
    }

    @Override
    public final Filter getFilter() {
        return filter;
    }

    @Override
    public final Object getItem(int i) {
        return filteredOrders.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        try {
            if (convertView == null)
                convertView = LayoutInflater.from(activity).inflate(R.layout.myorderlist, parent, false);
            // The filtered list supplies the item, so positions refer to what is currently shown
            // and not to the full orders list.
            final TableOrder order = (TableOrder) getItem(position);
            final TextView tableTextView = (TextView) convertView.findViewById(R.id.txtTable);
            TextView orderNoTextView = (TextView) convertView.findViewById(R.id.txtOrderNo);
            TextView timeSpentTextView = (TextView) convertView.findViewById(R.id.txtTimeSpent);
            Button newKotButton = (Button) convertView.findViewById(R.id.btnNewKOT);
            Button detailButton = (Button) convertView.findViewById(R.id.btnDetail);
            tableTextView.setText(order.tableNo);
            orderNoTextView.setText(order.orderNo);
            // The view named for time spent is filled with order.kitchenNote.
            timeSpentTextView.setText(order.kitchenNote);

            newKotButton.setOnClickListener (new View.OnClickListener() {
                        @Override
                        public void onClick (View view){
                            // The Detail button builds its fragment from the same six values, so a
                            // change to this argument list usually applies to both buttons.
                            TakeOrderFragment fragment = TakeOrderFragment.newInstance(order.waiterId, order.tableNo, order.id, order.orderNo, order.covers, order.mrOrderId);
                            // Adding to the back stack under "myorder" lets the Back button return
                            // to this list after the replace.
                            activity.getSupportFragmentManager().beginTransaction().replace(R.id.body, fragment).addToBackStack("myorder").commit();
                        }
                    });


            detailButton.setOnClickListener (new View.OnClickListener() {
                @Override
                public void onClick (View view){
                    OrderDetailFragment fragment = OrderDetailFragment.newInstance(order.waiterId, order.tableNo, order.id, order.orderNo, order.covers, order.mrOrderId);
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.body, fragment).addToBackStack("myorder").commit();
                }
            });
            return convertView;
        } catch (Exception e) {
            Log.d(this.tag, "getView: " + e.getMessage());
            return null;
        }
    }

    private final class OrderFilter extends Filter {
        private OrderFilter() {
        }

        protected final FilterResults performFiltering(CharSequence charSequence) {
            // The match is a case-insensitive substring test. For the token "T1", tables "T12" and
            // "t1" both match because each lowercases to contain "t1", while "A1" does not. An
            // empty token matches every table.
            String lowerCaseSearchToken = charSequence.toString().toLowerCase();
            FilterResults results = new FilterResults();
            // The search always covers the full orders list, so a shorter token after a longer one
            // can bring rows back.
            List<TableOrder> searchedAllTables = orders;
            int searchTableSize = searchedAllTables.size();
            ArrayList<TableOrder> filteredTables = new ArrayList<TableOrder>(searchTableSize);

            for (int i=0; i<searchTableSize; i++) {
                TableOrder table = searchedAllTables.get(i);
                if (table.tableNo.toLowerCase().contains(lowerCaseSearchToken)) {
                    filteredTables.add(table);
                }
            }

            results.values = filteredTables;
            results.count = filteredTables.size();
            return results;
        }

        final protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Filter delivers the results on the UI thread. Swapping the list and then notifying
            // there keeps getCount and getView consistent with each other.
            filteredOrders = (ArrayList) filterResults.values;
            notifyDataSetChanged();
        }
    }
}
