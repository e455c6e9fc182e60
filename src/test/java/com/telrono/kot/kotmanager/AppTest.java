package com.telrono.kot.kotmanager;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.telrono.kot.kotmanager.model.KotSession;
import com.telrono.kot.kotmanager.utils.KotUtils;

import java.util.concurrent.Callable;

import kotbackend.KotBackend;

/** Starts the backend stand-in on a free port for each test and gives the app its address. */
public abstract class AppTest {

    protected KotBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new KotBackend(0, "stubs/data.json");
        // the session is static: every test starts from an empty order
        KotSession.orderItems.clear();
        KotSession.orderLines.clear();
        KotSession.sessionTag = "";
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected String apiUrl() {
        return "http://127.0.0.1:" + backend.port() + "/api/";
    }

    /** Saves the server settings as SettingActivity does, pointing the app at the stand-in. */
    protected void saveSettings(String password) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("TrueMobiSetting", Context.MODE_PRIVATE).edit()
                .putString("apiurl", apiUrl()).putString("ipaddress", "127.0.0.1")
                .putString("username", "sa").putString("password", password)
                .putString("dbname", "kotdemo").putString("islocal", "0").commit();
    }

    /** Saves the settings and loads them into the session, as the splash screen does. */
    protected void loadSession() {
        saveSettings("pos123");
        KotUtils.loadSettings(RuntimeEnvironment.getApplication());
    }

    /** True when a shown TextView under root says exactly this. */
    protected static boolean shows(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static void waitShows(final Activity activity, final String text) {
        waitUntil(() -> shows(activity.getWindow().getDecorView(), text));
    }

    /** Runs the main looper until the condition holds, the network answering meanwhile. */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            } catch (Exception e) {
                // not there yet
            }
        }
        fail("condition not met in 10 s");
    }

    protected static void waitShown(final View view) {
        waitUntil(() -> view.getVisibility() == View.VISIBLE);
    }

    /** Waits for the activity to start another one and starts that one in turn. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (!expected.getName().equals(next[0].getComponent().getClassName())) {
            fail("started " + next[0].getComponent().getClassName());
        }
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }
}
