/*
 * Checks DataUtils and DataHelper directly against SQLite. It covers table creation and the order
 * fields that sort each select. It also covers which purchases count as having a photo, how copies
 * are matched, how server ids are kept, and whether number-like text is read back unchanged.
 */
package com.beltavik.newpurchases.data;

import static com.beltavik.newpurchases.AppHarness.context;
import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beltavik.newpurchases.AppHarness;
import com.beltavik.newpurchases.table.ListPurchases;
import com.beltavik.newpurchases.table.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataUtilsTest {

    @Test
    public void theHelperCreatesTheFiveTables() {
        SQLiteDatabase database = new DataHelper(context()).getReadableDatabase();
        // The LIKE pattern keeps only tables whose names end in "table", which leaves out any
        // other tables present in the file.
        Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name LIKE '%table' ORDER BY name", null);
        StringBuilder names = new StringBuilder();
        while (cursor.moveToNext()) {
            names.append(cursor.getString(0)).append(' ');
        }
        cursor.close();
        database.close();
        assertEquals("list_purchases_from_server_table list_purchases_table purchase_copy_table purchase_from_server_table purchase_table ",
                names.toString());
    }

    @Test
    public void orderUpdatesReorderTheSelects() {
        ListPurchases first = AppHarness.list("First", "", "1");
        AppHarness.list("Second", "", "2");
        // Moving First to order 3, after Second's 2, puts Second at the top: lists sort by
        // ascending order value.
        DataUtils.updateOrderListPurchases("3", first, context());
        assertEquals("Second", DataUtils.selectListPurchases(context()).get(0).name_list);

        Purchase bread = AppHarness.add(AppHarness.purchase(first.id_list, "Bread", "0", ""));
        AppHarness.add(AppHarness.purchase(first.id_list, "Milk", "0", ""));
        DataUtils.updateOrderPurchases("1", bread, context());
        assertEquals("Milk", DataUtils.selectPurchaseFromList(context(), first.id_list).get(0).name_purchase);

        ListPurchases shared = new ListPurchases();
        shared.id_list = "20";
        shared.order_list = "1";
        DataUtils.createListPurchasesFromServer(context(), shared);
        // The same object is inserted again with a new id and order; the assertion below shows two
        // separate rows were stored.
        shared.id_list = "21";
        shared.order_list = "2";
        DataUtils.createListPurchasesFromServer(context(), shared);
        // Moves list 20, the first one shown, to order 3, behind list 21.
        DataUtils.updateOrderListPurchasesShared("3", DataUtils.selectListPurchasesShared(context()).get(0), context());
        assertEquals("21", DataUtils.selectListPurchasesShared(context()).get(0).id_list);

        Purchase tea = AppHarness.purchase("20", "Tea", "0", "");
        tea.id_purchase = "30";
        DataUtils.addPurchaseShared(context(), tea);
        tea.id_purchase = "31";
        tea.name_purchase = "Jam";
        DataUtils.addPurchaseShared(context(), tea);
        // Shared purchases behave the same way: moving the first one read, Tea, leaves Jam first.
        DataUtils.updateOrderPurchasesShared("1", DataUtils.selectPurchaseFromListShared(context(), "20").get(0), context());
        assertEquals("Jam", DataUtils.selectPurchaseFromListShared(context(), "20").get(0).name_purchase);
    }

    @Test
    public void photosCopiesAndServerIds() {
        Purchase withPhoto = AppHarness.purchase("1", "Lamp", "0", "");
        withPhoto.photo_path_purchase = "/photos/lamp.jpg";
        AppHarness.add(withPhoto);
        Purchase shortPath = AppHarness.purchase("1", "Soap", "0", "");
        // A path as short as "/a" does not count as a photo, so selectPurchasesAll returns only
        // the lamp.
        shortPath.photo_path_purchase = "/a";
        AppHarness.add(shortPath);
        assertEquals(withPhoto.id_purchase, DataUtils.selectPurchasesAll(context()).get(0).id_purchase);
        assertEquals(1, DataUtils.selectPurchasesAll(context()).size());

        Purchase copy = AppHarness.purchase("1", "Tea", "0", "");
        copy.comment_purchase = "green";
        DataUtils.addPurchaseCopy(context(), copy);
        // Storing the same copy twice gives two rows that match it.
        DataUtils.addPurchaseCopy(context(), copy);
        assertEquals(2, DataUtils.findCopyPurchases(context(), copy));
        // The comment is part of the match, so with a different comment no copy is found.
        copy.comment_purchase = "black";
        assertEquals(0, DataUtils.findCopyPurchases(context(), copy));
        DataUtils.deletePurchaseCopy(context(), DataUtils.selectPurchaseCopy(context()).get(0));
        assertEquals(1, DataUtils.getNumberPurchasesCopy(context(), 0));

        ListPurchases shared = new ListPurchases();
        shared.id_list = "42";
        // A server list keeps the server's id as its row id, so the call returns 42. Storing the
        // same id again is refused with -1.
        assertEquals(42, DataUtils.createListPurchasesFromServer(context(), shared));
        assertEquals(-1, DataUtils.createListPurchasesFromServer(context(), shared));
    }

    @Test
    public void namesCommentsPasswordsAndCodesComeBackAsWritten() {
        // Each of these values would lose leading zeros or change form if read as a number, so
        // they show whether the text columns keep the strings as written.
        ListPurchases list = new ListPurchases();
        list.name_list = "01.05";
        list.comment_list = "0951234567";
        list.password_list = "0070";
        list.id_list = String.valueOf(DataUtils.createListPurchases(context(), list));
        // The same list is then stored as a shared one under id 60.
        list.id_list = "60";
        DataUtils.createListPurchasesFromServer(context(), list);
        for (ListPurchases read : new ListPurchases[]{DataUtils.selectListPurchases(context()).get(0),
                DataUtils.selectListPurchasesShared(context()).get(0)}) {
            assertEquals("01.05 0951234567 0070", read.name_list + " " + read.comment_list + " " + read.password_list);
        }

        // The purchase is checked in the local, copy and shared tables, each read back through its
        // own select.
        Purchase purchase = AppHarness.purchase("60", "007", "0", "");
        purchase.comment_purchase = "1.50";
        purchase.qr_code = "000123";
        purchase.bar_code = "0012345";
        AppHarness.add(purchase);
        DataUtils.addPurchaseCopy(context(), purchase);
        purchase.id_purchase = "70";
        DataUtils.addPurchaseShared(context(), purchase);
        for (Purchase read : new Purchase[]{DataUtils.selectPurchaseFromList(context(), "60").get(0),
                DataUtils.selectPurchaseCopy(context()).get(0), DataUtils.selectPurchaseFromListShared(context(), "60").get(0)}) {
            assertEquals("007 1.50 000123 0012345", read.name_purchase + " " + read.comment_purchase + " " + read.qr_code + " " + read.bar_code);
        }
    }
}
