/*
 * Checks leaving the main screen. A table that was started but has no KOT sent is emptied on the
 * backend, both when going back to the tables and when logging out from the menu. Back on the
 * first screen asks to log out. Dialog choices are made through their buttons, and follow checks
 * that login is the screen started.
 */
package com.telrono.kot.kotmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.widget.GridView;

import com.telrono.kot.kotmanager.fragments.LoginActivity;
import com.telrono.kot.kotmanager.fragments.MainActivity;
import com.telrono.kot.kotmanager.fragments.SelectTableFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends AppTest {

    @Test
    public void logoutEmptiesATableWithoutKotAndOpensLogin() {
        MainActivity main = login();
        startOrder(main, "T1");
        // Starting the KOT already creates an order on the backend, before any item is sent.
        assertEquals(1, backend.orders.size());
        main.onBackPressed();
        // the table screen resumes, empties the started table and shows it free
        GridView grid = body(main, SelectTableFragment.class).getView().findViewById(R.id.gridView);
        waitUntil(() -> backend.orders.isEmpty());
        // A freed table is drawn with the whiteboxblackborder background; the wait compares the
        // resource the drawable was created from.
        waitUntil(() -> shadowOf(row(grid, "T1").findViewById(R.id.button).getBackground()).getCreatedFromResId() == R.drawable.whiteboxblackborder);

        startOrder(main, "T2");
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menuOff));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The negative button keeps the user logged in: no activity was started.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menuOff));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        follow(main, LoginActivity.class);
        // T2's order had no KOT sent, so logging out removed it.
        assertTrue(backend.orders.isEmpty());
    }

    @Test
    public void backOnTheFirstScreenAsksToLogout() {
        MainActivity main = login();
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && shows(dialog.getWindow().getDecorView(), "Do you want to logout?"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        follow(main, LoginActivity.class);
    }
}
