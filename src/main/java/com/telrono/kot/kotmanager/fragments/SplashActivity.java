/*
 * Decides at startup whether the app can go on to login. It loads saved settings and checks the
 * saved API URL. If the URL is empty, it opens SettingActivity after 3000 ms. Otherwise it builds
 * the API client and runs connectToServer, which sends the saved session values to GetConnection
 * and opens LoginActivity only when the reply message is "true". Failures reveal Retry, which
 * reruns the same check, and Settings, which opens SettingActivity on top of this screen.
 */
package com.telrono.kot.kotmanager.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.telrono.kot.kotmanager.R;
import com.telrono.kot.kotmanager.utils.KotUtils;
import com.telrono.kot.kotmanager.interfaces.TrueMobiAPI;
import com.telrono.kot.kotmanager.model.KotSession;
import com.telrono.kot.kotmanager.model.response.MessageResponse;

import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {
    final String TAG = "SplashActivity";
    /**
     * Stays null until onCreate takes the saved-URL branch, so connectToServer may run only after
     * that assignment.
     */
    TrueMobiAPI api = null;
    TextView statusText;
    Button retryButton;
    Button settingButton;

    final void connectToServer(){
        // The arguments come from KotSession in the same order SettingActivity uses when it first
        // verifies them.
        api.GetConnection(KotSession.getIpAddress(),KotSession.getDbUserName(),KotSession.getDbPassword(),KotSession.getDbName(),KotSession.getIsLocal())
                .enqueue(new Callback<MessageResponse>() {
            @Override
            public void onFailure(Throwable t) {
                // A network failure shows both buttons, so the user can retry or change settings.
                statusText.setText(t.getMessage());
                retryButton.setVisibility(View.VISIBLE);
                settingButton.setVisibility(View.VISIBLE);
                Toast.makeText(SplashActivity.this,"Fail",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Response<MessageResponse> response) {
                statusText.setText("responce received");
                // HTTP-level success. The message text still decides whether login may proceed.
                boolean isSuccess = response.isSuccess();
                if(isSuccess){
                    statusText.setText("responce ok");
                    MessageResponse messageResponse = response.body();
                    if(messageResponse.message.equals("true")){
                        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finishAffinity();
                    }else{
                        // A 2xx reply with any message other than "true" only shows that text, and
                        // no button is revealed.
                        statusText.setText(messageResponse.message);
                    }
                }else{
                    // A non-2xx reply shows only Retry, with the HTTP status message in a toast.
                    retryButton.setVisibility(View.VISIBLE);
                    Toast.makeText(SplashActivity.this,response.message(),Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_splash);
            statusText  = (TextView) findViewById(R.id.txtStatus);
            retryButton = (Button) findViewById(R.id.btnRetry);
            settingButton = (Button) findViewById(R.id.btnSetting);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both buttons are hidden while the new attempt runs, and shown again by
                    // whichever failure branch applies.
                    v.setVisibility(View.INVISIBLE);
                    settingButton.setVisibility(View.INVISIBLE);
                    connectToServer();
                }
            });
            settingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SplashActivity.this, SettingActivity.class);
                    startActivity(intent);
                }
            });

            //Loading settings from storage
            KotUtils.loadSettings(this);
            //checking whether server connection detail exists
            if(KotSession.getApiUrl().equals("")){
                //loading setting page
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(SplashActivity.this, SettingActivity.class);
                        startActivity(intent);
                    }
                }, 3000);
            }else{
                //making api call to check connection
                api = KotUtils.createApi();
                connectToServer();
            }
        }catch (Exception ex){
            // Any exception during setup is shown in the status text, and Settings is revealed as
            // the way out.
            statusText.setText(ex.getMessage());
            settingButton.setVisibility(View.VISIBLE);
            Log.d(TAG,"onCreate: " + ex.getMessage());
        }
    }
}
