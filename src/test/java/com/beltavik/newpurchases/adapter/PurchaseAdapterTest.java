/*
 * Each test stores purchases in a list made fresh before it, writes the three placement check
 * boxes to MY_PREFS, launches the app and taps the list to get its PurchaseAdapter. It then checks
 * both the adapter's order and the stored records. Calling open again relaunches the app, so the
 * adapter reloads what the database now holds. The cases cover where a new purchase lands, how
 * crossing moves rows, what a row shows, editing and deleting with photos, and the info summary.
 */
package com.beltavik.newpurchases.adapter;

import static com.beltavik.newpurchases.AppHarness.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beltavik.newpurchases.AppHarness;
import com.beltavik.newpurchases.R;
import com.beltavik.newpurchases.data.DataUtils;
import com.beltavik.newpurchases.table.ListPurchases;
import com.beltavik.newpurchases.table.Purchase;
import com.beltavik.newpurchases.ui.MainActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseAdapterTest {
    /**
     * Recreated for each test by makeList.
     */
    ListPurchases list;
    /**
     * Set by open, so the rows of the latest launch can be read.
     */
    MainActivity activity;

    @Before
    public void makeList() {
        list = AppHarness.list("Weekend", "", "0");
    }

    /** Opens the list from the lists screen of a started app, with the check boxes given. */
    private PurchaseAdapter open(boolean addEntries, boolean moveDown, boolean moveUp) {
        // The check boxes are written before launch, so the adapter that opens already sees them.
        SharedPreferences.Editor prefs = context().getSharedPreferences("MY_PREFS", 0).edit();
        prefs.putBoolean("check_box_add_entries", addEntries).putBoolean("check_box_move_down", moveDown)
                .putBoolean("check_box_move_up", moveUp).commit();
        activity = AppHarness.launch("device-anna");
        return AppHarness.tap(activity, 0);
    }

    private String names(PurchaseAdapter adapter) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.append(adapter.getItem(i).name_purchase).append(' ');
        }
        return names.toString().trim();
    }

    private Purchase stored(Purchase purchase) {
        return DataUtils.selectPurchase(context(), purchase.id_purchase);
    }

    @Test
    public void aNewPurchaseIsPlacedByTheCheckBoxes() {
        AppHarness.add(AppHarness.purchase(list.id_list, "Bread", "0", ""));
        Purchase milk = AppHarness.purchase(list.id_list, "Milk", "0", "");
        milk.cross_purchase = "1";
        milk.order_purchase = "5";
        AppHarness.add(milk);

        Purchase top = AppHarness.purchase(list.id_list, "Top", "0", "");
        // With every box off, a new purchase goes to the top and its order is stored as "-1".
        open(false, false, false).addPurchase(top);
        assertEquals("-1", stored(top).order_purchase);

        // Add entries and move down are on here. The new row goes to the end at index 3 and is
        // stored with order "4". In this test the stored order is always the row's index plus one.
        PurchaseAdapter adapter = open(true, true, false);
        assertEquals("Top Bread Milk", names(adapter));
        Purchase last = AppHarness.purchase(list.id_list, "Last", "0", "");
        adapter.addPurchase(last);
        assertEquals("4", stored(last).order_purchase);

        adapter = open(true, false, false);
        Purchase aboveCrossed = AppHarness.purchase(list.id_list, "Eggs", "0", "");
        // With only add entries on, Eggs lands just above the crossed Milk at index 3, so its
        // order is "4".
        adapter.addPurchase(aboveCrossed);
        assertEquals("Top Bread Last Eggs Milk", names(adapter));
        assertEquals("4", stored(aboveCrossed).order_purchase);

        // Position 4 is the crossed Milk. Uncrossing it with the move boxes off moves it to the
        // top.
        adapter.crossPurchase(4);
        Purchase noneCrossed = AppHarness.purchase(list.id_list, "Salt", "0", "");
        // With nothing crossed, Salt goes last at index 5, so its order is "6".
        adapter.addPurchase(noneCrossed);
        assertEquals("Milk Top Bread Last Eggs Salt", names(adapter));
        assertEquals("6", stored(noneCrossed).order_purchase);
        assertEquals(list.id_list, stored(noneCrossed).id_list_purchase);
        // After setItem, getItemId returns the position.
        adapter.setItem(DataUtils.selectPurchaseFromList(context(), list.id_list));
        assertEquals(5, adapter.getItemId(5));
    }

    @Test
    public void crossingMovesTheRowUnlessTheCheckBoxesKeepIt() {
        AppHarness.add(AppHarness.purchase(list.id_list, "Bread", "0", ""));
        AppHarness.add(AppHarness.purchase(list.id_list, "Milk", "0", ""));
        PurchaseAdapter adapter = open(false, false, false);
        // Crossing Bread with the move boxes off moves it below Milk, stores "1", and draws the
        // name with the strike-through flag.
        adapter.crossPurchase(0);
        assertEquals("Milk Bread", names(adapter));
        assertEquals("1", stored(adapter.getItem(1)).cross_purchase);
        AppHarness.idle();
        TextView crossed = (TextView) AppHarness.list(activity).getChildAt(1).findViewById(R.id.name_purchase);
        assertTrue((crossed.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // Uncrossing the row at position 1 moves Bread back to the top and stores "0".
        adapter.crossPurchase(1);
        assertEquals("Bread Milk", names(adapter));
        assertEquals("0", stored(adapter.getItem(0)).cross_purchase);

        // With move down and move up both on, crossing and uncrossing leave the order unchanged.
        adapter = open(false, true, true);
        adapter.crossPurchase(0);
        assertEquals("Bread Milk", names(adapter));
        adapter.crossPurchase(0);
        assertEquals("Bread Milk", names(adapter));
        assertEquals("0", stored(adapter.getItem(0)).cross_purchase);
    }

    @Test
    public void rowsShowNumberMarkerAndCollapsedOrExpandedDetails() {
        // display_type "1" shows Tea's details expanded, and marker "1" draws the marker_1
        // background behind the name.
        Purchase tea = AppHarness.purchase(list.id_list, "Tea", "3.5", "EUR");
        tea.comment_purchase = "green";
        tea.num_purchase = "2";
        tea.unit_purchase = "box";
        tea.price_purchase = "1.75";
        tea.marker_purchase = "1";
        tea.display_type_purchase = "1";
        AppHarness.add(tea);
        AppHarness.add(AppHarness.purchase(list.id_list, "Salt", "0", ""));
        PurchaseAdapter adapter = open(false, false, false);
        AppHarness.idle();
        ListView rows = AppHarness.list(activity);
        // Salt shows only its numbered name.
        assertEquals("1. Tea\n3.5 EUR\ngreen\nNumber: 2 box\nPrice, EUR: 1.75\n2. Salt\n", AppHarness.shownText(rows));
        View name = rows.getChildAt(0).findViewById(R.id.name_purchase);
        assertEquals(R.drawable.marker_1, shadowOf(name.getBackground()).getCreatedFromResId());

        // Each call flips its flag. Tea's marker and display type go back to "0", and its row
        // collapses to the name and total.
        adapter.markerPurchase(0);
        adapter.openPurchase(0);
        assertEquals("0", stored(tea).marker_purchase);
        assertEquals("0", stored(tea).display_type_purchase);
        AppHarness.idle();
        assertEquals("1. Tea\n3.5 EUR\n2. Salt\n", AppHarness.shownText(rows));

        // openAllPurchase stores display type "1" on every row, including Salt.
        adapter.openAllPurchase();
        assertEquals("1", stored(tea).display_type_purchase);
        assertEquals("1", stored(adapter.getItem(1)).display_type_purchase);

        // Once check_box_number_item is set, the "1. " prefix disappears. row builds a fresh view,
        // so no reload is needed to see it.
        context().getSharedPreferences("MY_PREFS", 0).edit().putBoolean("check_box_number_item", true).commit();
        assertEquals("Tea\n3.5 EUR\ngreen\nNumber: 2 box\nPrice, EUR: 1.75\n", AppHarness.row(rows, 0));
    }

    @Test
    public void editPhotoAndDeleteOneOrAll() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        Purchase bread = AppHarness.add(AppHarness.purchase(list.id_list, "Bread", "0", ""));
        AppHarness.add(AppHarness.purchase(list.id_list, "Milk", "0", ""));
        PurchaseAdapter adapter = open(false, false, false);

        Purchase edited = AppHarness.purchase(list.id_list, "Rye bread", "4", "EUR");
        edited.id_purchase = bread.id_purchase;
        edited.price_purchase = "2";
        edited.num_purchase = "2";
        // updatePurchase changes only the adapter row, and DataUtils stores the change.
        // updateImage then stores the photo path, as the stored record read back shows.
        adapter.updatePurchase(edited, 0);
        DataUtils.updatePurchase(context(), edited);
        edited.photo_path_purchase = photo.getPath();
        adapter.updateImage(edited, 0);
        Purchase stored = stored(bread);
        assertEquals("Rye bread 4 EUR 2 2 " + photo.getPath(), stored.name_purchase + " " + stored.total_price_purchase + " "
                + stored.currency_purchase + " " + stored.price_purchase + " " + stored.num_purchase + " " + stored.photo_path_purchase);
        assertEquals("Rye bread", adapter.getItem(0).name_purchase);

        // deletePurchase removes the row, its record and its photo file.
        adapter.deletePurchase(0);
        assertTrue(!photo.exists());
        assertEquals("Milk", names(adapter));
        assertEquals(1, DataUtils.selectPurchaseFromList(context(), list.id_list).size());

        File other = File.createTempFile("photo", ".jpg");
        // The photo is attached directly in the database, and the relaunch lets the adapter load
        // it. deleteAllPurchaseInList then removes every row, record and file of the list.
        DataUtils.updatePhotoPathPurchase(context(), adapter.getItem(0).id_purchase, other.getPath());
        adapter = open(false, false, false);
        adapter.deleteAllPurchaseInList(list.id_list);
        assertEquals(0, adapter.getCount());
        assertTrue(!other.exists());
        assertEquals(0, DataUtils.selectPurchaseFromList(context(), list.id_list).size());
    }

    @Test
    public void infoCountsEntriesMarkedCrossedAndTotalsPerCurrency() {
        Purchase marked = AppHarness.purchase(list.id_list, "A", "10", "USD");
        marked.marker_purchase = "1";
        AppHarness.add(marked);
        AppHarness.add(AppHarness.purchase(list.id_list, "B", "5", "EUR"));
        Purchase crossed = AppHarness.purchase(list.id_list, "C", "2.5", "USD");
        crossed.cross_purchase = "1";
        AppHarness.add(crossed);
        PurchaseAdapter adapter = open(false, false, false);
        // There are 3 entries, 1 marked and 1 crossed. The totals go by currency in first-seen
        // order: USD 10 + 2.5 = 12.5 and EUR 5. The crossed C still counts toward them.
        assertEquals("Entries\nTotal: 3\nMarked: 1\nCrossed out: 1\nPrice\nUSD: 12.5; EUR: 5; ", adapter.getInfo());
        // Emptying B's total only in the adapter drops EUR from the summary. So getInfo reads the
        // adapter's rows and skips empty totals.
        adapter.getItem(1).total_price_purchase = "";
        assertEquals("Entries\nTotal: 3\nMarked: 1\nCrossed out: 1\nPrice\nUSD: 12.5; ", adapter.getInfo());
    }
}
