/*
 * Checks where SplashActivity leads. With nothing saved it goes to settings after a delay; when
 * the saved server cannot be reached it offers retry and settings buttons, and reaches login once
 * the server answers. When the connection is refused, it shows the server's own message.
 */
package com.telrono.kot.kotmanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telrono.kot.kotmanager.fragments.LoginActivity;
import com.telrono.kot.kotmanager.fragments.SettingActivity;
import com.telrono.kot.kotmanager.fragments.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import kotbackend.KotBackend;

@RunWith(RobolectricTestRunner.class)
public class StartupTest extends AppTest {

    @Test
    public void withoutSettingsTheSplashOpensSettingsAfterThreeSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The main looper is advanced by hand: nothing has started after two seconds and the
        // settings screen has after three, so the delay lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anUnreachableServerOffersRetryAndSettings() throws Exception {
        saveSettings("pos123");
        // The port is kept so the backend started later listens where the saved settings point,
        // and retry can then get through to the login screen.
        int port = backend.port();
        backend.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View retry = splash.findViewById(R.id.btnRetry);
        waitShown(retry);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btnSetting).getVisibility());
        backend = new KotBackend(port, "stubs/data.json");
        retry.performClick();
        // The retry button is hidden as soon as it is clicked, before any answer comes.
        assertEquals(View.INVISIBLE, retry.getVisibility());
        follow(splash, LoginActivity.class);
    }

    @Test
    public void aRefusedConnectionShowsTheServersMessage() {
        // KotBackend's connection check answers with the refusal text as its message instead of
        // true, and the splash must show that text and start nothing.
        saveSettings("wrong");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitShows(splash, "Login failed for user 'sa'");
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }
}
