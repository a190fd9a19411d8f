/*
 * Drives TapeFragment, which shows a tape of lists, purchases and messages polled from the web
 * service and lets the user send messages. Setup stores user id 1, switches the activity to the
 * tape screen, and waits for the service's three entries. The tests then post through JSONParser
 * or the send dialog, advance the main looper clock to trigger later polls, and leave the screen
 * while requests run.
 */
package com.beltavik.newpurchases.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.beltavik.newpurchases.AppHarness;
import com.beltavik.newpurchases.R;
import com.beltavik.newpurchases.json.JSONParser;
import com.beltavik.newpurchases.ui.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
public class TapeFragmentTest {
    WebServiceStandIn standIn;
    MainActivity activity;
    TapeFragment tape;

    @Before
    public void showTape() throws Exception {
        standIn = AppHarness.startStandIn();
        activity = AppHarness.launch("device-anna");
        // Messages sent from the dialog are posted as user 1, so they appear under the current
        // user's nickname.
        activity.getSharedPreferences("MY_PREFS", 0).edit().putString("id_user", "1").commit();
        activity.setNumberActivity(3);
        AppHarness.idle();
        tape = (TapeFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
        AppHarness.waitFor(() -> tape.listViewGeneralTape.getCount() == 3);
    }

    @After
    public void stopStandIn() {
        standIn.stop();
    }

    private String entry(int position) {
        // Builds a fresh row view for the position, with no view to reuse, and returns its text.
        return AppHarness.shownText(tape.listViewGeneralTape.getAdapter().getView(position, null, tape.listViewGeneralTape));
    }

    @Test
    public void aPollShowsEachKindOfEntryAndTheNextAsksOnlyForNewerOnes() throws Exception {
        assertEquals(View.GONE, tape.relativeLayoutProgress.getVisibility());
        // There are three entries, one of each kind: a list with its item count and price, a
        // purchase with its amount, and a plain message.
        assertEquals("Weekend\nmarket on Saturday\nItems: 2\n4.0EUR\nAnna\n", entry(0));
        assertEquals("Cake\n12 EUR\nchocolate\nNumber: 1 pc\n12 EUR\nBoris\n", entry(1));
        assertEquals("Hello everyone\nBoris\n", entry(2));

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("text_message", "Who has the car?"));
        params.add(new BasicNameValuePair("id_user", "3"));
        // Posts a message as user 3 straight to the server, without going through the fragment.
        new JSONParser().makeHttpRequest(TapeFragment.send_message, "GET", params);
        // Advancing the main looper clock by ten seconds lets the next poll run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        AppHarness.waitFor(() -> tape.listViewGeneralTape.getCount() == 4);
        assertEquals("Who has the car?\nClara\n", entry(3));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // After a further poll, the short sleep gives any background request time to answer. A
        // count that is still four means the poll asked only for entries newer than those shown.
        Thread.sleep(500);
        AppHarness.idle();
        assertEquals(4, tape.listViewGeneralTape.getCount());
    }

    @Test
    public void sendingRefusesEmptyTextAndASentMessageAppears() throws Exception {
        AppHarness.tapOn(activity.findViewById(R.id.textViewSendMessage));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.buttonSend).performClick();
        assertEquals(activity.getString(R.string.input_text), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.editText)).setText("Milk is bought");
        dialog.findViewById(R.id.buttonSend).performClick();
        // Non-empty text closes the dialog at once, before the server answers.
        assertTrue(!dialog.isShowing());
        AppHarness.waitFor(() -> tape.listViewGeneralTape.getCount() == 4);
        assertEquals("Milk is bought\nAnna\n", entry(3));
    }

    @Test
    public void leavingTheScreenWhileAPollAndASendRunCrashesNothing() throws Exception {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("text_message", "Who has the car?"));
        params.add(new BasicNameValuePair("id_user", "3"));
        // This message is posted first, so the poll started below has a new entry to fetch.
        new JSONParser().makeHttpRequest(TapeFragment.send_message, "GET", params);
        AppHarness.tapOn(activity.findViewById(R.id.textViewSendMessage));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("Milk is bought");
        // the stand-in answers nothing until the screen is left
        synchronized (standIn) {
            dialog.findViewById(R.id.buttonSend).performClick();
            // Advancing the clock starts a poll as well, while the send is still waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            activity.setNumberActivity(0);
            activity.getFragmentManager().executePendingTransactions();
        }
        // Both requests end after the fragment is gone: the poll flag is cleared and the progress
        // layout hidden, with no crash.
        AppHarness.waitFor(() -> !tape.startRequestGetTapes && tape.relativeLayoutProgress.getVisibility() == View.GONE);
    }
}
