/*
 * Checks SettingActivity against KotBackend: listing databases for the typed server and account,
 * saving the chosen database to the TrueMobiSetting preferences and moving on to the splash
 * screen. It also checks the messages for a wrong password, a wrong address and a refused
 * connection. Before each test the activity is built and the address, IP and user name are filled
 * in, and each test types its own password.
 */
package com.telrono.kot.kotmanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.telrono.kot.kotmanager.fragments.LoginActivity;
import com.telrono.kot.kotmanager.fragments.SettingActivity;
import com.telrono.kot.kotmanager.fragments.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {

    SettingActivity settings;
    ListView databases;

    @Before
    public void openSettings() {
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        databases = settings.findViewById(R.id.listview1);
        type(R.id.txtUrl, apiUrl());
        type(R.id.txtIPAddress, "127.0.0.1");
        type(R.id.txtUserName, "sa");
    }

    void type(int id, String text) {
        ((EditText) settings.findViewById(id)).setText(text);
    }

    @Test
    public void getDbListsTheDatabasesAndTappingOneSavesTheSettings() {
        type(R.id.txtPassword, "pos123");
        settings.findViewById(R.id.btnGetDB).performClick();
        waitShown(databases);
        // KotBackend lists every database in its data file when the account matches, and this file
        // holds two.
        assertEquals(2, databases.getAdapter().getCount());
        // Tapping the first database saves the settings and opens the splash screen; islocal is
        // saved as 0 while the local box stays unchecked.
        shadowOf(databases).performItemClick(0);
        follow(settings, SplashActivity.class);
        SharedPreferences prefs = settings.getSharedPreferences("TrueMobiSetting", Context.MODE_PRIVATE);
        assertEquals(apiUrl(), prefs.getString("apiurl", ""));
        assertEquals("kotdemo", prefs.getString("dbname", ""));
        assertEquals("sa", prefs.getString("username", ""));
        assertEquals("0", prefs.getString("islocal", ""));
    }

    @Test
    public void aWrongPasswordListsNoDatabaseAndAWrongUrlIsNamed() {
        type(R.id.txtPassword, "wrong");
        // On a wrong password KotBackend does not refuse the list call but answers with an empty
        // list, which the screen reports as no database.
        settings.findViewById(R.id.btnGetDB).performClick();
        waitShows(settings, "no database in list");
        type(R.id.txtPassword, "pos123");
        // With /web/ in place of /api/, KotBackend no longer strips the prefix from the call path,
        // so the name matches no call and an error status comes back instead of a list.
        type(R.id.txtUrl, apiUrl().replace("/api/", "/web/"));
        settings.findViewById(R.id.btnGetDB).performClick();
        waitShows(settings, "invalid api url");
        assertEquals(View.GONE, databases.getVisibility());
    }

    @Test
    public void theLocalBoxHidesTheAccountAndARefusedConnectionShowsTheReason() {
        CheckBox local = settings.findViewById(R.id.chkLocal);
        // KotBackend lists the databases for islocal 1 without checking the account, so the user
        // name and password fields are hidden while the box is checked.
        local.performClick();
        assertEquals(View.GONE, settings.findViewById(R.id.textLayoutUserName).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.textLayoutPassword).getVisibility());
        settings.findViewById(R.id.btnGetDB).performClick();
        waitShown(databases);
        local.performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.textLayoutPassword).getVisibility());
        type(R.id.txtPassword, "wrong");
        // With the box unchecked again and a wrong password, tapping a database must show and
        // toast the backend's refusal text and start no next activity.
        shadowOf(databases).performItemClick(1);
        waitShows(settings, "Login failed for user 'sa'");
        assertEquals("Login failed for user 'sa'", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
        type(R.id.txtPassword, "pos123");
        type(R.id.txtUrl, apiUrl().replace("/api/", "/web/"));
        shadowOf(databases).performItemClick(1);
        waitShows(settings, "Not Found");
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void backAsksToCloseAndOpensLogin() {
        // Back asks first; only the dialog's positive button leads to the login screen.
        settings.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        follow(settings, LoginActivity.class);
    }
}
