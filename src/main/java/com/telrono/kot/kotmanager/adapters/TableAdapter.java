/*
 * Shows the tables of an outlet as coloured buttons, and opens NewOrderFragment for the tapped
 * table together with the source code, order type and five NC values. The button colour is chosen
 * from the table's code. When the order type is "272", an NCFragment dialog runs first and its
 * five returned strings replace the adapter's NC values before the order screen opens. A Filter
 * narrows the buttons by table name, searching the full list each time and publishing a new
 * filtered list.
 */
package com.telrono.kot.kotmanager.adapters;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.Toast;

import com.telrono.kot.kotmanager.R;
import com.telrono.kot.kotmanager.utils.Callback;
import com.telrono.kot.kotmanager.fragments.NCFragment;
import com.telrono.kot.kotmanager.fragments.NewOrderFragment;
import com.telrono.kot.kotmanager.model.Department;

import java.util.ArrayList;
import java.util.List;

public final class TableAdapter extends BaseAdapter implements Filterable {
    private List<Department> filteredTables = null;
    /**
     * These defaults are overwritten by the constructor on every path, so the values passed in are
     * always the ones used.
     */
    String sourceCode = "301";
    String orderTypeCode = "271";
    /**
     * The five NC values are shared by all rows. A result from the NC dialog overwrites them for
     * the whole adapter, so later taps pass the most recent values.
     */
    String ncFirst = "";
    String ncSecond = "";
    String ncThird = "";
    String ncFourth = "";
    String ncFifth = "";
    public String tag = this.getClass().getName();
    private FragmentActivity activity;
    private TableFilter filter = new TableFilter();
    private List<Department> tables;

    public TableAdapter(FragmentActivity fragmentActivity, List<Department> fillTables, String sourceType, String orderType,
                        String ncValue1, String ncValue2, String ncValue3,
                        String ncValue4, String ncValue5) {
        activity = fragmentActivity;
        tables = fillTables;
        // Both references point to the caller's list at first, so the unfiltered view shows every
        // table until a filter publishes its own list.
        filteredTables = fillTables;
        sourceCode = sourceType;
        orderTypeCode = orderType;
        ncFirst = ncValue1;
        ncSecond = ncValue2;
        ncThird = ncValue3;
        ncFourth = ncValue4;
        ncFifth = ncValue5;
    }

    @Override
    public final int getCount() {
        return filteredTables.size();
    }

    @Override
    public final Filter getFilter() {
        return filter;
    }

    @Override
    public final Object getItem(int i) {
        return filteredTables.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        try {
            if (convertView == null)
                convertView = LayoutInflater.from(activity).inflate(R.layout.outlet_list, parent, false);
            final Department department = (Department) getItem(position);
            Button tableButton = (Button) convertView.findViewById(R.id.button);

            tableButton.setText(department.name);

            // The colour is chosen by exact string match on code. "1" gives a red button with
            // white text. "0" or "2" gives deep sky blue with black text. "RSERV" gives fuchsia
            // with white text. Any other code falls through to white with a black border and black
            // text.
            if(department.code.equals("1")){
                tableButton.setBackgroundResource(R.drawable.redbox);
                tableButton.setTextColor(Color.WHITE);
            } else if(department.code.equals("0") || department.code.equals("2")){
                tableButton.setBackgroundResource(R.drawable.deepskyblebox);
                tableButton.setTextColor(Color.BLACK);
            } else if(department.code.equals("RSERV")){
                tableButton.setBackgroundResource(R.drawable.fuchsiabox);
                tableButton.setTextColor(Color.WHITE);
            } else {
                tableButton.setBackgroundResource(R.drawable.whiteboxblackborder);
                tableButton.setTextColor(Color.BLACK);
            }

            tableButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Only the order type "272" goes through the NC dialog. Every other type opens
                    // the order screen directly, using the NC values the adapter already holds.
                    if(orderTypeCode.equals("272")){
                        //then show NC Dialog
                        NCFragment ncDialog = new NCFragment();
                        ncDialog.listener = new Callback() {
                            @Override
                            public void onComplete() {
                                Toast.makeText(activity, "NC Canceled", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onComplete(Object result) {
                                // The result must be a String array with at least five entries.
                                // Indexes 0 to 4 are copied in order, and a null result does
                                // nothing, so no order screen opens.
                                String[] ncVa = (String[])result;
                                if(ncVa!=null){
                                    ncFirst = ncVa[0];
                                    ncSecond = ncVa[1];
                                    ncThird = ncVa[2];
                                    ncFourth = ncVa[3];
                                    ncFifth = ncVa[4];
                                    // The order screen is opened only after the NC values have
                                    // been stored, so it receives the values just chosen.
                                    NewOrderFragment fragment = NewOrderFragment.newInstance(department.id, department.name, department.code, sourceCode, orderTypeCode, ncFirst, ncSecond, ncThird, ncFourth, ncFifth);
                                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.body, fragment).addToBackStack("SelectTable").commit();
                                }
                            }
                        };
                        // The dialog is shown through the activity's framework FragmentManager,
                        // while navigation below uses the support manager.
                        ncDialog.show(activity.getFragmentManager(), "Select NC");
                    } else{
                        NewOrderFragment fragment = NewOrderFragment.newInstance(department.id, department.name, department.code, sourceCode, orderTypeCode, ncFirst, ncSecond, ncThird, ncFourth, ncFifth);
                        // Adding to the back stack under "SelectTable" lets Back return to the
                        // table buttons from the order screen.
                        activity.getSupportFragmentManager().beginTransaction().replace(R.id.body, fragment).addToBackStack("SelectTable").commit();
                    }
                }
            });

            return convertView;
        } catch (Exception e) {
            Log.d(this.tag, "getView: " + e.getMessage());
            return null;
        }
    }

    private final class TableFilter extends Filter {
        private TableFilter() {
        }

        protected final FilterResults performFiltering(CharSequence charSequence) {
            // The name match lowercases both sides and tests for a substring. For example, "2"
            // keeps "Table 2" and "T12" but drops "Table 3". An empty token keeps every table.
            String lowerCaseSearchToken = charSequence.toString().toLowerCase();
            FilterResults results = new FilterResults();
            List<Department> searchedAllTables = tables;
            int searchTableSize = searchedAllTables.size();
            ArrayList<Department> filteredTables = new ArrayList<Department>(searchTableSize);

            for (int i=0; i<searchTableSize; i++) {
                Department table = searchedAllTables.get(i);
                if (table.name.toLowerCase().contains(lowerCaseSearchToken)) {
                    filteredTables.add(table);
                }
            }

            results.values = filteredTables;
            results.count = filteredTables.size();
            return results;
        }

        final protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // This assigns the outer adapter field, not the local list of the same name in
            // performFiltering. The result is delivered on the UI thread before the redraw.
            filteredTables = (ArrayList) filterResults.values;
            notifyDataSetChanged();
        }
    }
}
