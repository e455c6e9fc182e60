/*
 * Lets the user enter an API URL, server address, credentials and a local flag, pick a database
 * from the server's list, and save the result as the app's connection settings. Tapping Get DB
 * runs fetchDatabases, which swaps the entry form for a list of databases. Tapping a list row
 * stores its name in selectedDatabase and runs checkConnection. When the server answers "true",
 * the values are copied into KotSession, saved, and the app restarts at SplashActivity. Both calls
 * read the text fields when they run, so edits made before a retry are used.
 */
package com.telrono.kot.kotmanager.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.telrono.kot.kotmanager.R;
import com.telrono.kot.kotmanager.adapters.DbListAdapter;
import com.telrono.kot.kotmanager.utils.KotUtils;
import com.telrono.kot.kotmanager.interfaces.TrueMobiAPI;
import com.telrono.kot.kotmanager.model.KotSession;
import com.telrono.kot.kotmanager.model.response.DbConnectionList;
import com.telrono.kot.kotmanager.model.response.DbConnectionList.DbConnection;
import com.telrono.kot.kotmanager.model.response.MessageResponse;

import java.util.List;

import retrofit2.Callback;
import retrofit2.Response;

public class SettingActivity extends AppCompatActivity {

    TextInputLayout urlLayout;
    TextInputLayout ipAddressLayout;
    TextInputLayout userNameLayout;
    TextInputLayout passwordLayout;

    EditText urlField;
    EditText ipAddressField;
    EditText userNameField;
    EditText passwordField;

    CheckBox localCheckBox;
    ListView serverListView;

    Button getDbButton;
    LinearLayout serverDetailLayout;

    /**
     * Last database list received; it and the adapter are replaced on every successful fetch.
     */
    List<DbConnection> databases;
    DbListAdapter adapter;
    /**
     * Set only by a list-row tap, just before checkConnection runs, so a retry of checkConnection
     * sends the same database name again.
     */
    String selectedDatabase = "";

    /**
     * Builds a new API client from the URL field on every call, so a corrected URL takes effect on
     * the next attempt. The progress dialog opened here is dismissed in each callback branch.
     */
    final void fetchDatabases(){
        TrueMobiAPI apiCall = KotUtils.createApi(urlField.getText().toString());
        final ProgressDialog progressDialog = KotUtils.showProgress(this);
        // The local flag goes out as "1" when checked and "0" otherwise. checkConnection and the
        // saved session use the same encoding.
        apiCall.Getalldb(ipAddressField.getText().toString(),userNameField.getText().toString(),passwordField.getText().toString(),localCheckBox.isChecked() ? "1" : "0")
                .enqueue(new Callback<DbConnectionList>() {

                    @Override
                    public void onFailure(Throwable t) {
                        // On a network or parse failure, a snackbar offers Retry, which reruns the
                        // whole fetch and reads the fields again.
                        Snackbar.make(SettingActivity.this.getWindow().getDecorView().getRootView(), "error in while get db", Snackbar.LENGTH_LONG)
                                .setAction("Retry", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        fetchDatabases();
                                    }
                                }).show();
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(Response<DbConnectionList> response) {
                        // A missing body is reported as a bad API URL rather than as an empty
                        // result.
                        if(response.body() == null){
                            Snackbar.make(SettingActivity.this.getWindow().getDecorView().getRootView(), "invalid api url", Snackbar.LENGTH_LONG)
                                    .setAction("Retry", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            fetchDatabases();
                                        }
                                    }).show();
                        }else if(response.body().dbConnections == null || response.body().dbConnections.size()<=0){
                            // A null list and an empty list are handled alike: nothing is shown
                            // and Retry is offered.
                            Snackbar.make(SettingActivity.this.getWindow().getDecorView().getRootView(), "no database in list", Snackbar.LENGTH_LONG)
                                    .setAction("Retry", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            fetchDatabases();
                                        }
                                    }).show();
                        }else{
                            // Replaces the entry form with the list so the user can choose a
                            // database. Any exception from building the adapter is shown as a
                            // toast.
                            try {
                                databases = response.body().dbConnections;
                                adapter = new DbListAdapter(SettingActivity.this,databases);
                                serverListView.setAdapter(adapter);
                                serverListView.setVisibility(View.VISIBLE);
                                serverDetailLayout.setVisibility(View.GONE);
                            } catch (Exception e) {
                                Toast.makeText(SettingActivity.this,e.getMessage(),Toast.LENGTH_LONG).show();
                            }
                        }
                        // Runs after every onResponse branch, so the dialog never outlives the
                        // call.
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Sends the entered fields plus the chosen database name to GetConnection and treats the reply
     * text as the verdict.
     */
    final void checkConnection(){
        TrueMobiAPI apiCall = KotUtils.createApi(urlField.getText().toString());
        final ProgressDialog progressDialog = KotUtils.showProgress(this);
        apiCall.GetConnection(ipAddressField.getText().toString(),userNameField.getText().toString(),passwordField.getText().toString(),selectedDatabase,localCheckBox.isChecked() ? "1" : "0")
                .enqueue(new Callback<MessageResponse>() {

                    @Override
                    public void onFailure(Throwable t) {
                        // This snackbar is anchored to the list's root view, which is visible here
                        // because checkConnection is reached from a list tap.
                        Snackbar.make(SettingActivity.this.serverListView.getRootView(), "error in while check connection", Snackbar.LENGTH_LONG)
                                .setAction("Retry", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        checkConnection();
                                    }
                                }).show();
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(Response<MessageResponse> response) {
                        // When there is no body, a MessageResponse is built from the HTTP status
                        // message, so the check below always has a message to compare.
                        MessageResponse messageResponse = response.body();
                        if (messageResponse == null) {
                            messageResponse = new MessageResponse();
                            messageResponse.message = response.message();
                        }
                        // Only the exact text "true" counts as success. Any other text is shown to
                        // the user, both in a snackbar with Retry and in a toast.
                        if(messageResponse.message.equals("true")){
                            // All six session values are set before saveSettings runs, so it sees
                            // the complete new configuration at once.
                            KotSession.setApiUrl(urlField.getText().toString());
                            KotSession.setIpAddress(ipAddressField.getText().toString());
                            KotSession.setDbUserName(userNameField.getText().toString());
                            KotSession.setDbPassword(passwordField.getText().toString());
                            KotSession.setIsLocal(localCheckBox.isChecked() ? "1" : "0");
                            KotSession.setDbName(selectedDatabase);

                            KotUtils.saveSettings(SettingActivity.this);

                            // Restarts at the splash screen, which checks the connection again
                            // with the saved values. finishAffinity closes this and earlier
                            // activities, so Back cannot return here.
                            startActivity(new Intent(SettingActivity.this,SplashActivity.class));
                            finishAffinity();
                        }else{
                            Snackbar.make(SettingActivity.this.getWindow().getDecorView().getRootView(), messageResponse.message, Snackbar.LENGTH_LONG)
                                    .setAction("Retry", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            checkConnection();
                                        }
                                    }).show();
                            Toast.makeText(SettingActivity.this,messageResponse.message,Toast.LENGTH_LONG).show();
                        }
                        progressDialog.dismiss();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Fragment back-stack entries are popped normally. Only with an empty back stack does Back
        // ask for confirmation.
        if(getSupportFragmentManager().getBackStackEntryCount()==0){
            android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
            dialogBuilder.setTitle("Close !");
            dialogBuilder.setMessage("Do you want to close this?");
            dialogBuilder.create();
            dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Yes goes to LoginActivity and clears the task. No just closes the dialog.
                    startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                    finishAffinity();
                }
            });
            dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                }
            });
            dialogBuilder.show();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);

        serverDetailLayout = (LinearLayout) findViewById(R.id.layoutServerDetail);
        urlLayout = (TextInputLayout) findViewById(R.id.textLayoutUrl);
        urlField = (EditText) findViewById(R.id.txtUrl);
        // The saved API URL replaces this text at the end of onCreate.
        urlField.setText("https://backend.example/api/");
        ipAddressLayout = (TextInputLayout) findViewById(R.id.textLayoutIPAddress);
        ipAddressField = (EditText) findViewById(R.id.txtIPAddress);
        userNameLayout = (TextInputLayout) findViewById(R.id.textLayoutUserName);
        userNameField = (EditText) findViewById(R.id.txtUserName);
        passwordLayout = (TextInputLayout) findViewById(R.id.textLayoutPassword);
        passwordField = (EditText) findViewById(R.id.txtPassword);
        localCheckBox = (CheckBox) findViewById(R.id.chkLocal);
        serverListView = (ListView) findViewById(R.id.listview1);
        // A row tap immediately tests the connection with that database; there is no separate
        // confirm step.
        serverListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DbConnection selectedDb = (DbConnection) parent.getItemAtPosition(position);
                selectedDatabase = selectedDb.dbName;
                checkConnection();
            }
        });
        // Checking Local hides the username and password inputs, but their text is still read and
        // sent by both API calls.
        localCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    userNameLayout.setVisibility(View.GONE);
                    passwordLayout.setVisibility(View.GONE);
                }else{
                    userNameLayout.setVisibility(View.VISIBLE);
                    passwordLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        getDbButton = (Button) findViewById(R.id.btnGetDB);
        getDbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchDatabases();
            }
        });

        //Restore saved settings to textfields
        urlField.setText(KotSession.getApiUrl());
        // The saved values are restored after the listeners are attached. So when the saved flag
        // is "1", setChecked fires the checkbox listener and hides the credential inputs.
        ipAddressField.setText(KotSession.getIpAddress());
        userNameField.setText(KotSession.getDbUserName());
        passwordField.setText(KotSession.getDbPassword());
        localCheckBox.setChecked(KotSession.getIsLocal().equals("1"));
    }
}
