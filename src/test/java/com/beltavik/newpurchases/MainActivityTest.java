/*
 * Robolectric tests that drive MainActivity the way a user does. The first test reads the drawer's
 * labels, opens the drawer, shows each screen, checks its adapter or fragment, and checks that
 * going back to screen 0 removes the fragment. The second opens a list stored before launch,
 * crosses a purchase, and presses Back.
 */
package com.beltavik.newpurchases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import com.beltavik.newpurchases.adapter.ListPurchasesAdapter;
import com.beltavik.newpurchases.adapter.ListPurchasesSharedAdapter;
import com.beltavik.newpurchases.adapter.PurchaseAdapter;
import com.beltavik.newpurchases.adapter.PurchaseCopyAdapter;
import com.beltavik.newpurchases.data.DataUtils;
import com.beltavik.newpurchases.fragment.FriendsFragment;
import com.beltavik.newpurchases.fragment.TapeFragment;
import com.beltavik.newpurchases.table.ListPurchases;
import com.beltavik.newpurchases.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void itsDrawerListsTheScreensAndEachOneShows() {
        // The ANDROID_ID is set before launch, so getIdDevice sees it.
        MainActivity activity = AppHarness.launch("device-anna");
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawerLayout);
        StringBuilder screens = new StringBuilder();
        for (int i = 0; i < drawer.getCount(); i++) {
            screens.append(drawer.getItemAtPosition(i)).append('\n');
        }
        assertEquals("My lists\nShared lists\nPurchase copies\nTape\nFriends\n", screens.toString());
        activity.openDrawer();
        // No frames are drawn, so settle lets the drawer's slide finish before its open state is
        // checked.
        AppHarness.settle(drawerLayout);
        assertTrue(drawerLayout.isDrawerOpen(drawer));
        // The drawer's click listener calls setNumberActivity(2) and then closes the drawer.
        drawer.performItemClick(null, 2, 2);
        AppHarness.idle();
        assertTrue(AppHarness.list(activity).getAdapter() instanceof PurchaseCopyAdapter);

        assertTrue(AppHarness.screen(activity, 0) instanceof ListPurchasesAdapter);
        assertTrue(AppHarness.screen(activity, 1) instanceof ListPurchasesSharedAdapter);
        activity.setNumberActivity(3);
        AppHarness.idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof TapeFragment);
        // The drawer was closed by the item click earlier; settle finishes that slide before the
        // test checks it is shut.
        AppHarness.settle(drawerLayout);
        assertTrue(!drawerLayout.isDrawerOpen(drawer));
        // The menu view belongs to the tape fragment's layout. The test expects a tap on it to
        // open the drawer, as openDrawer does.
        AppHarness.tapOn(activity.findViewById(R.id.textViewMenu));
        AppHarness.settle(drawerLayout);
        assertTrue(drawerLayout.isDrawerOpen(drawer));
        activity.setNumberActivity(4);
        AppHarness.idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof FriendsFragment);
        AppHarness.screen(activity, 0);
        // Screen 0 removes the tape or friends fragment, so the frame holds none.
        assertEquals(null, activity.getFragmentManager().findFragmentById(R.id.content_frame));
    }

    @Test
    public void aTapOnAListShowsItsPurchasesATapCrossesOneAndBackReturns() {
        ListPurchases list = AppHarness.list("Weekend", "", "0");
        AppHarness.add(AppHarness.purchase(list.id_list, "Bread", "0", ""));
        AppHarness.add(AppHarness.purchase(list.id_list, "Milk", "0", ""));
        MainActivity activity = AppHarness.launch("device-anna");

        // With no purchase view open and screen 0 showing, tapping row 0 opens that list's
        // purchases.
        PurchaseAdapter purchases = AppHarness.tap(activity, 0);
        assertEquals("1. Bread\n2. Milk\n", AppHarness.shownText(AppHarness.list(activity)));
        // The same tap now crosses Bread, and the crossed row moves below Milk.
        AppHarness.tap(activity, 0);
        assertEquals("1. Milk\n2. Bread\n", AppHarness.shownText(AppHarness.list(activity)));
        // After the move, Bread sits at position 1, and its stored cross_purchase is "1".
        assertEquals("1", DataUtils.selectPurchase(AppHarness.context(), purchases.getItem(1).id_purchase).cross_purchase);

        // With a purchase view open, Back rebuilds the lists instead of finishing.
        activity.onBackPressed();
        AppHarness.idle();
        assertTrue(AppHarness.list(activity).getAdapter() instanceof ListPurchasesAdapter);
        assertTrue(!activity.isFinishing());
    }
}
