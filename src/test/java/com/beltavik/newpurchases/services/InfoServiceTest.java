/*
 * Runs InfoService under Robolectric against the local web service started before each test, and
 * checks that it reports changed counts in one notification. The alarm set at launch is fired to
 * get the service's start intent. A first start records the baseline, and a friend request is then
 * confirmed on the server. Later starts are timed around the five-second gap the service enforces
 * between polls. The fields are shared by setup, teardown and the test, and stopStandIn shuts the
 * server down after each test.
 */
package com.beltavik.newpurchases.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.beltavik.newpurchases.AppHarness;
import com.beltavik.newpurchases.json.JSONParser;
import com.beltavik.newpurchases.ui.MainActivity;

import java.util.Collections;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import webservice.WebServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class InfoServiceTest {
    WebServiceStandIn standIn;
    MainActivity activity;
    NotificationManager notificationManager;

    @Before
    public void start() throws Exception {
        standIn = AppHarness.startStandIn();
        activity = AppHarness.launch("device-anna");
        notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void stopStandIn() {
        standIn.stop();
    }

    /** The alarm MainActivity sets reaches the receiver, which starts InfoService. */
    private Intent alarmStartsService() throws Exception {
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Sending the next scheduled alarm's PendingIntent stands in for the alarm going off. The
        // idle then lets the receiver run, so the service it starts is recorded on the
        // application's shadow.
        shadowOf(alarmManager).getNextScheduledAlarm().operation.send();
        AppHarness.idle();
        return shadowOf(activity.getApplication()).getNextStartedService();
    }

    @Test
    public void thePollAfterTheBaselineNotifiesTheChanges() throws Exception {
        Intent start = alarmStartsService();
        assertEquals(InfoService.class.getName(), start.getComponent().getClassName());
        ServiceController<InfoService> controller = Robolectric.buildService(InfoService.class, start).create();
        InfoService service = controller.get();

        controller.startCommand(0, 1);
        // The first start only records a baseline. The wait ends once numFriends is no longer -1
        // and request_start is false, and no notification may exist yet.
        AppHarness.waitFor(() -> service.numFriends != -1 && !service.request_start);
        assertEquals(1, service.numFriends);
        assertEquals(0, shadowOf(notificationManager).size());

        // Anna becomes Dmitri's friend: one friend, his list and its entry more, one invitation less
        new JSONParser().makeHttpRequest("http://api.example/mobile_android/confirm_friends.php", "GET",
                Collections.<NameValuePair>singletonList(new BasicNameValuePair("id_record", "3")));

        // This start comes well within five seconds of the previous one. So numFriends stays 1
        // even though the server now has two friends; the sleep and idle give the service time to
        // act if it were going to.
        controller.startCommand(0, 2);
        Thread.sleep(500);
        AppHarness.idle();
        assertEquals("a start closer than 5 s to the last is skipped", 1, service.numFriends);

        // Sleeps until five seconds after the last accepted start, for example 3800 ms if that
        // start was 1200 ms ago. Math.max keeps the value from going negative, which Thread.sleep
        // would reject.
        Thread.sleep(Math.max(0, service.startRequestTime + 5000 - System.currentTimeMillis()));
        controller.startCommand(0, 3);
        AppHarness.waitFor(() -> shadowOf(notificationManager).size() == 1);
        Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
        // Each line is the difference between the two polls' counts. The confirmed record turns
        // one pending invitation into a friendship, so the new friend's lists and entries join the
        // totals.
        assertEquals("Friends: +1\nInvitations: -1\nLists: +1\nEntries: +1\nMarked entries: +1",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification must open an activity, not start a service or send a broadcast.
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
    }
}
