/*
 * Shows SalesRecord entries as order rows whose taps change their quantity, keeps the session
 * order in KotSession in step, and refreshes summary views. Rows come from filteredItems, which
 * ItemFilter sets from a case-insensitive name search over items. A tap on the row or its quantity
 * area adds one, and the remove button takes one away; each change is written through
 * KotSession.updateItemEntry, then updateCount and notifyDataSetChanged refresh the count, total
 * and quantity views. The modifier button opens ModifierFragment for the record and redraws when
 * it reports back with data.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrono.kot.kotmanager.R;
import com.telrono.kot.kotmanager.fragments.ModifierFragment;
import com.telrono.kot.kotmanager.model.KotSession;
import com.telrono.kot.kotmanager.model.SalesRecord;
import com.telrono.kot.kotmanager.utils.AppConfig;
import com.telrono.kot.kotmanager.utils.Callback;

import java.util.ArrayList;
import java.util.List;

public final class ItemAdapter extends BaseAdapter {

    private List<SalesRecord> items;
    private List<SalesRecord> filteredItems;
    public String TAG = getClass().getName();
    /**
     * Optional summary targets that the caller sets; a view left null is simply not updated.
     */
    public TextView countView, totalView, quantityView;
    private FragmentActivity activity;
    /**
     * Public so callers can run the name filter directly.
     */
    public ItemFilter filter = new ItemFilter();

    public ItemAdapter(FragmentActivity activity, List<SalesRecord> itemList) {
        this.activity = activity;
        this.items = itemList;
        this.filteredItems = itemList;
    }

    /**
     * Shows the number of entries in KotSession.orderItems, not the sum of quantities, and falls
     * back to 0 if reading the size throws.
     */
    void updateCount(){
        if (this.countView != null) {
            int count = 0;
            try {
                count = Integer.valueOf(KotSession.orderItems.size());
            } catch (Exception e) {}
            this.countView.setText(String.valueOf(count));
        }
    }

  @Override public int getCount() {
     return filteredItems.size();
  }

  @Override public Object getItem(int position) {
     return filteredItems.get(position);
  }

  @Override public long getItemId(int position) {
     return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    try {
        if (convertView == null) {
          convertView =
              LayoutInflater.from(activity).inflate(R.layout.layout_item, parent, false);
        }
        // Captured as final, so each listener below changes the record this row showed at bind
        // time.
        final SalesRecord record = (SalesRecord) getItem(position);
        TextView txtName = (TextView) convertView.findViewById(R.id.txtItemName);
        TextView txtPrice = (TextView) convertView.findViewById(R.id.txtSellPrice);
        TextView txtQuantity = (TextView) convertView.findViewById(R.id.txtQuantity);
        final LinearLayout quantityContainer = (LinearLayout) convertView.findViewById(R.id.quantitycontaner);
        final LinearLayout itemContainer = (LinearLayout) convertView.findViewById(R.id.itemcontainer);
        final ImageButton removeButton = (ImageButton) convertView.findViewById(R.id.btnRemove);
        Button modifierButton = (Button) convertView.findViewById(R.id.btnModifier);
        txtName.setText(record.name);
        txtPrice.setText("" + record.price);
        txtQuantity.setText("" + record.quantity);
        // Visibility is set in both branches because a recycled row keeps the state of the record
        // it showed before. A record at quantity 0 has no remove button, so remove can bring it
        // down to 0 at most, for example from 1 to 0, and the redraw then hides these controls.
        if (record.quantity > 0){
            modifierButton.setVisibility(View.VISIBLE);
            removeButton.setVisibility(View.VISIBLE);
            quantityContainer.setVisibility(View.VISIBLE);
        }else{
            modifierButton.setVisibility(View.GONE);
            removeButton.setVisibility(View.GONE);
            quantityContainer.setVisibility(View.GONE);
        }

        modifierButton.setOnClickListener(new View.OnClickListener() {
            @Override
           public void onClick(View v) {
               final ModifierFragment fragmentModifier = ModifierFragment.newInstance(record.id, record.name);
               fragmentModifier.callback = new Callback() {
                   @Override
                   public void onComplete(Object data) {
                       // Only the completion that carries data redraws the rows and totals; the
                       // one with no argument does nothing.
                       notifyDataSetChanged();
                   }
                   @Override
                   public void onComplete() {//Just ignore it
                   }
               };
               fragmentModifier.show(activity.getSupportFragmentManager(), "fragment_edit_name");
           }
        });
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
           public void onClick(View v) {
                // The order matters: the quantity changes first, then the session entry is updated
                // from the changed record, and only then are the count and views refreshed.
                record.quantity = record.quantity - 1;
                KotSession.updateItemEntry(record);
                updateCount();
                notifyDataSetChanged();
           }
        });
        quantityContainer.setOnClickListener(new View.OnClickListener() {
            @Override
           public void onClick(View v) {
               record.quantity = record.quantity + 1;
               KotSession.updateItemEntry(record);
               updateCount();
               notifyDataSetChanged();
           }
        });
        // A tap anywhere on the item container adds one, the same as a tap on the quantity area,
        // so an item at 0 goes to 1 and its controls appear.
        itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
           public void onClick(View v) {
               record.quantity = record.quantity + 1;
               KotSession.updateItemEntry(record);
               updateCount();
               notifyDataSetChanged();
           }
        });
    } catch (Exception e) {
        convertView = null;
        Log.d(TAG, "getView: " + e.getMessage());
    }

    return convertView;
}

    // Also refreshes the order total and quantity summary views over all items
    @Override
    public void notifyDataSetChanged(){
        super.notifyDataSetChanged();
        if (this.totalView != null || quantityView != null){
            double total = 0;
            long quantity = 0;
            // Sums over items, the full list, so the totals are the same whatever filter is
            // applied; for example, prices 12.5 at quantity 2 and 10 at quantity 1 give a total of
            // 35 and a quantity of 3.
            for (SalesRecord r : this.items){
                total += (r.price * r.quantity);
                quantity += r.quantity;
            }
            if (this.totalView != null) {
                // AppConfig.decimalFormat sets how the total is shown.
                this.totalView.setText("" + AppConfig.decimalFormat.format(total));
            }
            if (this.quantityView != null) {
                this.quantityView.setText(String.valueOf(quantity));
            }
        }
    }

    public final class ItemFilter extends Filter {

        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            // The same case-insensitive substring match as a name search; an empty constraint
            // keeps every item.
            String currentString = constraint.toString().toLowerCase();
            final Filter.FilterResults results = new Filter.FilterResults();
            final List<SalesRecord> values = ItemAdapter.this.items;
            final int count = values.size();
            final ArrayList<SalesRecord> newValues = new ArrayList<SalesRecord>(count);

            for (int i = 0; i < count; i++) {
                final SalesRecord item = values.get(i);
                final String value = item.name.toLowerCase();
                if (value.contains(currentString)) {
                    newValues.add(item);
                }
            }

            results.values = newValues;
            results.count = newValues.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // Replacing filteredItems only changes which rows show, because the
            // notifyDataSetChanged override still totals the full list.
            filteredItems = (ArrayList<SalesRecord>) results.values;
            notifyDataSetChanged();
        }
    }
}
