/*
 * Shared helpers for the app's screens: building the Retrofit client over Gson, moving connection
 * settings between KotSession and SharedPreferences, showing a blocking progress dialog, sending a
 * KOT print request, resetting the current table session and sizing ListViews to their rows. The
 * network helpers share one pattern: build a client from KotSession's URL, show a dialog, enqueue
 * a call, then dismiss the dialog in both onResponse and onFailure. saveSettings and loadSettings
 * mirror each other over the same file and keys, so a key added to one must be added to the other.
 */
package com.telrono.kot.kotmanager.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telrono.kot.kotmanager.interfaces.TrueMobiAPI;
import com.telrono.kot.kotmanager.model.KotSession;
import com.telrono.kot.kotmanager.model.response.MessageResponse;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Response;
import retrofit2.Retrofit;

public final class KotUtils {

    /**
     * Shared static SimpleDateFormat instances keep internal parse state, so each should be used
     * from one thread at a time.
     */
    public static final SimpleDateFormat dateFormat=new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Same fields as dateFormat with day and month swapped.
     */
    public static final SimpleDateFormat dateFormatUs=new SimpleDateFormat("MM/dd/yyyy");
    public static Date now(){
        return Calendar.getInstance().getTime();
    }
    /**
     * Builds a new client on every call from the URL KotSession holds then; Gson reads date fields
     * in the day-first form with hours and minutes.
     */
    public static TrueMobiAPI createApi() {

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("dd/MM/yyyy HH:mm");
        Gson gson = gsonBuilder.create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(KotSession.getApiUrl())
                .addConverterFactory(retrofit2.GsonConverterFactory.create(gson))
                .build();

        return retrofit.create(TrueMobiAPI.class);
    }
    /**
     * Same converter setup with a caller-given base URL instead of KotSession's.
     */
    public static TrueMobiAPI createApi(String apiEndpoint) {

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("dd/MM/yyyy HH:mm");
        Gson gson = gsonBuilder.create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(apiEndpoint)
                .addConverterFactory(retrofit2.GsonConverterFactory.create(gson))
                .build();

        return retrofit.create(TrueMobiAPI.class);
    }
    public static String formatDate(Date dt, SimpleDateFormat fmt){
        return  fmt.format(dt);
    }
    /**
     * Writes the connection settings from KotSession to a private preferences file; apply() writes
     * in the background, so this returns before the disk write ends.
     */
    public static void saveSettings(Context context){
        SharedPreferences prefs= context.getSharedPreferences("TrueMobiSetting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=prefs.edit();
        editor.putString("apiurl", KotSession.getApiUrl());
        editor.putString("ipaddress", KotSession.getIpAddress());
        editor.putString("username", KotSession.getDbUserName());
        editor.putString("password", KotSession.getDbPassword());
        editor.putString("dbname", KotSession.getDbName());
        editor.putString("islocal", KotSession.getIsLocal());
        editor.apply();
    }
    /**
     * Reverse of saveSettings over the same file and keys; any key never saved loads into
     * KotSession as an empty string.
     */
    public static void loadSettings(Context context){
        SharedPreferences prefs= context.getSharedPreferences("TrueMobiSetting", Context.MODE_PRIVATE);

        KotSession.setApiUrl(prefs.getString("apiurl",""));
        KotSession.setIpAddress(prefs.getString("ipaddress",""));
        KotSession.setDbUserName(prefs.getString("username",""));
        KotSession.setDbPassword(prefs.getString("password",""));
        KotSession.setDbName(prefs.getString("dbname",""));
        KotSession.setIsLocal(prefs.getString("islocal",""));


    }
    /**
     * The spinner cannot be dismissed with the back key, so every caller has to dismiss it on
     * every path.
     */
    public static ProgressDialog showProgress(Context context){
        ProgressDialog progress=new ProgressDialog(context);
        progress.setMessage("Please Wait....");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setCancelable(false);
        progress.show();
        return  progress;
    }
    /**
     * Sends a print request for one KOT detail id to the given printer key; only a body message
     * equal to "true" counts as success, while any other message or an HTTP error shows a failure
     * toast.
     */
    public static void printKot(final Context context, String kotDetailId, String printerKey) {
        try {
            TrueMobiAPI api = KotUtils.createApi();
            final ProgressDialog progress = KotUtils.showProgress(context);
            api.PrintKOT(kotDetailId, KotSession.getIpAddress(), KotSession.getDbUserName(),
                    KotSession.getDbPassword(), KotSession.getDbName(), KotSession.getIsLocal(),
                    "0", printerKey).enqueue(new retrofit2.Callback<MessageResponse>() {
                @Override
                public void onResponse(Response<MessageResponse> result) {
                    if (result.isSuccess()) {
                        MessageResponse res = result.body();
                        if (res.message.equals("true")) {
                            Toast.makeText(context, "Print Successfully", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(context, "Print Failed", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "Print Failed", Toast.LENGTH_SHORT).show();

                    }
                    progress.dismiss();
                }

                @Override
                public void onFailure(Throwable t) {
                    Toast.makeText(context, "Print Failed" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    progress.dismiss();
                }
            });
        } catch (Exception ex) {

            Toast.makeText(context, "Print Failed" + ex.getMessage(), Toast.LENGTH_SHORT).show();

        }
    }
    // Sizes the list so all rows are shown, with 15px extra per row
    public static void setListViewHeight(ListView listView) {
        // Each row is measured unconstrained and gets 15px added, then dividers between rows are
        // added: 3 rows of 40px with 1px dividers give 3*55 + 2*1 = 167.
        ListAdapter adapter = listView.getAdapter();
        if (adapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                // No convertView is passed, so a fresh row view is built just for measuring.
                View listItem = adapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight() + 15;
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // With no rows the count - 1 term is -1, so the height comes out as minus one divider
            // height.
            params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
            listView.setLayoutParams(params);
            listView.requestLayout();
        }
    }
    // Sizes the list to its rows, taking 20px off per row
    public static void setListViewHeightCompact(ListView listView) {

        ListAdapter adapter = listView.getAdapter();
        if (adapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                View listItem = adapter.getView(i, null, listView);
                listItem.measure(0, 0);

                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // For 3 rows of 40px with 1px dividers this gives 120 + 2 - 60 = 62.
            params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1))-(adapter.getCount()*20);
            listView.setLayoutParams(params);
            listView.requestLayout();
        }
    }
    /**
     * Asks the server to reset the table session named by KotSession.sessionTag, then clears the
     * session's order state; the callback runs after the reply or failure, or at once when no tag
     * is set.
     */
    public static void resetTable(final Callback callback, Context context)  {
        ProgressDialog progress=null;
        try {
            // With an empty tag no request is sent and the callback runs right away.
            if (KotSession.sessionTag.length() > 0) {
                // A null context skips the dialog; the reference then stays null, and both
                // callbacks check for that before dismissing.
                if (context != null) {
                     progress = KotUtils.showProgress(context);
                }
                TrueMobiAPI api = KotUtils.createApi();

                // Copied into a final local because the anonymous callback can capture only final
                // variables, and progress is assigned above.
                final ProgressDialog finalProgress = progress;
                api.resetTable("" + KotSession.getIpAddress(), "" + KotSession.getDbName(), ""+KotSession.getDbUserName(),
                        ""+KotSession.getDbPassword(), "" + KotSession.getIsLocal(),
                        ""+ KotSession.getHotelId(), "" + KotSession.getDepartmentId(), "" + KotSession.getOutletId(),
                        "" + KotSession.sessionTag).enqueue(new retrofit2.Callback<MessageResponse>() {
                    @Override
                    public void onResponse(Response<MessageResponse> result) {
                        if (result.isSuccess()) {
                            MessageResponse res = result.body();
                            // the status is read but not acted on
                            res.message.equals("true");
                        }
                        if (finalProgress != null) {
                            finalProgress.dismiss();
                        }
                        if (callback != null) {
                            callback.onComplete(null);

                        }

                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (finalProgress != null) {
                            finalProgress.dismiss();
                        }
                        if (callback != null) {
                            callback.onComplete(null);

                        }
                    }
                });
            } else {
                if (callback != null) {
                    callback.onComplete(null);

                }


            }
            // Clearing runs right after the request is queued, not in the callbacks, so the
            // session is already empty when the reply arrives; in the no-tag branch the callback
            // runs before this clearing.
            KotSession.orderItems.clear();
            KotSession.orderLines.clear();
            KotSession.sessionTag = "";

        }catch(Exception ex){
            // If anything above throws, the dialog is closed and the callback still runs, so
            // callers are not left waiting, but the clearing of order state may be skipped.
            if (progress != null) {
                progress.dismiss();
            }

            if (callback != null) {
                callback.onComplete(null);
            }

        }
    }
}
