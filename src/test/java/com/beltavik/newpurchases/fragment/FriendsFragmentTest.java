/*
 * Drives FriendsFragment against the web service started by AppHarness.startStandIn. Its data
 * holds one friend, one user the current user invited, and one user who invited the current user.
 * Each of the fragment's three ViewPager pages loads a FriendsAdapter from the server and shows a
 * progress layout meanwhile. The tests add, confirm and delete friends through the fragment's
 * dialogs, read each answer from the latest toast, and check the pages and the number_friends
 * preference. The service runs from setup until the test ends.
 */
package com.beltavik.newpurchases.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.beltavik.newpurchases.AppHarness;
import com.beltavik.newpurchases.R;
import com.beltavik.newpurchases.adapter.FriendsAdapter;
import com.beltavik.newpurchases.json.JSONParser;
import com.beltavik.newpurchases.ui.MainActivity;

import java.util.Collections;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import webservice.WebServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class FriendsFragmentTest {
    WebServiceStandIn standIn;
    MainActivity activity;
    FriendsFragment friends;

    @Before
    public void showFriends() throws Exception {
        // The service is started before the screen opens, since the first page is requested as
        // soon as the fragment appears.
        standIn = AppHarness.startStandIn();
        activity = AppHarness.launch("device-anna");
        // Number 4 switches the content frame to the friends screen.
        activity.setNumberActivity(4);
        AppHarness.idle();
        friends = (FriendsFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
        // Waits for the first page's answer, so every test starts from loaded data.
        AppHarness.waitFor(() -> friends.listViewMyFriends.getAdapter() != null);
    }

    @After
    public void stopStandIn() {
        standIn.stop();
    }

    /**
     * Lets the pager finish moving, turns to the page, and waits until its adapter is set and the
     * progress layout is hidden, so the returned adapter holds the server's answer.
     */
    private FriendsAdapter page(int page, ListView list) throws Exception {
        AppHarness.settle(friends.viewPager);
        friends.viewPager.setCurrentItem(page);
        AppHarness.waitFor(() -> list.getAdapter() != null
                && friends.relativeLayoutProgress.getVisibility() == View.GONE);
        return (FriendsAdapter) list.getAdapter();
    }

    private String names(FriendsAdapter adapter) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.append(adapter.getItem(i).nickname_user).append(' ');
        }
        return names.toString().trim();
    }

    private String numberFriends() {
        return activity.getSharedPreferences("MY_PREFS", 0).getString("number_friends", null);
    }

    /** Opens the add dialog, sends the e-mail and returns the message the fragment shows. */
    private String addFriend(String email) throws Exception {
        // The toast is cleared first so the wait below sees only the toast this request causes.
        ShadowToast.reset();
        AppHarness.tapOn(activity.findViewById(R.id.textViewAddFriend));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextEmail)).setText(email);
        dialog.findViewById(R.id.buttonAddFriend).performClick();
        AppHarness.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void eachPageShowsTheServersUsers() throws Exception {
        assertTrue(AppHarness.shownText(friends.listViewMyFriends).contains("Boris\nboris@example.com"));
        // The friend count is kept in preferences as a string.
        assertEquals("1", numberFriends());
        assertEquals("Clara", names(page(1, friends.listViewIInvited)));
        assertEquals("Dmitri", names(page(2, friends.listViewInvitedMe)));
    }

    @Test
    public void addingAFriendRefusesBadInputAndTellsEachAnswer() throws Exception {
        // Empty and malformed input are each refused with their own message.
        assertEquals(activity.getString(R.string.fill_in_the_input_field), addFriend(""));
        assertEquals(activity.getString(R.string.incorrect_email), addFriend("eva.example.com"));
        // With page 1 open, a successful invitation is awaited until the new user appears there
        // after the existing one.
        page(1, friends.listViewIInvited);
        assertEquals(activity.getString(R.string.successfully), addFriend("eva@example.com"));
        AppHarness.waitFor(() -> names((FriendsAdapter) friends.listViewIInvited.getAdapter()).equals("Clara Eva"));
        // Both an existing friend and an already invited user get you_are_friends.
        assertEquals(activity.getString(R.string.you_are_friends), addFriend("boris@example.com"));
        assertEquals(activity.getString(R.string.you_are_friends), addFriend("clara@example.com"));
        // Inviting the user who had invited the current user succeeds and makes them a friend, as
        // the last line shows.
        assertEquals(activity.getString(R.string.successfully), addFriend("dmitri@example.com"));
        // An unknown address and the current user's own address are both answered with impossible.
        assertEquals(activity.getString(R.string.impossible), addFriend("nobody@example.com"));
        assertEquals(activity.getString(R.string.impossible), addFriend("anna@example.com"));
        assertEquals("Boris Dmitri", names(page(0, friends.listViewMyFriends)));
    }

    @Test
    public void confirmingAndDeletingUpdateThePagesAndTheNumberOfFriends() throws Exception {
        FriendsAdapter invitedMe = page(2, friends.listViewInvitedMe);
        ShadowToast.reset();
        // A tap on the only invitation opens a dialog headed by that user's nickname and address.
        friends.listViewInvitedMe.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppHarness.shownText(dialog.getWindow().getDecorView()).startsWith("Dmitri\ndmitri@example.com"));
        dialog.findViewById(R.id.buttonBeFriends).performClick();
        AppHarness.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.successfully), ShadowToast.getTextOfLatestToast());
        // Confirming empties the page and raises the count from 1 to 2.
        assertEquals(0, invitedMe.getCount());
        assertEquals("2", numberFriends());

        FriendsAdapter myFriends = page(0, friends.listViewMyFriends);
        assertEquals("Boris Dmitri", names(myFriends));
        ShadowToast.reset();
        // The long click goes through the listener directly. Row 0, the older friend, is removed
        // with buttonDelete, which lowers the count back to 1.
        friends.listViewMyFriends.getOnItemLongClickListener().onItemLongClick(friends.listViewMyFriends, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonDelete).performClick();
        AppHarness.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Dmitri", names(myFriends));
        assertEquals("1", numberFriends());

        // the server no longer holds the record: the fragment asks to try again
        ShadowToast.reset();
        friends.listViewMyFriends.getOnItemLongClickListener().onItemLongClick(friends.listViewMyFriends, null, 0, 0);
        // This request is sent synchronously, between opening the dialog and confirming, so the
        // fragment's own delete finds record 3 already gone.
        new JSONParser().makeHttpRequest(FriendsFragment.delete_friend, "GET",
                Collections.<NameValuePair>singletonList(new BasicNameValuePair("id_record", "3")));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonDelete).performClick();
        AppHarness.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.try_again), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachAnswerGoesToThePageThatAskedForIt() throws Exception {
        AppHarness.settle(friends.viewPager);
        friends.listViewMyFriends.getOnItemLongClickListener().onItemLongClick(friends.listViewMyFriends, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonDelete).performClick();
        // the user swipes on twice before any answer is shown
        friends.viewPager.setCurrentItem(1);
        // Without smooth scrolling, the pager jumps to page 2 at once.
        friends.viewPager.setCurrentItem(2, false);
        AppHarness.waitFor(() -> friends.listViewIInvited.getAdapter() != null && friends.listViewInvitedMe.getAdapter() != null
                && friends.relativeLayoutProgress.getVisibility() == View.GONE);
        // The delete's answer reached the page that sent it: page 0 is empty and the count is 0,
        // while the loads of pages 1 and 2 kept their own data.
        assertEquals("", names((FriendsAdapter) friends.listViewMyFriends.getAdapter()));
        assertEquals("0", numberFriends());
        assertEquals("Clara", names((FriendsAdapter) friends.listViewIInvited.getAdapter()));
        assertEquals("Dmitri", names((FriendsAdapter) friends.listViewInvitedMe.getAdapter()));
    }

    @Test
    public void leavingTheScreenWhileAPageLoadsCrashesNothing() throws Exception {
        AppHarness.settle(friends.viewPager);
        friends.viewPager.setCurrentItem(1);
        // Switching to screen 0 and running the transaction at once removes the fragment while
        // page 1's request is still open.
        activity.setNumberActivity(0);
        activity.getFragmentManager().executePendingTransactions();
        AppHarness.waitFor(() -> friends.relativeLayoutProgress.getVisibility() == View.GONE);
        // The late answer is dropped, and no adapter is set on the page that was left.
        assertEquals(null, friends.listViewIInvited.getAdapter());
    }

    @Test
    public void noAnswerShowsNoConnection() throws Exception {
        // With the service stopped the request gets no answer, which the fragment reports as
        // no_connect.
        standIn.stop();
        assertEquals(activity.getString(R.string.no_connect), addFriend("eva@example.com"));
    }
}
