/*
 * Exercises the adapters of shared lists against the real local database:
 * ListPurchasesSharedAdapter for the lists screen and PurchaseSharedAdapter for the items of one
 * list. Each test seeds rows through DataUtils as if they came from the server, opens the screen
 * with AppHarness, then drives the adapter and checks both the ListView and what DataUtils reads
 * back. Deleted rows are hidden from the display selects but are still returned by the
 * ...ForUpdate selects used for sync.
 */
package com.beltavik.newpurchases.adapter;

import static com.beltavik.newpurchases.AppHarness.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.beltavik.newpurchases.AppHarness;
import com.beltavik.newpurchases.R;
import com.beltavik.newpurchases.data.DataUtils;
import com.beltavik.newpurchases.table.ListPurchases;
import com.beltavik.newpurchases.table.Purchase;
import com.beltavik.newpurchases.ui.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedAdaptersTest {

    /**
     * Stores a list as received from the server. order_list reuses the id, so lists sort in id
     * order.
     */
    private static ListPurchases sharedList(String id, String idUser, String name) {
        ListPurchases list = new ListPurchases();
        list.id_list = id;
        list.id_user = idUser;
        list.name_list = name;
        list.order_list = id;
        list.date_create_list = "1699963200000";
        DataUtils.createListPurchasesFromServer(context(), list);
        return list;
    }

    /**
     * Stores a shared purchase priced in EUR, with its order equal to its id.
     */
    private static Purchase sharedPurchase(String id, String idList, String name, String total) {
        Purchase purchase = AppHarness.purchase(idList, name, total, "EUR");
        purchase.id_purchase = id;
        purchase.order_purchase = id;
        DataUtils.addPurchaseShared(context(), purchase);
        return purchase;
    }

    /**
     * Joins the names of the adapter's items in display order, separated by single spaces.
     */
    private static String names(PurchaseSharedAdapter adapter) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.append(adapter.getItem(i).name_purchase).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void sharedListsShowTheYourListMarkAndAreRenamedAndSoftDeleted() {
        // The current user is 7, so only list 11 counts as the user's own.
        context().getSharedPreferences("MY_PREFS", 0).edit().putString("id_user", "7").commit();
        sharedList("11", "7", "Mine");
        sharedList("12", "8", "Theirs");
        sharedPurchase("101", "11", "Tea", "4");
        sharedPurchase("102", "11", "Jam", "2");
        Purchase deleted = AppHarness.purchase("11", "Old", "9", "EUR");
        deleted.id_purchase = "103";
        deleted.delete_purchase = "1";
        // This item is flagged as deleted, so it is left out of the count and price of row 0: 4 +
        // 2 gives 6.0, not 15.0.
        DataUtils.addPurchaseShared(context(), deleted);
        MainActivity activity = AppHarness.launch("device-anna");
        ListPurchasesSharedAdapter adapter = AppHarness.screen(activity, 1);
        ListView list = AppHarness.list(activity);
        assertEquals("Mine\n14.11.2023\nItems: 2\nPrice, EUR: 6.0\n", AppHarness.row(list, 0));
        // The "your list" mark is shown only where the list's id_user matches the stored user id.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.imageViewYouList).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.imageViewYouList).getVisibility());

        ListPurchases renamed = new ListPurchases();
        renamed.id_list = "12";
        renamed.name_list = "Their party";
        renamed.comment_list = "Friday";
        renamed.date_create_list = "1699963200000";
        // updateList changes the shown row in place. The database is written separately below, and
        // that write reports one updated row.
        adapter.updateList(renamed, 1);
        assertEquals(1, DataUtils.updateListPurchasesShared(context(), renamed));
        // The comment now gets its own line, and with no items the row shows no price line.
        assertEquals("Their party\n14.11.2023\nFriday\nItems: 0\n", AppHarness.row(list, 1));

        adapter.setItem(DataUtils.selectListPurchasesShared(context()));
        assertEquals(1, adapter.getItemId(1));
        // Removes row 1 from the adapter and from the display select and count, while the select
        // for server sync still returns both lists.
        adapter.deleteList(1);
        assertEquals(1, adapter.getCount());
        assertEquals(1, DataUtils.getNumberListPurchasesShared(context(), 0));
        assertEquals("Mine", DataUtils.selectListPurchasesShared(context()).get(0).name_list);
        assertEquals(2, DataUtils.selectListPurchasesSharedForUpdate(context()).size());
    }

    @Test
    public void sharedPurchasesAreAddedCrossedUpdatedOpenedDeletedAndCounted() {
        sharedList("11", "7", "Party");
        sharedPurchase("101", "11", "Cake", "12");
        sharedPurchase("102", "11", "Juice", "3");
        MainActivity activity = AppHarness.launch("device-anna");
        AppHarness.screen(activity, 1);
        // Tapping the first shared list opens its items and returns their adapter.
        PurchaseSharedAdapter adapter = AppHarness.tap(activity, 0);
        assertEquals("Cake Juice", names(adapter));

        Purchase candles = AppHarness.purchase("11", "Candles", "2", "EUR");
        candles.id_purchase = "104";
        // Added items go to the top. The flagged item added next is stored but not shown.
        adapter.addPurchase(candles);
        Purchase removed = AppHarness.purchase("11", "Removed", "1", "EUR");
        removed.id_purchase = "105";
        removed.delete_purchase = "1";
        adapter.addPurchase(removed);
        assertEquals("Candles Cake Juice", names(adapter));
        // The select for sync includes the hidden deleted item, which gives four rows.
        assertEquals(4, DataUtils.selectPurchaseFromListSharedForUpdate(context(), "11").size());

        // Tapping Cake crosses it out. The adapter moves crossed items to the end, but the
        // database select keeps Cake second, now with cross_purchase "1".
        AppHarness.tap(activity, 1);
        assertEquals("Candles Juice Cake", names(adapter));
        assertEquals("Cake 1", DataUtils.selectPurchaseFromListShared(context(), "11").get(1).name_purchase + " "
                + DataUtils.selectPurchaseFromListShared(context(), "11").get(1).cross_purchase);
        adapter.getItem(0).marker_purchase = "1";
        // getInfo counts the adapter's items as they are in memory, so it sees the marker set
        // above without saving. The prices sum to 2 + 3 + 12 = 17.0.
        assertEquals("Entries\nTotal: 3\nMarked: 1\nCrossed out: 1\nPrice\nEUR: 17.0; ", adapter.getInfo());
        adapter.getItem(2).total_price_purchase = "";
        // An empty price adds nothing, leaving 2 + 3 = 5.0.
        assertEquals("Entries\nTotal: 3\nMarked: 1\nCrossed out: 1\nPrice\nEUR: 5.0; ", adapter.getInfo());

        Purchase juice = new Purchase();
        // Copies every value of the shown Juice item, so only the name differs when it is saved.
        juice.createValues(adapter.getItem(1));
        juice.name_purchase = "Orange juice";
        adapter.updatePurchase(juice);
        assertEquals("Orange juice", DataUtils.selectPurchaseFromListShared(context(), "11").get(2).name_purchase);
        juice.delete_purchase = "1";
        // Saving with the delete flag set drops the item from the adapter and from the display
        // select.
        adapter.updatePurchase(juice);
        assertEquals("Candles Cake", names(adapter));
        assertEquals(2, DataUtils.selectPurchaseFromListShared(context(), "11").size());

        adapter.openAllPurchase();
        assertEquals("1", DataUtils.selectPurchaseFromListShared(context(), "11").get(0).display_type_purchase);
        adapter.setItem(DataUtils.selectPurchaseFromListShared(context(), "11"));
        assertEquals(1, adapter.getItemId(1));
        // Emptying the list clears the adapter and the item count, yet the sync select still
        // returns all four rows.
        adapter.deleteAllPurchaseSharedInList();
        assertEquals(0, adapter.getCount());
        assertEquals("0", DataUtils.getNumberItemsInSharedList(context(), "11"));
        assertEquals(4, DataUtils.selectPurchaseSharedForUpdate(context()).size());
    }

    @Test
    public void anOpenSharedPurchaseShowsTheThumbnailLoadedFromItsUrl() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_launcher.png"));
        // Port 0 lets the system pick a free port. Every request gets the launcher icon with
        // status 200.
        HttpServer photos = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        photos.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        photos.start();
        sharedList("11", "7", "Party");
        Purchase withPhoto = AppHarness.purchase("11", "Cake", "12", "EUR");
        withPhoto.id_purchase = "101";
        // Display type "1" is the open state, in which the row shows a picture.
        withPhoto.display_type_purchase = "1";
        withPhoto.photo_path_purchase = "http://127.0.0.1:" + photos.getAddress().getPort() + "/cake.png";
        DataUtils.addPurchaseShared(context(), withPhoto);
        Purchase noPhoto = AppHarness.purchase("11", "Tea", "1", "EUR");
        noPhoto.id_purchase = "102";
        noPhoto.display_type_purchase = "1";
        // No photo path is set, so this row falls back to the list icon.
        DataUtils.addPurchaseShared(context(), noPhoto);

        MainActivity activity = AppHarness.launch("device-anna");
        AppHarness.screen(activity, 1);
        AppHarness.tap(activity, 0);
        ListView list = AppHarness.list(activity);
        ImageView thumbnail = (ImageView) list.getChildAt(0).findViewById(R.id.imageView1);
        ImageView fallback = (ImageView) list.getChildAt(1).findViewById(R.id.imageView1);
        // Images arrive asynchronously, so the test polls until both views hold a drawable before
        // it stops the server.
        AppHarness.waitFor(() -> thumbnail.getDrawable() != null && fallback.getDrawable() != null);
        photos.stop(0);
        assertEquals(R.drawable.list_ico, shadowOf(fallback.getDrawable()).getCreatedFromResId());
        assertTrue(shadowOf(thumbnail.getDrawable()).getCreatedFromResId() != R.drawable.list_ico);
    }
}
