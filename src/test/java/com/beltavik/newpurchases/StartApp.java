/*
 * Stores user id "1" in MY_PREFS. It then builds one local list with two purchases, storing each
 * purchase also as a copy and as a shared purchase of list "2", and adds list "2" of user "2" as
 * if it came from the server. Next it walks screens 0 to 4 in drawer order, printing what each
 * shows. For screens 3 and 4 it waits until the friends list has rows, which needs an answer from
 * the web service. On screen 0 it also opens the first list and returns.
 */
package com.beltavik.newpurchases;

import android.content.Context;
import android.widget.ListView;

import com.beltavik.newpurchases.data.DataUtils;
import com.beltavik.newpurchases.table.ListPurchases;
import com.beltavik.newpurchases.table.Purchase;
import com.beltavik.newpurchases.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import webservice.WebServiceStandIn;

/**
 * The README's start command (not part of the test run): starts the stand-in, fills the local
 * database with a list and a shared list, starts MainActivity as the device of the stand-in's user
 * Anna and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        WebServiceStandIn standIn = AppHarness.startStandIn();
        Context context = AppHarness.context();
        context.getSharedPreferences("MY_PREFS", 0).edit().putString("id_user", "1").commit();

        ListPurchases list = AppHarness.list("Groceries", "for the week", "0");
        for (String[] item : new String[][]{{"Apples", "3"}, {"Coffee", "7.5"}}) {
            Purchase purchase = AppHarness.add(AppHarness.purchase(list.id_list, item[0], item[1], "EUR"));
            DataUtils.addPurchaseCopy(context, purchase);
            // The shared purchase gets an id derived from its name.
            purchase.id_purchase = String.valueOf(Math.abs(item[0].hashCode()));
            // This must equal shared.id_list below, or the shared list would show none of these
            // purchases.
            purchase.id_list_purchase = "2";
            DataUtils.addPurchaseShared(context, purchase);
        }
        ListPurchases shared = new ListPurchases();
        shared.id_list = "2";
        shared.id_user = "2";
        shared.name_list = "Party";
        shared.date_create_list = list.date_create_list;
        DataUtils.createListPurchasesFromServer(context, shared);

        MainActivity activity = AppHarness.launch("device-anna");
        String[] screens = activity.getResources().getStringArray(R.array.screens);
        for (int n = 0; n < screens.length; n++) {
            activity.setNumberActivity(n);
            // Screens 3 and 4 are fragments that fill from the network. waitFor alternates idle
            // and sleep for up to 10 seconds.
            if (n >= 3) {
                AppHarness.idle();
                // The lookup follows idle because the fragment's views exist only once its
                // transaction has run.
                ListView page = (ListView) activity.findViewById(R.id.listViewFriends);
                AppHarness.waitFor(() -> page.getCount() > 0);
            }
            AppHarness.idle();
            System.out.println("== " + screens[n] + " ==");
            System.out.print(AppHarness.shownText(activity.findViewById(R.id.content_frame)));
            if (n == 0) {
                AppHarness.tap(activity, 0);
                System.out.println("== " + list.name_list + " ==");
                System.out.print(AppHarness.shownText(activity.findViewById(R.id.content_frame)));
                // Back returns to the lists, so the walk continues from a plain list screen.
                activity.onBackPressed();
            }
        }
        standIn.stop();
    }
}
