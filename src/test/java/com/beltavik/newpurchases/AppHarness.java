package com.beltavik.newpurchases;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.beltavik.newpurchases.data.DataUtils;
import com.beltavik.newpurchases.table.ListPurchases;
import com.beltavik.newpurchases.table.Purchase;
import com.beltavik.newpurchases.ui.MainActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import webservice.WebServiceStandIn;

/** Starts the stand-in and the app as a run does, waits on the app's threads, reads the screen. */
public final class AppHarness {

    /** Starts the stand-in and sends the app's http:// requests to it, URLs unchanged. */
    public static WebServiceStandIn startStandIn() throws Exception {
        WebServiceStandIn standIn = WebServiceStandIn.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(standIn.port()));
        return standIn;
    }

    /** Launches MainActivity on a device whose ANDROID_ID is the given one. */
    public static MainActivity launch(String idDevice) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, idDevice);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** No frames are drawn here: lets the view's running scroll or slide end as frames would. */
    public static void settle(View view) {
        for (int frame = 0; frame < 3; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            view.computeScroll();
        }
    }

    /** Runs the main looper until the condition holds, while background threads do their work. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** A list made on 14.11.2023 at noon UTC, stored through DataUtils. */
    public static ListPurchases list(String name, String comment, String order) {
        ListPurchases list = new ListPurchases();
        list.name_list = name;
        list.comment_list = comment;
        list.order_list = order;
        list.date_create_list = "1699963200000";
        list.id_list = String.valueOf(DataUtils.createListPurchases(context(), list));
        return list;
    }

    /** A purchase of the list, not stored yet. */
    public static Purchase purchase(String idList, String name, String total, String currency) {
        Purchase purchase = new Purchase();
        purchase.id_list_purchase = idList;
        purchase.name_purchase = name;
        purchase.total_price_purchase = total;
        purchase.currency_purchase = currency;
        return purchase;
    }

    public static Purchase add(Purchase purchase) {
        purchase.id_purchase = String.valueOf(DataUtils.addPurchase(context(), purchase));
        return purchase;
    }

    /** Shows screen n of the running activity and returns the adapter it bound to its list. */
    @SuppressWarnings("unchecked")
    public static <T> T screen(MainActivity activity, int n) {
        activity.setNumberActivity(n);
        idle();
        return (T) list(activity).getAdapter();
    }

    public static ListView list(MainActivity activity) {
        return (ListView) activity.findViewById(R.id.listView);
    }

    /** Taps the row of the activity's list and returns the adapter then bound to it. */
    @SuppressWarnings("unchecked")
    public static <T> T tap(MainActivity activity, int position) {
        list(activity).performItemClick(null, position, 0);
        idle();
        return (T) list(activity).getAdapter();
    }

    /** Taps the middle of the view through its window, as a finger would: whatever view takes the touch gets it. */
    public static void tapOn(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** What the row at the position shows. */
    public static String row(ListView list, int position) {
        return shownText(list.getAdapter().getView(position, null, list));
    }

    /** The text of every visible TextView under the view, one a line, in layout order. */
    public static String shownText(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
