/*
 * Checks that the saved-copies screen sorts copies by name, narrows them with a text filter, and
 * keeps the user's checks while the filter changes.
 */
package com.beltavik.newpurchases.adapter;

import static com.beltavik.newpurchases.AppHarness.context;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.beltavik.newpurchases.AppHarness;
import com.beltavik.newpurchases.R;
import com.beltavik.newpurchases.data.DataUtils;
import com.beltavik.newpurchases.table.Purchase;
import com.beltavik.newpurchases.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseCopyAdapterTest {

    @Test
    public void copiesAreSortedByNameFilteredAndTheCheckedOnesReturned() {
        // The names are inserted out of alphabetical order, so the first assertion shows the
        // adapter's own sorting.
        for (String name : new String[]{"Tomatoes", "Bread", "Potatoes"}) {
            DataUtils.addPurchaseCopy(context(), AppHarness.purchase("1", name, "0", ""));
        }
        MainActivity activity = AppHarness.launch("device-anna");
        PurchaseCopyAdapter copies = AppHarness.screen(activity, 2);
        ListView list = AppHarness.list(activity);
        assertEquals("Bread\nPotatoes\nTomatoes\n", AppHarness.shownText(list));

        // Once sorted, row 2 is Tomatoes, and tapping its check box marks it.
        list.getChildAt(2).findViewById(R.id.checkBoxSelect).performClick();
        // Tapping the row body of Bread marks it as well, so two copies are now checked.
        list.getChildAt(0).findViewById(R.id.relativeLayout1).performClick();
        copies.filter("TOES");
        assertEquals("Potatoes Tomatoes", copies.getItem(0).name_purchase + " " + copies.getItem(1).name_purchase);
        // While the filter is on, only checked copies that are still shown are returned: Tomatoes
        // counts, and the hidden Bread does not.
        assertEquals(1, copies.getSelectedPurchases().size());
        copies.filter("");
        assertEquals(3, copies.getCount());
        // Clearing the filter brings Bread back still checked, so checks survive filtering.
        assertEquals("Bread Tomatoes", names(copies.getSelectedPurchases().get(0), copies.getSelectedPurchases().get(1)));
        // A second tap on the Bread check box unchecks it.
        list.getChildAt(0).findViewById(R.id.checkBoxSelect).performClick();
        assertEquals("Tomatoes", copies.getSelectedPurchases().get(0).name_purchase);
    }

    private String names(Purchase first, Purchase second) {
        return first.name_purchase + " " + second.name_purchase;
    }
}
