/*
 * Shows each ItemDetail as a button labelled with its itemName, disabled when its quantity is 0.
 * Pressing an enabled button stores the entry's itemId as the session department id in KotSession.
 * It then replaces the content of the body container with a SelectOutletFragment for that id.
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
import com.telrono.kot.kotmanager.model.ItemDetail;
import com.telrono.kot.kotmanager.model.KotSession;
import com.telrono.kot.kotmanager.fragments.SelectOutletFragment;

import java.util.List;

public final class OutletAdapter extends BaseAdapter {

    private List<ItemDetail> outlets;
    public String TAG = getClass().getName();
    private FragmentActivity activity;

    public OutletAdapter(FragmentActivity activity, List<ItemDetail> list) {
        this.activity = activity;
        this.outlets = list;
    }

  @Override public int getCount() {
     return outlets.size();
  }

  @Override public Object getItem(int position) {
     return outlets.get(position);
  }

  @Override public long getItemId(int position) {
     return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    try {
        if (convertView == null) {
          convertView =
              LayoutInflater.from(activity).inflate(R.layout.outlet_list, parent, false);
        }
        final ItemDetail outlet = (ItemDetail) getItem(position);

        Button button = (Button)convertView.findViewById(R.id.button);
        button.setText(outlet.itemName);
        // Enabled is reset first because a recycled row may come from a disabled entry; only a
        // quantity of exactly 0 disables the button.
        button.setEnabled(true);
        if (outlet.quantity == 0){
            button.setEnabled(false);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
           public void onClick(View v) {
                // The itemId is stored as the session department id before the fragment swap.
                KotSession.setDepartmentId(outlet.itemId);
               // The fragment gets the same itemId that was just stored in the session.
               final SelectOutletFragment fm = SelectOutletFragment.newInstance(outlet.itemId);
               // Replaces whatever fragment R.id.body holds, and commits without adding the
               // transaction to the back stack.
               activity.getSupportFragmentManager().beginTransaction().replace(R.id.body, fm).commit();
           }
        });
    } catch (Exception e) {
        convertView = null;
        Log.d(TAG, "getView: " + e.getMessage());
    }

    return convertView;
}
}
