/*
 * Checks the login screen. A good login fills the static KotSession and keeps only the user name
 * in preferences. Missing fields are refused in a fixed order before any request is sent, and a
 * wrong password is refused by the server. Back asks for confirmation, and the settings link opens
 * SettingActivity. Each test opens a new LoginActivity after loading the settings.
 */
package com.telrono.kot.kotmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.telrono.kot.kotmanager.fragments.LoginActivity;
import com.telrono.kot.kotmanager.fragments.MainActivity;
import com.telrono.kot.kotmanager.fragments.SettingActivity;
import com.telrono.kot.kotmanager.model.KotSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

    LoginActivity login;
    EditText user, password;

    @Before
    public void openLogin() {
        // Settings must be in the session before the activity starts, so that its request goes to
        // this backend.
        loadSession();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        user = login.findViewById(R.id.txtUserName);
        password = login.findViewById(R.id.txtPassword);
    }

    @Test
    public void aRightLoginStoresTheSessionAndOpensMain() {
        user.setText("waiter1");
        password.setText("w123");
        login.findViewById(R.id.btnLogin).performClick();
        follow(login, MainActivity.class);
        // These values come from the backend's answer to the login of waiter1.
        assertEquals(11, KotSession.getLoginId());
        assertEquals("1", KotSession.getHotelId());
        assertEquals("2026", KotSession.getFinancialYearId());
        assertEquals("waiter1", login.getSharedPreferences("trueMobiPerf", Context.MODE_PRIVATE).getString("username", ""));
        // The password is not stored: its lookup returns the null default.
        assertNull(login.getSharedPreferences("trueMobiPerf", Context.MODE_PRIVATE).getString("password", null));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        // With both fields empty, only the user name error is set; the password is checked only
        // once a user name is given.
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Enter Username", user.getError().toString());
        user.setText("waiter1");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Enter Password", password.getError().toString());
        password.setText("nope");
        login.findViewById(R.id.btnLogin).performClick();
        TextView error = login.findViewById(R.id.txtError);
        // The refusal comes back from the server, so the test waits for the error text instead of
        // reading it at once.
        waitUntil(() -> error.getText().toString().equals("Invalid username password"));
    }

    @Test
    public void theSettingLinkAndBack() {
        // Back on the login screen asks for confirmation. The negative button dismisses it and
        // leaves the screen open for the settings link.
        login.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(true, dialog.isShowing() && shows(dialog.getWindow().getDecorView(), "Do you want to close this?"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        login.findViewById(R.id.txtSetting).performClick();
        follow(login, SettingActivity.class);
    }
}
