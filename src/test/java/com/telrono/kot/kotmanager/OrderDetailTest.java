/*
 * Checks My Orders, the order detail with its KOTs, voiding, reprinting and the bill. Every test
 * starts from two sent orders: T1 with two Dal Tadka and T2 with one Veg Soup, numbered ORD1 and
 * ORD2 by the backend. Screens are reached through the toolbar and row buttons, long-press menu
 * picks are handed straight to the activity, and dialogs are found by fragment tag. A wrong
 * database password in the session makes the server refuse calls, and answerAfterClosing checks
 * that late answers to a closed screen do nothing.
 */
package com.telrono.kot.kotmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.view.ContextMenu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.telrono.kot.kotmanager.adapters.KotAdapter;
import com.telrono.kot.kotmanager.adapters.KotItemAdapter;
import com.telrono.kot.kotmanager.fragments.CreateBillFragment;
import com.telrono.kot.kotmanager.fragments.MainActivity;
import com.telrono.kot.kotmanager.fragments.MyOrderFragment;
import com.telrono.kot.kotmanager.fragments.OrderDetailFragment;
import com.telrono.kot.kotmanager.fragments.SelectTableFragment;
import com.telrono.kot.kotmanager.fragments.TakeOrderFragment;
import com.telrono.kot.kotmanager.model.KotSession;
import com.telrono.kot.kotmanager.model.response.KotItemResponse;
import com.telrono.kot.kotmanager.model.response.KotResponse;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest extends AppTest {

    MainActivity main;

    @Before
    public void twoOrders() {
        main = login();
        sendKot(main, "T1", "Main Course", "Dal Tadka", 2);
        sendKot(main, "T2", "Starters", "Veg Soup", 1);
        // The prints from both sends are cleared, so each test sees only its own.
        backend.printLog.clear();
    }

    View myOrders() {
        // The toolbar's btnAddOrder opens My Orders in the body.
        click(main.findViewById(R.id.toolbar1), R.id.btnAddOrder);
        return body(main, MyOrderFragment.class).getView();
    }

    View detailOf(String table) {
        click(row((ListView) myOrders().findViewById(R.id.listview1), table), R.id.btnDetail);
        View detail = body(main, OrderDetailFragment.class).getView();
        // The checkout button shows once the detail has loaded, so after this wait the KOT list
        // can be read.
        waitShown(detail.findViewById(R.id.btnCheckout));
        return detail;
    }

    /** Picks an entry of a KOT's long-press menu, as Android hands it to the screen. */
    void kotMenu(int entry, final int kot) {
        // Builds a menu item whose menu info names KOT row kot as both position and id, with no
        // target view, as a long press on that row would.
        main.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(entry) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, kot, kot);
            }
        });
    }

    /** The void dialog, once its reasons are in. */
    View voidDialog() {
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("VoidKotItem") != null);
        View view = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("VoidKotItem")).getDialog().getWindow().getDecorView();
        // The void reasons come by request; two entries mean they have arrived.
        waitUntil(() -> ((Spinner) view.findViewById(R.id.ddlVoidReason)).getAdapter().getCount() == 2);
        return view;
    }

    @Test
    public void myOrdersListsSearchesAndOpensAnOrder() {
        ListView orders = myOrders().findViewById(R.id.listview1);
        row(orders, "ORD1");
        // Both orders are listed; the search text then filters the list to the T2 order.
        assertEquals(2, orders.getAdapter().getCount());
        ((EditText) main.findViewById(R.id.txtSearch)).setText("T2");
        waitUntil(() -> orders.getAdapter().getCount() == 1);
        click(row(orders, "T2"), R.id.btnNewKOT);
        TakeOrderFragment take = body(main, TakeOrderFragment.class);
        // New KOT from My Orders opens the take order screen with that order's id and number as
        // arguments.
        assertEquals(1002L, take.getArguments().getLong("mOrderId"));
        assertEquals("ORD2", take.getArguments().getString("orderno"));
    }

    @Test
    public void theDetailShowsTheKotsAndReprintsOne() {
        View detail = detailOf("T1");
        // Two Dal Tadka make 300, so one costs 150, which the void test relies on.
        assertEquals("Total : 300", ((TextView) detail.findViewById(R.id.txtTotal)).getText().toString());
        row((ListView) detail.findViewById(R.id.listview1), "KOT # 1");
        // The print entry on KOT row 0 reprints KOT 1 exactly as it was first sent.
        kotMenu(R.id.menuprint, 0);
        waitUntil(() -> backend.printLog.size() == 1);
        assertEquals("KOT 1 order ORD1 table T1\n2 x Dal Tadka", backend.printLog.get(0));
    }

    @Test
    public void voidingAKotLowersTheLineReloadsAndReprints() {
        View detail = detailOf("T1");
        kotMenu(R.id.menuvoid, 0);
        View view = voidDialog();
        ListView lines = view.findViewById(R.id.listview1);
        View line = lines.getAdapter().getView(0, null, lines);
        // The void dialog starts from the line's current quantity of 2.
        assertEquals("2", ((TextView) line.findViewById(R.id.txtQuantity)).getText().toString());
        click(line, R.id.btnRemove);
        click(line, R.id.btnRemove);
        // After the two remove taps the line reads 1, and OK applies that.
        assertEquals("1", ((TextView) lines.getAdapter().getView(0, null, lines).findViewById(R.id.txtQuantity)).getText().toString());
        click(view, R.id.btnOK);
        TextView total = detail.findViewById(R.id.txtTotal);
        // The detail reloads: 300 less one Dal Tadka at 150 gives 150, and the KOT is reprinted
        // with the new quantity.
        waitUntil(() -> total.getText().toString().equals("Total : 150"));
        waitUntil(() -> backend.printLog.size() == 1);
        assertEquals("KOT 1 order ORD1 table T1\n1 x Dal Tadka", backend.printLog.get(0));
    }

    @Test
    public void tappingALineVoidsItInFullAndCancelLeavesIt() {
        View detail = detailOf("T2");
        ListView kots = detail.findViewById(R.id.listview1);
        ListView inner = row(kots, "KOT # 2").findViewById(R.id.listviewitem);
        // A tap on an item line inside KOT # 2 opens the void dialog for that line.
        inner.getAdapter().getView(0, null, inner).performClick();
        click(voidDialog(), R.id.btnCancel);
        assertEquals("Cancel", ShadowToast.getTextOfLatestToast());
        inner.getAdapter().getView(0, null, inner).performClick();
        click(voidDialog(), R.id.btnOK);
        TextView total = detail.findViewById(R.id.txtTotal);
        // OK voids T2's only line, one Veg Soup, leaving a total of 0.
        waitUntil(() -> total.getText().toString().equals("Total : 0"));
    }

    @Test
    public void answersAfterTheMainScreenClosedAreDropped() {
        ListView orders = myOrders().findViewById(R.id.listview1);
        row(orders, "T1");
        // With the wrong password the detail request is refused. Its answer is held until the main
        // screen is destroyed, and the test passes if it arrives without error.
        KotSession.setDbPassword("wrong");
        answerAfterClosing(() -> click(row(orders, "T1"), R.id.btnDetail));

        // login() saves and loads the settings again and builds a new main screen, whose
        // controller answerAfterClosing closes next. This time the My Orders request is the one
        // answered late.
        main = login();
        row((GridView) openTables(main).getView().findViewById(R.id.gridView), "T1");
        KotSession.setDbPassword("wrong");
        answerAfterClosing(() -> click(main.findViewById(R.id.toolbar1), R.id.btnAddOrder));
    }

    @Test
    public void refusedVoidReasonsAreShown() {
        detailOf("T1");
        KotSession.setDbPassword("wrong");
        kotMenu(R.id.menuvoid, 0);
        // The refusal text appears in the main screen's own window.
        waitShows(main, "Unable to Billing Data");
    }

    @Test
    public void reusedRowsShowTheirOwnKotAndItem() {
        // Adapters are built directly from hand-made data, to check that a reused row view does
        // not keep the previous row's state.
        KotResponse response = new KotResponse();
        KotResponse.KotDetail withItems = response.new KotDetail();
        KotResponse.KotDetail noItems = response.new KotDetail();
        KotItemResponse open = new KotItemResponse();
        open.status = "1";
        open.qty = 1;
        KotItemResponse voided = new KotItemResponse();
        voided.status = "3";
        voided.qty = 1;
        withItems.items = Arrays.asList(open, voided);
        ListView list = new ListView(main);
        KotAdapter kots = new KotAdapter(main, Arrays.asList(withItems, noItems), null);
        // Row 1, which has no items, drawn into row 0's view must leave the inner item list empty.
        View row = kots.getView(1, kots.getView(0, null, list), list);
        ListView inner = row.findViewById(R.id.listviewitem);
        assertTrue(inner.getAdapter() == null || inner.getAdapter().isEmpty());

        KotItemAdapter lines = new KotItemAdapter(main, withItems.items, null);
        // The voided line drawn into an open line's view loses its click listener, and the open
        // line drawn back into that view is not shown in red.
        View line = lines.getView(1, lines.getView(0, null, list), list);
        assertFalse(line.hasOnClickListeners());
        line = lines.getView(0, line, list);
        assertNotEquals(Color.RED, ((TextView) line.findViewById(R.id.chkItem)).getCurrentTextColor());
    }

    @Test
    public void theBillShowsRefusedCallsAndWantsEveryChoice() {
        click(detailOf("T1"), R.id.btnCheckout);
        Spinner modes = body(main, CreateBillFragment.class).getView().findViewById(R.id.ddlPaymentmode);
        // Once the payment modes have loaded, the wrong password makes the request for the mode's
        // details fail.
        waitUntil(() -> modes.getAdapter().getCount() == 2);
        KotSession.setDbPassword("wrong");
        select(modes, 1);
        waitShows(main, "Unable to Billing Data");

        // Replaces the bill screen with a new one for ORD1, id 1001 and amount 300, so no payment
        // mode is chosen. The wait lets its progress dialog close before Save is pressed.
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.body, CreateBillFragment.newInstance("ORD1", "1001", "300")).commit();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
        click(body(main, CreateBillFragment.class).getView(), R.id.btnSave);
        // Save without a payment mode is refused with a toast.
        assertEquals("Select Payment Mode", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkoutPrintsTheBillAndTheBillSettlesTheOrder() {
        View detail = detailOf("T1");
        click(detail, R.id.btnCheckout);
        View bill = body(main, CreateBillFragment.class).getView();
        // Checkout prints the bill by the time the bill screen is shown.
        assertEquals("Print done", ShadowToast.getTextOfLatestToast());
        assertEquals("BILL order ORD1 table T1\nTOTAL 300.00", backend.printLog.get(0));
        assertEquals("300", ((TextView) bill.findViewById(R.id.txtBillAmount)).getText().toString());
        Spinner modes = bill.findViewById(R.id.ddlPaymentmode);
        waitUntil(() -> modes.getAdapter().getCount() == 2);
        select(modes, 1);
        Spinner details = bill.findViewById(R.id.ddlModeDetail);
        waitUntil(() -> details.getAdapter() != null && details.getAdapter().getCount() == 2);
        select((Spinner) bill.findViewById(R.id.ddlDiscount), 0);
        // Discount entry 0 is a percentage: 10 % of 300 is 30, giving 270.
        assertEquals("Discount %", ((TextView) bill.findViewById(R.id.txtDiscountslbl)).getText().toString());
        ((EditText) bill.findViewById(R.id.txtDiscountAmount)).setText("10");
        assertEquals("270", ((TextView) bill.findViewById(R.id.txtPrice)).getText().toString());
        select((Spinner) bill.findViewById(R.id.ddlDiscount), 1);
        assertEquals("Discount Amount", ((TextView) bill.findViewById(R.id.txtDiscountslbl)).getText().toString());
        // Entry 1 is a flat amount: the same 10 is taken off as 10, giving 290.
        assertEquals("290", ((TextView) bill.findViewById(R.id.txtPrice)).getText().toString());
        click(bill, R.id.btnSave);
        body(main, SelectTableFragment.class);
        assertEquals("Bill settled", ShadowToast.getTextOfLatestToast());
        // Settling ORD1 leaves only T2's order on the backend and empties the cart in the session.
        assertEquals(1, backend.orders.size());
        assertTrue(KotSession.orderItems.isEmpty());
    }
}
