/*
 * Checks the modifier dialog of a cart item: what it adds, refuses and deletes, what OK stores in
 * KotSession and prints with the KOT, and that an answer arriving after the screen closed is
 * dropped. Each test logs in, starts a KOT on T1 and puts one Paneer Tikka in the cart. The dialog
 * fragment is found by its tag once its view exists and its modifier spinner has loaded.
 */
package com.telrono.kot.kotmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.view.View;

import com.telrono.kot.kotmanager.adapters.ModifierAdapter;
import com.telrono.kot.kotmanager.fragments.CategoryFragment;
import com.telrono.kot.kotmanager.fragments.MainActivity;
import com.telrono.kot.kotmanager.fragments.ModifierFragment;
import com.telrono.kot.kotmanager.fragments.OrderListFragment;
import com.telrono.kot.kotmanager.fragments.SelectTableFragment;
import com.telrono.kot.kotmanager.model.KotSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModifierTest extends AppTest {

    MainActivity main;
    View take;
    ListView items;

    /** Starts an order on T1 with one Paneer Tikka in the cart. */
    void orderPaneerTikka() {
        main = login();
        take = startOrder(main, "T1").getView();
        View category = added(main, CategoryFragment.class).getView();
        tapRow((ListView) category.findViewById(R.id.listview1), "Starters");
        items = category.findViewById(R.id.listview2);
        click(row(items, "Paneer Tikka"), R.id.itemcontainer);
    }

    /** Orders one Paneer Tikka and opens that item's modifiers. */
    View openModifiers() {
        orderPaneerTikka();
        click(row(items, "Paneer Tikka"), R.id.btnModifier);
        // The modifier button opens a dialog fragment tagged fragment_edit_name. Its spinner is
        // filled by a request, so the test waits for three entries.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("fragment_edit_name").getView() != null);
        View dialog = main.getSupportFragmentManager().findFragmentByTag("fragment_edit_name").getView();
        waitUntil(() -> ((Spinner) dialog.findViewById(R.id.ddlModifier)).getAdapter().getCount() == 3);
        return dialog;
    }

    static void delete(View dialog, int position) {
        RecyclerView list = dialog.findViewById(R.id.listmodifier);
        ModifierAdapter adapter = (ModifierAdapter) list.getAdapter();
        // The RecyclerView is not laid out here, so a holder is created and bound by hand for the
        // position, and its delete button acts on that bound row.
        ModifierAdapter.ViewHolder holder = (ModifierAdapter.ViewHolder) adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, position);
        holder.deleteButton.performClick();
    }

    @Test
    public void modifiersAreStoredOnTheItemAndTravelWithTheKot() {
        View dialog = openModifiers();
        ((EditText) dialog.findViewById(R.id.txtModifier)).setText("No Onion");
        ((Spinner) dialog.findViewById(R.id.ddlModifier)).setSelection(2);
        // One add takes both the typed name and the spinner's entry 2, giving two rows. The next
        // add, with entry 0, adds only the typed Jain, making three.
        click(dialog, R.id.btnAdd);
        ((EditText) dialog.findViewById(R.id.txtModifier)).setText("Jain");
        ((Spinner) dialog.findViewById(R.id.ddlModifier)).setSelection(0);
        click(dialog, R.id.btnAdd);
        assertEquals(3, ((RecyclerView) dialog.findViewById(R.id.listmodifier)).getAdapter().getItemCount());
        // Deletes row 2, Jain, leaving No Onion and the modifier picked from the spinner.
        delete(dialog, 2);
        click(dialog, R.id.btnOK);
        // OK stores the two remaining modifiers under key 1001; spinner entry 2 is Extra Cheese,
        // stored after the typed name.
        assertEquals(2, KotSession.getOrderLines(1001).size());
        assertEquals("Extra Cheese", KotSession.getOrderLines(1001).get(1).name);

        ((TabLayout) take.findViewById(R.id.tabLayout)).getTabAt(1).select();
        click(added(main, OrderListFragment.class).getView(), R.id.btnSend);
        body(main, SelectTableFragment.class);
        // The printed KOT lists the item, then each modifier with a quantity of 1.
        assertEquals("KOT 1 order ORD1 table T1\n1 x Paneer Tikka\n1 x No Onion\n1 x Extra Cheese", backend.printLog.get(0));
    }

    @Test
    public void theModifierListAnsweredAfterTheScreenClosedIsDropped() {
        orderPaneerTikka();
        // The request is sent while the backend holds back its answer; the test passes when the
        // late answer arrives at the destroyed screen without error.
        answerAfterClosing(() -> click(row(items, "Paneer Tikka"), R.id.btnModifier));
    }

    @Test
    public void duplicatesAndEmptyAddsAreRefusedAndCloseKeepsTheSession() {
        View dialog = openModifiers();
        // With no text and no pick, the add is refused with a toast.
        click(dialog, R.id.btnAdd);
        assertEquals("Enter Modifier Name or Select Modifier", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.txtModifier)).setText("No Onion");
        click(dialog, R.id.btnAdd);
        ((EditText) dialog.findViewById(R.id.txtModifier)).setText("no onion");
        // The duplicate check ignores case: "no onion" matches the "No Onion" already added.
        click(dialog, R.id.btnAdd);
        assertTrue(ShadowToast.showedToast("Entered Modifier Already Exists"));
        ((Spinner) dialog.findViewById(R.id.ddlModifier)).setSelection(1);
        ((EditText) dialog.findViewById(R.id.txtModifier)).setText("");
        // With the name empty, spinner entry 1 is added; the same pick again is refused with its
        // own message.
        click(dialog, R.id.btnAdd);
        click(dialog, R.id.btnAdd);
        assertEquals("Modifiers Already Exists", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((RecyclerView) dialog.findViewById(R.id.listmodifier)).getAdapter().getItemCount());
        click(dialog, R.id.btnClose);
        // Close discards the dialog's list, so nothing is stored under key 1001.
        assertEquals(0, KotSession.getOrderLines(1001).size());
    }
}
