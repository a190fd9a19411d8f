package com.beltavik.newpurchases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.beltavik.newpurchases.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithDrawerAndShowsEachScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        assertEquals(5, drawer.getAdapter().getCount());
        for (int n = 0; n < 5; n++) {
            activity.setNumberActivity(n);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) != null);
    }
}
