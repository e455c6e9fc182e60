/*
 * Drives MainActivity through the ordering screens against the in-process KotBackend held in
 * backend: choosing department and outlet, the table grid with its sections and search, starting
 * orders, adding menu items and sending the cart. Each test starts from login() and moves on by
 * clicking views. It then checks which fragment fills the body, what the grid and list adapters
 * hold, which drawable a table button was inflated from, and what the backend printed. Expected
 * values such as order id 1001, KOT 1 and ORD1 are the first values of KotBackend's counters, so
 * they hold only while the backend has taken no earlier order.
 */
package com.telrono.kot.kotmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.telrono.kot.kotmanager.fragments.CategoryFragment;
import com.telrono.kot.kotmanager.fragments.MainActivity;
import com.telrono.kot.kotmanager.fragments.NewOrderFragment;
import com.telrono.kot.kotmanager.fragments.OrderDetailFragment;
import com.telrono.kot.kotmanager.fragments.OrderListFragment;
import com.telrono.kot.kotmanager.fragments.TakeOrderFragment;
import com.telrono.kot.kotmanager.model.KotSession;
import com.telrono.kot.kotmanager.fragments.MyOrderFragment;
import com.telrono.kot.kotmanager.fragments.SelectDepartmentFragment;
import com.telrono.kot.kotmanager.fragments.SelectOutletFragment;
import com.telrono.kot.kotmanager.fragments.SelectTableFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest extends AppTest {

    @Test
    public void departmentThenOutletOpensTheTables() {
        MainActivity main = login();
        GridView departments = body(main, SelectDepartmentFragment.class).getView().findViewById(R.id.gridView);
        assertFalse(row(departments, "Spa").findViewById(R.id.button).isEnabled());
        assertTrue(row(departments, "Restaurant").findViewById(R.id.button).isEnabled());
        // Position 0 is rendered into the disabled Spa row, passed as its convertView, and its
        // button must come back enabled. So the adapter has to set the enabled flag again on a
        // recycled row rather than keep the state of the department that used that view before.
        // This holds only while the entry at position 0 has an enabled button.
        View spaReused = departments.getAdapter().getView(0, row(departments, "Spa"), departments);
        assertTrue(spaReused.findViewById(R.id.button).isEnabled());
        click(row(departments, "Restaurant"), R.id.button);
        GridView outlets = body(main, SelectOutletFragment.class).getView().findViewById(R.id.gridView);
        row(outlets, "Rooftop");
        click(row(outlets, "Main Hall"), R.id.button);
        body(main, SelectTableFragment.class);
    }

    @Test
    public void tablesBySectionColouredByStatusAndSearchable() {
        MainActivity main = login();
        View tables = openTables(main).getView();
        GridView grid = tables.findViewById(R.id.gridView);
        // getCreatedFromResId gives the drawable resource a background was inflated from, so the
        // table state is checked through the drawable chosen for it rather than through a colour;
        // T3 and T1 must therefore be in different states.
        assertEquals(R.drawable.fuchsiabox, shadowOf(row(grid, "T3").findViewById(R.id.button).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.whiteboxblackborder, shadowOf(row(grid, "T1").findViewById(R.id.button).getBackground()).getCreatedFromResId());
        ((EditText) tables.findViewById(R.id.txtSearch)).setText("T2");
        // The filter is awaited rather than asserted at once; with T2 typed, only one table may be
        // left in the grid.
        waitUntil(() -> grid.getAdapter().getCount() == 1);
        // KotBackend answers the table call only with tables whose section equals the customertype
        // field, so the Packing and Home Delivery grids list other tables (P1, H1) than the Table
        // section.
        click(tables, R.id.btnPacking);
        row(grid, "P1");
        assertEquals(1, grid.getAdapter().getCount());
        click(tables, R.id.btnHomeDelivery);
        row(grid, "H1");
        // The add-order button sits in the activity's toolbar, outside the fragment's own view.
        click(main.findViewById(R.id.toolbar1), R.id.btnAddOrder);
        body(main, MyOrderFragment.class);
    }

    @Test
    public void reloadsKeepToTheLastSectionAndTheSearch() {
        MainActivity main = login();
        View tables = openTables(main).getView();
        GridView grid = tables.findViewById(R.id.gridView);
        row(grid, "T1");
        // KotBackend.handle runs every dispatch inside synchronized(this), so holding the
        // backend's monitor here keeps both loads from being answered until both clicks are made.
        // Once it is released, the two requests are served in no fixed order, and the grid must
        // still end on the Table section, the last one clicked.
        synchronized (backend) {
            click(tables, R.id.btnPacking);
            click(tables, R.id.btnTable);
        }
        // Waits until no progress dialog is showing, taken here as both loads having finished,
        // before the grid is counted.
        waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ProgressDialog && d.isShowing()) {
                    return false;
                }
            }
            return true;
        });
        // Three tables and no P1 entry: the Packing answer must not overwrite the later Table
        // choice, even when it is answered last.
        assertEquals(3, grid.getAdapter().getCount());
        assertNull(find(grid, "P1"));

        EditText search = tables.findViewById(R.id.txtSearch);
        search.setText("T2");
        waitUntil(() -> grid.getAdapter().getCount() == 1);
        // The filtered adapter is kept so that the reload after pause and resume can be told apart
        // by a new adapter instance. The new adapter must still hold one table, and the search box
        // must still read T2.
        Adapter searched = grid.getAdapter();
        controller.pause().resume();
        waitUntil(() -> grid.getAdapter() != searched && grid.getAdapter().getCount() == 1);
        assertEquals("T2", search.getText().toString());
    }

    @Test
    public void answersAfterTheMainScreenClosedAreDropped() {
        MainActivity main = login();
        // The departments must have loaded before the password is changed, so that only the next
        // load meets the refusal.
        row((GridView) body(main, SelectDepartmentFragment.class).getView().findViewById(R.id.gridView), "Restaurant");
        // With a password that does not match KotBackend's account, every call other than the
        // database list and the connection check is refused with status 403, so the answer in this
        // block is a failure.
        KotSession.setDbPassword("wrong");
        answerAfterClosing(() -> controller = Robolectric.buildActivity(MainActivity.class).setup());

        // Each block logs in again, so every case starts from a new main screen: loading on
        // creation, opening an outlet, opening a table and starting a KOT.
        main = login();
        GridView departments = body(main, SelectDepartmentFragment.class).getView().findViewById(R.id.gridView);
        row(departments, "Restaurant");
        KotSession.setDbPassword("wrong");
        answerAfterClosing(() -> click(row(departments, "Restaurant"), R.id.button));

        main = login();
        GridView grid = openTables(main).getView().findViewById(R.id.gridView);
        row(grid, "T1");
        answerAfterClosing(() -> click(row(grid, "T1"), R.id.button));

        main = login();
        View order = newOrder(main, "T1");
        answerAfterClosing(() -> click(order, R.id.btnStartKOT));
    }

    @Test
    public void aFreeTableStartsAnOrder() {
        MainActivity main = login();
        startOrder(main, "T1");
        // KotBackend numbers orders from 1001, so the first order it opens gives this session tag.
        assertEquals("1001", KotSession.sessionTag);
        // Back from the order screen leads to the table grid, where a second free table must open
        // the new-order form again.
        main.onBackPressed();
        View tables = body(main, SelectTableFragment.class).getView();
        click(row((GridView) tables.findViewById(R.id.gridView), "T2"), R.id.button);
        click(body(main, NewOrderFragment.class).getView(), R.id.btnSeatGuest);
        body(main, MyOrderFragment.class);
    }

    @Test
    public void aSecondOrderLeavesNoPageOfTheFirstBehind() {
        MainActivity main = login();
        startOrder(main, "T1");
        added(main, CategoryFragment.class);
        main.onBackPressed();
        startOrder(main, "T2");
        added(main, CategoryFragment.class);
        // Every fragment still held by the manager must either have no view or have its view
        // attached to the window. A page of the first order kept with a detached view fails here
        // and is named in the message.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            assertTrue(f + " left behind", f.getView() == null || f.getView().isAttachedToWindow());
        }
    }

    @Test
    public void categoriesItemsSearchAndTheOrderBadge() {
        MainActivity main = login();
        View take = startOrder(main, "T1").getView();
        TextView badge = take.findViewById(R.id.txtTabBadge);
        View category = added(main, CategoryFragment.class).getView();
        ListView categories = category.findViewById(R.id.listview1);
        ListView items = category.findViewById(R.id.listview2);
        tapRow(categories, "Starters");
        waitShown(items);
        click(row(items, "Paneer Tikka"), R.id.itemcontainer);
        click(row(items, "Paneer Tikka"), R.id.itemcontainer);
        click(row(items, "Veg Soup"), R.id.itemcontainer);
        // Three taps on two items leave the badge at 2, so it counts order lines, not units. Item
        // 1001 holding quantity 2 matches the two taps on one row.
        assertEquals("2", badge.getText().toString());
        assertEquals(2, KotSession.getQuantityByItemId(1001));
        // Removing Veg Soup drops its whole line, taking the badge from 2 to 1.
        click(row(items, "Veg Soup"), R.id.btnRemove);
        assertEquals("1", badge.getText().toString());
        EditText search = category.findViewById(R.id.txtSearch);
        search.setText("tik");
        waitUntil(() -> items.getAdapter().getCount() == 1);
        // After the category list is shown again, a new search must bring the item list back into
        // view with both items that match pan.
        added(main, CategoryFragment.class).showCategories();
        search.setText("pan");
        waitUntil(() -> items.getVisibility() == View.VISIBLE && items.getAdapter().getCount() == 2);
        row(items, "Paneer Butter Masala");
    }

    @Test
    public void sendingTheCartSavesPrintsAndReturnsToTheTables() {
        MainActivity main = login();
        View take = startOrder(main, "T1").getView();
        ((TabLayout) take.findViewById(R.id.tabLayout)).getTabAt(1).select();
        View cart = added(main, OrderListFragment.class).getView();
        // Sending an empty cart is stopped with an error text on the cart page.
        click(cart, R.id.btnSend);
        assertEquals("Select Order Item first", ((TextView) cart.findViewById(R.id.txterror)).getText().toString());
        ((TabLayout) take.findViewById(R.id.tabLayout)).getTabAt(0).select();
        ListView categories = added(main, CategoryFragment.class).getView().findViewById(R.id.listview1);
        tapRow(categories, "Main Course");
        ListView items = added(main, CategoryFragment.class).getView().findViewById(R.id.listview2);
        click(row(items, "Dal Tadka"), R.id.itemcontainer);
        click(row(items, "Dal Tadka"), R.id.itemcontainer);
        ((TabLayout) take.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Two taps on Dal Tadka make one line of quantity 2 totalling 300, that is 150 each.
        assertEquals("300", ((TextView) cart.findViewById(R.id.txtTotalAmount)).getText().toString());
        assertEquals("2", ((TextView) cart.findViewById(R.id.txtTotalQty)).getText().toString());
        ((TextView) cart.findViewById(R.id.txtRemark)).setText("no onion");
        click(cart, R.id.btnSend);
        View tables = body(main, SelectTableFragment.class).getView();
        assertEquals("KOT Saved Successfully", ShadowToast.getTextOfLatestToast());
        // KotBackend writes a KOT ticket as "KOT {kotNo} order {orderNo} table {tableNo}" followed
        // by one "qty x name" line per item. KOT 1 and ORD1 are its first numbers, and a single "2
        // x" line shows the two taps were sent as one item of quantity 2.
        assertEquals("KOT 1 order ORD1 table T1\n2 x Dal Tadka", backend.printLog.get(0));
        GridView grid = tables.findViewById(R.id.gridView);
        // Once the order has a KOT and no printed bill, KotBackend reports the table with status
        // 0, which the grid must draw with deepskyblebox. This is awaited rather than asserted at
        // once.
        waitUntil(() -> shadowOf(row(grid, "T1").findViewById(R.id.button).getBackground()).getCreatedFromResId() == R.drawable.deepskyblebox);
        // An occupied table opens the order detail instead of the new-order form.
        click(row(grid, "T1"), R.id.button);
        body(main, OrderDetailFragment.class);
    }
}
