/*
 * Checks the NC dialog opened from a table in the NC section. Its delivery type shows the matching
 * section of choices, and each missing choice is named in the error text. A new delivery type
 * drops a choice made under another, and OK carries the values into the order the KOT start
 * creates. The dialog lives in the activity's framework fragment manager, not the support one,
 * under the tag "Select NC". openNc waits for its four delivery types to load.
 */
package com.telrono.kot.kotmanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.telrono.kot.kotmanager.fragments.MainActivity;
import com.telrono.kot.kotmanager.fragments.NCFragment;
import com.telrono.kot.kotmanager.fragments.NewOrderFragment;
import com.telrono.kot.kotmanager.fragments.TakeOrderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import kotbackend.KotBackend;

@RunWith(RobolectricTestRunner.class)
public class NcTest extends AppTest {

    MainActivity main;

    /** Opens the NC section and taps its table; returns the NC dialog once its lists are in. */
    Dialog openNc() {
        main = login();
        View tables = openTables(main).getView();
        // The NC button switches the table screen to its NC tables, then N1 is tapped through its
        // button.
        click(tables, R.id.btnNC);
        click(row((GridView) tables.findViewById(R.id.gridView), "N1"), R.id.button);
        waitUntil(() -> main.getFragmentManager().findFragmentByTag("Select NC") != null);
        Dialog dialog = ((NCFragment) main.getFragmentManager().findFragmentByTag("Select NC")).getDialog();
        waitUntil(() -> ((Spinner) dialog.findViewById(R.id.ddlDeliveryType)).getAdapter().getCount() == 4);
        return dialog;
    }

    static String error(Dialog dialog) {
        // The dialog reports the first missing choice in txterror.
        return ((TextView) dialog.findViewById(R.id.txterror)).getText().toString();
    }

    @Test
    public void aRoomNcOrderCarriesItsValuesToKotStart() {
        Dialog dialog = openNc();
        // Delivery type 2 shows the room section. select calls the listener directly, so the
        // layout changes before the check.
        select((Spinner) dialog.findViewById(R.id.ddlDeliveryType), 2);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layoutroom).getVisibility());
        select((Spinner) dialog.findViewById(R.id.ddlRoom), 1);
        // OK with a room chosen opens the new order screen. Covers of 1 and the loaded waiter list
        // then let the KOT start.
        dialog.findViewById(R.id.btnOK).performClick();
        View order = body(main, NewOrderFragment.class).getView();
        ((TextView) order.findViewById(R.id.txtCovers)).setText("1");
        waitUntil(() -> ((Spinner) order.findViewById(R.id.ddlWaiter)).getAdapter().getCount() == 3);
        click(order, R.id.btnStartKOT);
        body(main, TakeOrderFragment.class);
        KotBackend.Order started = backend.orders.values().iterator().next();
        // The backend's order holds the NC type, room and booking that follow from the dialog's
        // choices, and the table that was tapped.
        assertEquals("268", started.ncTypeId);
        assertEquals("B-501", started.ncRoomNo);
        assertEquals("101", started.bookingNo);
        assertEquals("N1", started.tableNo);
    }

    /** Picks a row and lets the dialog redraw, as between two taps. */
    static void pick(Dialog dialog, int spinner, int position) {
        select((Spinner) dialog.findViewById(spinner), position);
        // Idling after the pick runs whatever the listener posted to the main looper before the
        // next pick is made.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewDeliveryTypeForgetsTheRoomOrFpChosenBefore() {
        Dialog dialog = openNc();
        pick(dialog, R.id.ddlDeliveryType, 1);
        pick(dialog, R.id.ddlBanquetOutlet, 1);
        pick(dialog, R.id.ddlDeliveryType, 2);
        pick(dialog, R.id.ddlRoom, 1);
        // Back on type 1 after choosing a room, OK asks for the banquet FP; the outlet picked
        // earlier is still accepted.
        pick(dialog, R.id.ddlDeliveryType, 1);
        dialog.findViewById(R.id.btnOK).performClick();
        assertEquals("Select Banquet FP", error(dialog));
        pick(dialog, R.id.ddlBanquetFP, 1);
        // Switching to rooms after picking an FP asks for the room again, so the room chosen
        // earlier was forgotten.
        pick(dialog, R.id.ddlDeliveryType, 2);
        dialog.findViewById(R.id.btnOK).performClick();
        assertEquals("Select Room", error(dialog));
    }

    @Test
    public void eachMissingChoiceIsNamedAndCancelSaysSo() {
        Dialog dialog = openNc();
        dialog.findViewById(R.id.btnOK).performClick();
        // Checks run in order: the delivery type first, then the choices of the section it shows.
        assertEquals("Select Delivery Type", error(dialog));
        select((Spinner) dialog.findViewById(R.id.ddlDeliveryType), 1);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layoutbanquet).getVisibility());
        dialog.findViewById(R.id.btnOK).performClick();
        assertEquals("Select Banquet", error(dialog));
        select((Spinner) dialog.findViewById(R.id.ddlBanquetOutlet), 1);
        Spinner fps = dialog.findViewById(R.id.ddlBanquetFP);
        // Picking outlet 1 fills the FP spinner with three entries.
        assertEquals(3, fps.getAdapter().getCount());
        dialog.findViewById(R.id.btnOK).performClick();
        assertEquals("Select Banquet FP", error(dialog));
        select((Spinner) dialog.findViewById(R.id.ddlDeliveryType), 3);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layoutdepartment).getVisibility());
        dialog.findViewById(R.id.btnOK).performClick();
        assertEquals("Select Department", error(dialog));
        select((Spinner) dialog.findViewById(R.id.ddlDepartment), 1);
        Spinner employees = dialog.findViewById(R.id.ddlEmployee);
        // The employee list loads by request after a department is picked, and its adapter may not
        // exist yet, hence the null check.
        waitUntil(() -> employees.getAdapter() != null && employees.getAdapter().getCount() == 3);
        dialog.findViewById(R.id.btnOK).performClick();
        assertEquals("Select Employee", error(dialog));
        dialog.findViewById(R.id.btnCancel).performClick();
        // Cancel closes the dialog and shows a toast.
        assertEquals("NC Canceled", ShadowToast.getTextOfLatestToast());
    }
}
