/*
 * Shows each outlet as a button labelled with its name. Tapping a button records that outlet as
 * the current one in KotSession and replaces the R.id.body container with a fresh
 * SelectTableFragment. The table screen therefore works with whichever outlet was tapped last.
 * Unlike the order and table adapters, this transaction is not added to the back stack.
 */
package com.telrono.kot.kotmanager.adapters;

import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.telrono.kot.kotmanager.R;
import com.telrono.kot.kotmanager.fragments.SelectTableFragment;
import com.telrono.kot.kotmanager.model.KotSession;
import com.telrono.kot.kotmanager.model.Outlet;

import java.util.List;

public final class OutletAdapter2 extends BaseAdapter {
    public String tag = this.getClass().getName();
    private FragmentActivity activity;
    private List<Outlet> outlets;

    public OutletAdapter2(FragmentActivity fragmentActivity, List<Outlet> fillOutlets) {
        this.activity = fragmentActivity;
        this.outlets = fillOutlets;
    }

    @Override
    public final int getCount() {
        return this.outlets.size();
    }

    @Override
    public final Object getItem(int i) {
        return outlets.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        try {
            // The row view is recycled, and only its text and listener change per outlet. Both are
            // set on every call, so no value from an earlier row remains.
            if (convertView == null)
                convertView = LayoutInflater.from(this.activity).inflate(R.layout.outlet_list, parent, false);
            // Each click listener captures its own final outlet. A rebound row then gets a new
            // listener holding the outlet for its current position.
            final Outlet outlet = (Outlet) getItem(position);
            Button outletButton = (Button) convertView.findViewById(R.id.button);
            outletButton.setText(outlet.name);
            outletButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The outlet id goes into KotSession before the table
                    // screen is created.
                    KotSession.setOutletId(outlet.id);
                    SelectTableFragment fragment = SelectTableFragment.newInstance();
                    // Without addToBackStack, pressing Back after this replace does not return to
                    // the outlet list.
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.body, fragment).commit();
                }
            });
            return convertView;
        } catch (Exception e) {
            // Binding errors are logged at debug level, and null is returned in place of a row.
            Log.d(this.tag, "getView: " + e.getMessage());
            return null;
        }
    }
}
