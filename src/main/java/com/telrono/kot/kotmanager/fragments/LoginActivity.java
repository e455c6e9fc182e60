/*
 * Login screen. It prefills the username from the "trueMobiPerf" preferences, checks that both
 * fields are filled, then calls Login with the KotSession connection values and the typed
 * credentials. While the request is pending, the progress container replaces the button and the
 * window ignores touches; every callback path restores both. A "true" login status saves the
 * username, copies ids from the response into KotSession and starts MainActivity, ending this
 * task's activities; the settings link does the same for SettingActivity.
 */
package com.telrono.kot.kotmanager.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrono.kot.kotmanager.R;
import com.telrono.kot.kotmanager.interfaces.TrueMobiAPI;
import com.telrono.kot.kotmanager.model.KotSession;
import com.telrono.kot.kotmanager.model.response.LoginResponse;
import com.telrono.kot.kotmanager.utils.KotUtils;

import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity  extends AppCompatActivity{
    EditText userNameInput, passwordInput;
    Button loginButton;
    TextView errorText, settingText;
    ProgressBar progressBar;
   RelativeLayout progressContainer;

    TrueMobiAPI api;
    SharedPreferences preferences;


    /**
     * Back with an empty fragment back stack asks for confirmation, and "Yes" finishes every
     * activity in the task through finishAffinity.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Close !");
            builder.setMessage("Do you want to close this?");
            // The dialog built here is not kept; builder.show() below builds and displays another
            // one that includes both buttons.
            builder.create();
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finishAffinity();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
             builder.show();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        progressBar =(ProgressBar) findViewById(R.id.pbHeaderProgress);
        userNameInput = (EditText) findViewById(R.id.txtUserName);
        passwordInput = (EditText) findViewById(R.id.txtPassword);
        loginButton = (Button) findViewById(R.id.btnLogin);
        errorText = (TextView) findViewById(R.id.txtError);
        settingText = (TextView) findViewById(R.id.txtSetting);
        progressContainer=(RelativeLayout)findViewById(R.id.pbcontainer);
        preferences = getSharedPreferences("trueMobiPerf", MODE_PRIVATE);


        // Missing keys give "". A successful login removes the password key, so after that only
        // the username is restored.
        userNameInput.setText(preferences.getString("username", ""));
        passwordInput.setText(preferences.getString("password", ""));
        api = KotUtils.createApi();
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the previous error so each attempt shows only its own result.
                errorText.setText("");
                // Only the first empty field, checked in this order, gets an error and focus; no
                // request is sent.
                if (userNameInput.getText().toString().length() == 0) {
                    userNameInput.setError("Enter Username");
                    userNameInput.requestFocus();
                } else if (passwordInput.getText().toString().length() == 0) {
                    passwordInput.setError("Enter Password");
                    passwordInput.requestFocus();
                } else {
                    progressContainer.setVisibility(View.VISIBLE);
                    loginButton.setVisibility(View.GONE);
                    // Blocks all touches on the window so a second request cannot start; each
                    // callback must clear this flag or the screen stays frozen.
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                    api.Login(KotSession.getIpAddress(),KotSession.getDbUserName(),KotSession.getDbPassword(),KotSession.getDbName(),KotSession.getIsLocal(),
                            userNameInput.getText().toString(),passwordInput.getText().toString())
                            .enqueue(new Callback<LoginResponse>() {
                                // Network failure: reports the error and restores the button,
                                // progress and touch state.
                                @Override
                                public void onFailure(Throwable t) {
                                    errorText.setText("error in login try again!");
                                    Toast.makeText(LoginActivity.this,"Fail",Toast.LENGTH_LONG).show();

                                    progressContainer.setVisibility(View.GONE);
                                    loginButton.setVisibility(View.VISIBLE);
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                }

                                @Override
                                public void onResponse(Response<LoginResponse> response) {
                                    // isSuccess is true for a 2xx status; the body is then read as
                                    // a LoginResponse.
                                    if (response.isSuccess()) {
                                        LoginResponse result = response.body();
                                        // loginStatus is compared as the string "true"; any other
                                        // value shows "Invalid username password" and keeps the
                                        // user here.
                                        if (result.loginStatus.equals("true")) {
                                            SharedPreferences.Editor editor = preferences.edit();
                                            editor.putString("username", userNameInput.getText().toString());
                                            editor.remove("password");
                                            // commit writes the preference change synchronously
                                            // before the session values are set.
                                            editor.commit();
                                            // Response fields are copied into KotSession through
                                            // the setters below exactly as paired here; later
                                            // screens read them from there.
                                            KotSession.setLoginId(result.loginId);
                                            KotSession.setHotelId(result.hotelId);
                                            KotSession.setTableNo(result.userName);
                                            KotSession.setOrderNo(result.authMenu);
                                            KotSession.setDepartmentName(result.authSubmenu);
                                            KotSession.setFinancialYearId(result.financialYearId);
                                            // finishAffinity after starting MainActivity removes
                                            // this screen, so Back from the main screen cannot
                                            // return to login.
                                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                            finishAffinity();

                                        } else
                                            errorText.setText("Invalid username password");
                                    } else {
                                        errorText.setText(response.message());
                                        Toast.makeText(LoginActivity.this,response.message(),Toast.LENGTH_LONG).show();

                                    }
                                    // Runs for every response, including the successful one after
                                    // navigation has started.
                                    progressContainer.setVisibility(View.GONE);
                                    loginButton.setVisibility(View.VISIBLE);
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);


                                }
                            });

                }
            }
        });
        settingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens settings and ends this task's activities, as on a successful login.
                startActivity(new Intent(LoginActivity.this, SettingActivity.class));
                finishAffinity();
            }
        });

    }

}
