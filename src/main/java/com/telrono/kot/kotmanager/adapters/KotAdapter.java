/*
 * Lists KOT entries, each row showing its number, total and time above a nested ListView of its
 * items. Each bind builds a KotItemAdapter for that row's items and passes it the ActionCallback
 * given at construction, so actions on items reach the same handler. Tapping the KOT number opens
 * the row's context menu.
 */
package com.telrono.kot.kotmanager.adapters;

import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telrono.kot.kotmanager.R;
import com.telrono.kot.kotmanager.interfaces.ActionCallback;
import com.telrono.kot.kotmanager.model.response.KotItemResponse;
import com.telrono.kot.kotmanager.model.response.KotResponse.KotDetail;
import com.telrono.kot.kotmanager.utils.KotUtils;

import java.util.ArrayList;
import java.util.List;

public final class KotAdapter extends BaseAdapter {

    private List<KotDetail> kots;
    public String TAG = getClass().getName();
    private FragmentActivity activity;
    /**
     * Package-private, and passed down to every nested KotItemAdapter.
     */
    ActionCallback listener;

    public KotAdapter(FragmentActivity activity, List<KotDetail> kotList, ActionCallback handler) {
        this.activity = activity;
        this.kots = kotList;
        this.listener = handler;
    }

    /**
     * Used by getItem and getView, and lets callers get a KotDetail without a cast.
     */
    public KotDetail getKotAt(int position){
        return this.kots.get(position);
    }

  @Override public int getCount() {
     return kots.size();
  }

  @Override public Object getItem(int position) {
     return this.getKotAt(position);
  }

  @Override public long getItemId(int position) {
     return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
      try {
        if (convertView == null) {
          convertView =
              LayoutInflater.from(activity).inflate(R.layout.layout_kotlist, parent, false);
        }
          // The view for the KOT number has the id chkKot, and its text is set to "KOT # "
          // followed by the number, for example "KOT # 17".
          TextView txtKotNo = (TextView) convertView.findViewById(R.id.chkKot);
          TextView txtKotTotal = (TextView) convertView.findViewById(R.id.txtKotTotal);
          final TextView txtKotTime = (TextView) convertView.findViewById(R.id.txtKotTime);
          ListView innerListView = (ListView) convertView.findViewById(R.id.listviewitem);
          List<KotItemResponse> kotItems = new ArrayList<>();
          final KotDetail kot = this.getKotAt(position);
          txtKotNo.setText("KOT # " + kot.kotNo);
          txtKotTotal.setText(""+ kot.kotTotal);
          txtKotTime.setText(""+ kot.kotInTime);

          txtKotNo.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // Shows whatever context menu is registered for the tapped view.
                  v.showContextMenu();
              }
          });
          // A new KotItemAdapter is built every time the row is bound, so the nested list gets
          // this KOT's items and the shared listener; a KOT without items shows none.
          innerListView.setAdapter(null);
          // When items is null, the nested list keeps the null adapter set just above, so a
          // recycled row does not show the previous KOT's items.
          if (kot.items != null){
              kotItems = kot.items;
              KotItemAdapter kotItemAdapter = new KotItemAdapter(activity, kotItems, listener);
              innerListView.setAdapter(kotItemAdapter);
              // The height is adjusted only when the nested list has at least one item.
              if (kotItemAdapter.getCount() > 0) {
                  KotUtils.setListViewHeight(innerListView);
              }
          }
      } catch (Exception e) {
          // The row view, if already inflated, is still returned
          Log.d(TAG, "getView: " + e.getMessage());
      }

      return convertView;
  }
}
