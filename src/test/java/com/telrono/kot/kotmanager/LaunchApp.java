/*
 * Runs the launch path end to end: saved settings, the splash screen's connection check and its
 * hand-off to login. It also prints the screen reached. The address comes from the kot.api system
 * property, or otherwise from AppTest's local backend, which starts either way.
 */
package com.telrono.kot.kotmanager;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.telrono.kot.kotmanager.fragments.LoginActivity;
import com.telrono.kot.kotmanager.fragments.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from its launcher, SplashActivity, with the server settings saved, and prints the
 * screen it reaches. Against a stand-in of your own: mvn test -Dtest=LaunchApp -Dkot.api=URL
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp extends AppTest {

    @Override
    protected String apiUrl() {
        // The property wins when it is set. saveSettings calls this method, so the saved apiurl
        // follows it.
        return System.getProperty("kot.api", super.apiUrl());
    }

    @Test
    public void withSettingsTheSplashChecksTheConnectionAndOpensLogin() {
        saveSettings("pos123");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView status = splash.findViewById(R.id.txtStatus);
        LoginActivity login = follow(splash, LoginActivity.class);
        System.out.println("Screen reached: " + login.getClass().getSimpleName() + " (splash said: " + status.getText() + ")");
        // The status is compared exactly as the splash sets it, spelling included.
        assertEquals("responce ok", status.getText().toString());
    }
}
