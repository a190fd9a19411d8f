/*
 * Tests the rows of the my-lists screen, the single wish list, and renaming, adding and deleting
 * lists together with their purchases and photo files. Every case is checked both in the adapter
 * and in the database read through DataUtils.
 */
package com.beltavik.newpurchases.adapter;

import static com.beltavik.newpurchases.AppHarness.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.beltavik.newpurchases.AppHarness;
import com.beltavik.newpurchases.R;
import com.beltavik.newpurchases.data.DataUtils;
import com.beltavik.newpurchases.table.ListPurchases;
import com.beltavik.newpurchases.table.Purchase;
import com.beltavik.newpurchases.ui.MainActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListPurchasesAdapterTest {

    @Test
    public void rowsShowNameDateCommentItemCountTotalsPerCurrencyAndTheWishListMark() {
        // Weekly's row counts 5 items, because the purchase with delete_purchase "1" (9 EUR) is
        // left out. It totals each currency in first-seen order: EUR from 2.5 + 1.5 with the empty
        // total of Bag adding nothing, and USD from 0 + 3.
        ListPurchases weekly = AppHarness.list("Weekly", "market", "1");
        AppHarness.add(AppHarness.purchase(weekly.id_list, "Tea", "2.5", "EUR"));
        AppHarness.add(AppHarness.purchase(weekly.id_list, "Salt", "0", "USD"));
        AppHarness.add(AppHarness.purchase(weekly.id_list, "Jam", "1.5", "EUR"));
        AppHarness.add(AppHarness.purchase(weekly.id_list, "Nuts", "3", "USD"));
        AppHarness.add(AppHarness.purchase(weekly.id_list, "Bag", "", "EUR"));
        Purchase deleted = AppHarness.purchase(weekly.id_list, "Old", "9", "EUR");
        deleted.delete_purchase = "1";
        AppHarness.add(deleted);
        // Order "2" puts this list second. Its empty comment gives its row no comment line.
        ListPurchases wish = AppHarness.list("Someday", "", "2");
        wish.priority_list = "1";
        // priority_list "1" makes this the wish list, which shows imageViewWishList on its row.
        DataUtils.updateWishList(context(), wish);

        MainActivity activity = AppHarness.launch("device-anna");
        ListView list = AppHarness.list(activity);
        assertEquals("Weekly\n14.11.2023\nmarket\nItems: 5\nPrice, EUR: 4.0; USD: 3; \n", AppHarness.row(list, 0));
        assertEquals("Someday\n14.11.2023\nItems: 0\n", AppHarness.row(list, 1));
        // getChildAt works here because launch has already laid the list out.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.imageViewWishList).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.imageViewWishList).getVisibility());
    }

    @Test
    public void theWishListHasOneHolderAtMost() {
        ListPurchases first = AppHarness.list("First", "", "1");
        ListPurchases second = AppHarness.list("Second", "", "2");
        ListPurchasesAdapter adapter = AppHarness.screen(AppHarness.launch("device-anna"), 0);

        // wishList sets the tapped list as the holder. Passing another row moves the mark and
        // writes "0" back to the old holder, both in the database and in the adapter. Passing the
        // holder again clears the mark, after which selectWishList returns id "0".
        adapter.wishList(0);
        assertEquals(first.id_list, DataUtils.selectWishList(context()).id_list);
        adapter.wishList(1);
        assertEquals(second.id_list, DataUtils.selectWishList(context()).id_list);
        assertEquals("0", DataUtils.selectListPurchases(context(), first.id_list).priority_list);
        assertEquals("0", adapter.getItem(0).priority_list);
        adapter.wishList(1);
        assertEquals("0", DataUtils.selectWishList(context()).id_list);
    }

    @Test
    public void renameAddAndDeleteWithItsPurchasesAndPhotos() throws Exception {
        ListPurchases kept = AppHarness.list("Kept", "", "1");
        ListPurchases gone = AppHarness.list("Gone", "", "2");
        Purchase keptPurchase = AppHarness.add(AppHarness.purchase(kept.id_list, "Soap", "0", ""));
        File photo = File.createTempFile("photo", ".jpg");
        Purchase withPhoto = AppHarness.purchase(gone.id_list, "Lamp", "0", "");
        withPhoto.photo_path_purchase = photo.getPath();
        AppHarness.add(withPhoto);
        MainActivity activity = AppHarness.launch("device-anna");
        ListPurchasesAdapter adapter = AppHarness.screen(activity, 0);

        ListPurchases renamed = new ListPurchases();
        renamed.id_list = kept.id_list;
        renamed.name_list = "Kept well";
        renamed.comment_list = "note";
        // updateList changes only the adapter row. DataUtils.updateList stores the change, and the
        // rebuilt screen further down reads it back.
        adapter.updateList(renamed, 0);
        DataUtils.updateList(context(), renamed);
        AppHarness.idle();
        assertTrue(AppHarness.shownText(AppHarness.list(activity)).startsWith("Kept well\n14.11.2023\nnote\n"));

        ListPurchases added = AppHarness.list("Added", "", "0");
        // addList inserts the new list at position 0.
        adapter.addList(added);
        assertEquals("Added", adapter.getItem(0).name_list);

        // After the add, the rows are Added 0, Kept 1 and Gone 2. Deleting position 2 removes
        // Gone, its purchase and that purchase's photo file.
        adapter.deleteList(2);
        assertEquals(2, adapter.getCount());
        assertTrue(!photo.exists());
        assertEquals(2, DataUtils.getNumberListPurchases(context(), 0));
        assertEquals(0, DataUtils.selectPurchaseFromList(context(), gone.id_list).size());
        assertEquals(keptPurchase.id_purchase, DataUtils.selectPurchaseFromList(context(), kept.id_list).get(0).id_purchase);
        // setItem swaps in the rows read from the database. getItemId returns the position itself.
        adapter.setItem(DataUtils.selectListPurchases(context()));
        assertEquals(1, adapter.getItemId(1));
        AppHarness.screen(activity, 0);
        assertEquals("Added\n14.11.2023\nItems: 0\nKept well\n14.11.2023\nnote\nItems: 1\n",
                AppHarness.shownText(AppHarness.list(activity)));
    }
}
