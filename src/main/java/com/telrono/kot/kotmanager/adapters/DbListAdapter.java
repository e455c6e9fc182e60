/*
 * Shows each DbConnection of a given list as a row with its dbName, reading directly from the list
 * passed to the constructor, with no filtering or click handling.
 */
package com.telrono.kot.kotmanager.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrono.kot.kotmanager.R;
import com.telrono.kot.kotmanager.model.response.DbConnectionList.DbConnection;

import java.util.List;

public final class DbListAdapter extends BaseAdapter {

    /**
     * Held by reference, so getCount and getItem reflect later changes to the caller's list once
     * the adapter is refreshed.
     */
    private List<DbConnection> dbs;
    public String TAG = getClass().getName();
    private Context context;

    public DbListAdapter(Context c, List<DbConnection> list) {
        this.context = c;
        this.dbs = list;
    }

  @Override public int getCount() {
     return dbs.size();
  }

  @Override public Object getItem(int position) {
     return dbs.get(position);
  }

  @Override public long getItemId(int position) {
     // Row ids are positions in the list, not database identifiers.
     return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
      try {
        // A recycled row is reused as it is, and only its text is replaced.
        if (convertView == null) {
          convertView =
              LayoutInflater.from(context).inflate(R.layout.layout_dblist, parent, false);
        }
        DbConnection db = (DbConnection) getItem(position);
        TextView txtDbName = (TextView) convertView.findViewById(R.id.txtDbName);
        txtDbName.setText(db.dbName);
    } catch (Exception e) {
        convertView = null;
        Log.d(TAG, "getView: " + e.getMessage());
    }

    return convertView;
 }
}
