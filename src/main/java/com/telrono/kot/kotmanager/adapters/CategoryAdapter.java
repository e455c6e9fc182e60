/*
 * Lists ItemRecord entries by name, one row each, and narrows them with a name search. The adapter
 * keeps two lists: items, the full list given at construction, and filteredItems, which getCount,
 * getItem and getView read. CategoryFilter scans items, puts its result into filteredItems and
 * triggers a redraw.
 */
package com.telrono.kot.kotmanager.adapters;

import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.telrono.kot.kotmanager.R;
import com.telrono.kot.kotmanager.model.ItemRecord;

import java.util.ArrayList;
import java.util.List;

public final class CategoryAdapter extends BaseAdapter implements Filterable {

    private List<ItemRecord> items;
    /**
     * Starts as the same list object as items, so changes to the caller's list show until a filter
     * result replaces it with a new ArrayList.
     */
    private List<ItemRecord> filteredItems;
    public String TAG = getClass().getName();
    private FragmentActivity activity;
    /**
     * One filter instance is made per adapter, and getFilter returns that same instance on every
     * call.
     */
    private CategoryFilter filter = new CategoryFilter();

    public CategoryAdapter(FragmentActivity activity, List<ItemRecord> itemList) {
        this.activity = activity;
        this.items = itemList;
        this.filteredItems = itemList;
    }

  @Override public int getCount() {
     return filteredItems.size();
  }

  @Override public Object getItem(int position) {
     return filteredItems.get(position);
  }

  @Override public long getItemId(int position) {
     // The id is only the position in the current filtered list, so the id of an item changes when
     // the filter changes.
     return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
      try {
        // The list reuses rows, so a new one is inflated only when no recycled view is passed in.
        if (convertView == null) {
          convertView =
              LayoutInflater.from(activity).inflate(R.layout.layout_categoryitem, parent, false);
        }
        ItemRecord master = (ItemRecord) getItem(position);
        TextView txtCategoryName = (TextView) convertView.findViewById(R.id.txtCategoryName);
        txtCategoryName.setText(master.name);
    } catch (Exception e) {
        convertView = null;
        Log.d(TAG, "getView: " + e.getMessage());
    }

    return convertView;
}

    @Override
    public Filter getFilter() {
        return filter;
    }

    private final class CategoryFilter extends Filter {

        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            // Matching is a case-insensitive substring test: "tea" matches "Green Tea", and an
            // empty constraint matches every item because any string contains "".
            String currentString = constraint.toString().toLowerCase();
            final Filter.FilterResults results = new Filter.FilterResults();
            // Always scans the full items list, not the previous result, so widening the search
            // brings back items that an earlier search hid.
            final List<ItemRecord> values = CategoryAdapter.this.items;
            final int count = values.size();
            final ArrayList<ItemRecord> newValues = new ArrayList<ItemRecord>(count);

            for (int i = 0; i < count; i++) {
                final ItemRecord item = values.get(i);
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
            // Runs after performFiltering, on the UI thread per Filter's contract; filtering never
            // changes items itself.
            filteredItems = (ArrayList<ItemRecord>) results.values;
            notifyDataSetChanged();
        }
    }
}
