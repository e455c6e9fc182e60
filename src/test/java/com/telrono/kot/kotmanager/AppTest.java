/*
 * Base class for the Robolectric tests that drive the app's real screens against a local
 * KotBackend over HTTP. Each test gets a new backend and an emptied static KotSession. Helpers
 * then save the server settings, log in and walk from department to outlet to table to order with
 * the same clicks a user makes. Answers reach the app through the main looper, so every wait goes
 * through waitUntil, which keeps idling that looper until a condition holds or ten seconds pass.
 * follow() stores the activity it starts in the static controller, so answerAfterClosing needs a
 * follow() first, for example through login().
 */
package com.telrono.kot.kotmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;

import android.support.design.widget.TabLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.telrono.kot.kotmanager.fragments.CategoryFragment;
import com.telrono.kot.kotmanager.fragments.LoginActivity;
import com.telrono.kot.kotmanager.fragments.OrderListFragment;
import com.telrono.kot.kotmanager.fragments.NewOrderFragment;
import com.telrono.kot.kotmanager.fragments.SelectDepartmentFragment;
import com.telrono.kot.kotmanager.fragments.SelectOutletFragment;
import com.telrono.kot.kotmanager.fragments.SelectTableFragment;
import com.telrono.kot.kotmanager.fragments.TakeOrderFragment;
import com.telrono.kot.kotmanager.fragments.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.telrono.kot.kotmanager.model.KotSession;
import com.telrono.kot.kotmanager.utils.KotUtils;

import java.util.concurrent.Callable;

import kotbackend.KotBackend;

/** Starts the backend stand-in on a free port for each test and gives the app its address. */
public abstract class AppTest {

    /**
     * The backend for the current test; tests read its orders and printLog to see what the app
     * sent.
     */
    protected KotBackend backend;

    @Before
    public void startBackend() throws Exception {
        // Port 0 is passed here and the port actually used is read back through port() in apiUrl,
        // so any settings must be saved after this runs.
        backend = new KotBackend(0, "stubs/data.json");
        // the session is static: every test starts from an empty order
        KotSession.orderItems.clear();
        KotSession.orderLines.clear();
        KotSession.sessionTag = "";
    }

    @After
    public void stopBackend() {
        // Runs after every test, failed ones included, because JUnit always calls @After methods.
        backend.stop();
    }

    /**
     * Built from the backend's live port. LaunchApp overrides it to aim elsewhere, and
     * saveSettings calls it, so the saved apiurl follows that override.
     */
    protected String apiUrl() {
        return "http://127.0.0.1:" + backend.port() + "/api/";
    }

    /** Saves the server settings as SettingActivity does, pointing the app at the stand-in. */
    protected void saveSettings(String password) {
        // commit() writes synchronously, so the values are stored before loadSettings or a splash
        // screen reads them.
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("TrueMobiSetting", Context.MODE_PRIVATE).edit()
                .putString("apiurl", apiUrl()).putString("ipaddress", "127.0.0.1")
                .putString("username", "sa").putString("password", password)
                .putString("dbname", "kotdemo").putString("islocal", "0").commit();
    }

    /** Saves the settings and loads them into the session, as the splash screen does. */
    protected void loadSession() {
        // Every passing test saves this password; OrderDetailTest later puts a different one in
        // the session to make the server's calls fail.
        saveSettings("pos123");
        KotUtils.loadSettings(RuntimeEnvironment.getApplication());
    }

    /** True when a shown TextView under root says exactly this. */
    protected static boolean shows(View root, String text) {
        // A view that is not VISIBLE hides its whole subtree, so INVISIBLE and GONE branches are
        // never searched. The text must match exactly, so "Total : 30" does not match a view
        // showing "Total : 300".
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

    /**
     * Searches only the activity's own window; a dialog has its own window, and its decor view has
     * to be passed to shows instead.
     */
    protected static void waitShows(final Activity activity, final String text) {
        waitUntil(() -> shows(activity.getWindow().getDecorView(), text));
    }

    /** Runs the main looper until the condition holds, the network answering meanwhile. */
    protected static void waitUntil(Callable<Boolean> condition) {
        // Deadline is 10 000 ms from now. Each round first idles the main looper, so queued
        // callbacks, including answers posted to it, run before the condition is checked.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Boolean.TRUE.equals treats a null result as not yet. A thrown exception, such as
                // a NullPointerException from a view or adapter that does not exist yet, also
                // counts as not yet, and the sleep is skipped.
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            } catch (Exception e) {
                // not there yet
            }
        }
        // On timeout the test fails with an assertion error instead of hanging.
        fail("condition not met in 10 s");
    }

    /**
     * Checks only the view's own visibility, not that of its parents.
     */
    protected static void waitShown(final View view) {
        waitUntil(() -> view.getVisibility() == View.VISIBLE);
    }

    /** The last activity follow() started, to pause, resume or close it as Android does. */
    protected static ActivityController<?> controller;

    /** Waits for the activity to start another one and starts that one in turn. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // A one-element array lets the lambda keep the intent it found. getNextStartedActivity
        // removes the intent it returns, so each started activity is followed only once.
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Starting any activity other than the expected class fails the test and names the class
        // that was started.
        if (!expected.getName().equals(next[0].getComponent().getClassName())) {
            fail("started " + next[0].getComponent().getClassName());
        }
        // setup() takes the new activity through create, start and resume with the recorded
        // intent, so it sees the extras the previous screen set. Its controller replaces the
        // previous one.
        controller = Robolectric.buildActivity(expected, next[0]).setup();
        return (T) controller.get();
    }

    /**
     * Runs the steps while the stand-in holds back its answers, closes the screen as a rotation
     * does, then lets the answers reach the app, whose screens are gone by then.
     */
    protected void answerAfterClosing(Runnable steps) {
        // Holds the backend's monitor while the steps send their requests, the looper runs them,
        // and the current activity is paused, stopped and destroyed, so the answers wait until the
        // screen is gone.
        synchronized (backend) {
            steps.run();
            shadowOf(Looper.getMainLooper()).idle();
            controller.pause().stop().destroy();
        }
        long end = System.currentTimeMillis() + 10000;
        // After the monitor is released, waits until something is queued on the main looper, which
        // is the answer arriving. If the looper stays idle for 10 s, the test fails.
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            assertTrue("no answer in 10 s", System.currentTimeMillis() < end);
            sleep(10);
        }
        // Runs the queued answers against the destroyed screen; the calling test passes when this
        // throws nothing.
        letAnswersIn();
    }

    /** Runs the main looper for a while, so that any answer on its way arrives. */
    protected static void letAnswersIn() {
        // Thirty rounds of idling plus a 10 ms sleep, about 300 ms in all. This covers answers
        // already on their way; it waits for no condition.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
    }

    /**
     * Turns an interruption into an unchecked exception, so helpers and lambdas that sleep need no
     * throws clause.
     */
    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in as waiter1 through the login screen and returns the main screen it opens. */
    protected MainActivity login() {
        // Settings are saved and loaded first, so the login request reaches this test's backend.
        // follow() then makes the main screen's controller the one answerAfterClosing closes.
        loadSession();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.txtUserName)).setText("waiter1");
        ((EditText) login.findViewById(R.id.txtPassword)).setText("w123");
        login.findViewById(R.id.btnLogin).performClick();
        return follow(login, MainActivity.class);
    }

    /** The fragment shown in the main screen's body, once it is of the expected class. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T body(MainActivity main, Class<T> expected) {
        // Waits first because fragment transactions and data loads land on the main looper. The
        // lookup is then repeated to return the fragment with its type.
        waitUntil(() -> expected.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.body)));
        return (T) main.getSupportFragmentManager().findFragmentById(R.id.body);
    }

    /** The row view the list's adapter makes for the first row whose view shows this text. */
    protected static View row(AdapterView<?> list, String text) {
        // find runs once in the wait and again here, so the view returned is a new one made by the
        // adapter, not the one the wait found.
        waitUntil(() -> find(list, text) != null);
        return find(list, text);
    }

    static View find(AdapterView<?> list, String text) {
        Adapter adapter = list.getAdapter();
        // A list that has no adapter yet counts as no match.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row is built fresh with no convertView, so the result does not depend on which
            // rows the list has laid out. Clicks on these detached views still reach the listeners
            // the adapter set in getView.
            View v = adapter.getView(i, null, list);
            if (v != null && shows(v, text)) {
                return v;
            }
        }
        return null;
    }

    /**
     * performClick calls the view's listener directly, so it also works on the detached row views
     * from find.
     */
    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    /** Taps the list row that shows this text, as a finger on the list would. */
    protected static void tapRow(AdapterView<?> list, String text) {
        row(list, text);
        // Rebuilds the rows to find the matching position, then performItemClick hands the list's
        // OnItemClickListener that position, with the same number as the row id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (shows(v, text)) {
                list.performItemClick(v, i, i);
                return;
            }
        }
    }

    /** An added fragment of this class anywhere in the main screen (the order tabs' pages too). */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T added(MainActivity main, Class<T> type) {
        final Fragment[] found = new Fragment[1];
        // Same array pattern as follow. The search covers the whole fragment tree, not just the
        // body container.
        waitUntil(() -> (found[0] = added(main.getSupportFragmentManager(), type)) != null);
        return (T) found[0];
    }

    static Fragment added(FragmentManager manager, Class<?> type) {
        Fragment found = null;
        for (Fragment f : manager.getFragments()) {
            // Only added fragments are searched for children; their child managers hold nested
            // pages such as the order tabs.
            Fragment child = f.isAdded() ? added(f.getChildFragmentManager(), type) : null;
            // A match needs a created view. A later match in the list replaces an earlier one, and
            // a child match replaces its parent, so the last and deepest fragment found is
            // returned.
            if (child != null || (type.isInstance(f) && f.getView() != null)) {
                found = child != null ? child : f;
            }
        }
        return found;
    }

    /** Logs in and goes through department and outlet to the tables of Main Hall. */
    protected SelectTableFragment openTables(MainActivity main) {
        // Each step taps the button inside the row rather than using the grid's item click.
        GridView departments = body(main, SelectDepartmentFragment.class).getView().findViewById(R.id.gridView);
        click(row(departments, "Restaurant"), R.id.button);
        GridView outlets = body(main, SelectOutletFragment.class).getView().findViewById(R.id.gridView);
        click(row(outlets, "Main Hall"), R.id.button);
        return body(main, SelectTableFragment.class);
    }

    /** From the tables, taps a free table and gives the waiter and the covers. */
    protected View newOrder(MainActivity main, String table) {
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.body);
        // Reuses the table screen when it is already in the body, as after an earlier sendKot;
        // otherwise walks there from the departments.
        SelectTableFragment tables = shown instanceof SelectTableFragment ? (SelectTableFragment) shown : openTables(main);
        click(row((GridView) tables.getView().findViewById(R.id.gridView), table), R.id.button);
        View order = body(main, NewOrderFragment.class).getView();
        Spinner waiters = order.findViewById(R.id.ddlWaiter);
        // Waits for the waiter list to hold three entries, then picks entry 1.
        waitUntil(() -> waiters.getAdapter().getCount() == 3);
        waiters.setSelection(1);
        // This first start tap has no covers yet, so it checks the covers error. Covers are then
        // set to 2, and the caller taps start again.
        click(order, R.id.btnStartKOT);
        assertEquals("Enter covers", ((EditText) order.findViewById(R.id.txtCovers)).getError().toString());
        ((EditText) order.findViewById(R.id.txtCovers)).setText("2");
        return order;
    }

    /** From the tables, starts the KOT of a free table. */
    protected TakeOrderFragment startOrder(MainActivity main, String table) {
        // The second start tap, with covers filled in, opens the take order screen.
        click(newOrder(main, table), R.id.btnStartKOT);
        return body(main, TakeOrderFragment.class);
    }


    /** Calls the spinner's selection listener as a pick from its list does. */
    protected static void select(Spinner spinner, int position) {
        // The listener is then called directly so its work runs at once, with a null view and the
        // position used as row id; the spinner must already have a listener.
        spinner.setSelection(position);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
    }

    /** Starts an order on the table, puts the item in the cart that many times and sends it. */
    protected void sendKot(MainActivity main, String table, String category, String item, int times) {
        // The category is tapped through listview1's item click; items in listview2 are added
        // through each row's container.
        View take = startOrder(main, table).getView();
        tapRow((ListView) added(main, CategoryFragment.class).getView().findViewById(R.id.listview1), category);
        ListView items = added(main, CategoryFragment.class).getView().findViewById(R.id.listview2);
        // Each click on the item's container adds it once, so times = 2 puts two of it in the
        // cart.
        for (int i = 0; i < times; i++) {
            click(row(items, item), R.id.itemcontainer);
        }
        ((TabLayout) take.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Tab 1 holds the order list, whose send button sends the KOT.
        click(added(main, OrderListFragment.class).getView(), R.id.btnSend);
        // Sending returns to the tables, then the test waits until the backend has logged a print.
        body(main, SelectTableFragment.class);
        waitUntil(() -> !backend.printLog.isEmpty());
    }
}
