/*
 * Hosts a drawer of five screens, one ListView for screens 0 to 2, and a content frame for the
 * fragments of screens 3 and 4. numberActivity and the two purchase adapters make up the
 * navigation state. When either purchase adapter is non-null, the list is showing the purchases of
 * a list opened from screen 0 or 1, and a tap crosses a purchase instead of opening a list.
 * setNumberActivity clears both adapters, which is how Back returns to the lists. onCreate also
 * schedules a repeating broadcast to MyStartServiceReceiver once a minute.
 */
package com.beltavik.newpurchases.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.beltavik.newpurchases.R;
import com.beltavik.newpurchases.adapter.ListPurchasesAdapter;
import com.beltavik.newpurchases.adapter.ListPurchasesSharedAdapter;
import com.beltavik.newpurchases.adapter.PurchaseAdapter;
import com.beltavik.newpurchases.adapter.PurchaseCopyAdapter;
import com.beltavik.newpurchases.adapter.PurchaseSharedAdapter;
import com.beltavik.newpurchases.fragment.FriendsFragment;
import com.beltavik.newpurchases.fragment.TapeFragment;
import com.beltavik.newpurchases.services.MyStartServiceReceiver;

/**
 * The start. Its drawer lists the screens; screen n is shown by setNumberActivity(n): 0 my lists,
 * 1 shared lists, 2 purchase copies, 3 tape, 4 friends. A tap on a list shows its purchases, a tap
 * on a purchase crosses it, and Back returns to the lists.
 */
public class MainActivity extends Activity implements onSomeEventListener {

	DrawerLayout drawerLayout;
	ListView listViewDrawer;
	ListView listView;
	/**
	 * Index of the current screen, in the drawer's order.
	 */
	int numberActivity;

	ListPurchasesAdapter listPurchasesAdapter;
	ListPurchasesSharedAdapter listPurchasesSharedAdapter;
	PurchaseCopyAdapter purchaseCopyAdapter;
	/**
	 * At most one of purchaseAdapter and purchaseSharedAdapter is non-null. The click handler sets
	 * one only while both are null, and setNumberActivity clears both.
	 */
	PurchaseAdapter purchaseAdapter;
	PurchaseSharedAdapter purchaseSharedAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		listViewDrawer = (ListView) findViewById(R.id.left_drawer);
		listView = (ListView) findViewById(R.id.listView);

		listViewDrawer.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.screens)));
		listViewDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setNumberActivity(position);
				drawerLayout.closeDrawer(listViewDrawer);
			}
		});

		// The order of the checks matters. An open purchase view takes the tap first, so a tap
		// crosses a purchase rather than opening another list. On screen 2 a tap does nothing.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (purchaseAdapter != null) {
					purchaseAdapter.crossPurchase(position);
				} else if (purchaseSharedAdapter != null) {
					purchaseSharedAdapter.crossPurchaseShared(purchaseSharedAdapter.getItem(position), position);
				} else if (numberActivity == 0) {
					// The purchases come from the id_list of the tapped row on the my-lists
					// adapter.
					purchaseAdapter = new PurchaseAdapter(MainActivity.this, MainActivity.this,
							listPurchasesAdapter.getItem(position).id_list);
					listView.setAdapter(purchaseAdapter);
				} else if (numberActivity == 1) {
					purchaseSharedAdapter = new PurchaseSharedAdapter(MainActivity.this, MainActivity.this,
							listPurchasesSharedAdapter.getItem(position).id_list);
					listView.setAdapter(purchaseSharedAdapter);
				}
			}
		});

		// InfoService polls the web service each time this alarm reaches its receiver.
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// RTC does not wake the device. The first alarm fires now and then repeats every 60000 ms.
		// The PendingIntent uses request code 0 and no flags, so each onCreate gets an equal
		// PendingIntent and replaces the earlier alarm instead of adding a second one.
		alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), 60000,
				PendingIntent.getBroadcast(this, 0, new Intent(this, MyStartServiceReceiver.class), 0));

		// The app opens on my lists.
		setNumberActivity(0);
	}

	@Override
	public void onBackPressed() {
		// Back while a list's purchases are shown rebuilds that same screen's lists and does not
		// finish the activity.
		if (purchaseAdapter != null || purchaseSharedAdapter != null) {
			setNumberActivity(numberActivity);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void openDrawer() {
		drawerLayout.openDrawer(listViewDrawer);
	}

	@Override
	public void setNumberActivity(int numberActivity) {
		this.numberActivity = numberActivity;
		// Clearing these ends the purchase view, so the next tap on the list opens a list again.
		purchaseAdapter = null;
		purchaseSharedAdapter = null;

		Fragment fragment = null;
		if (numberActivity == 3) {
			fragment = new TapeFragment();
		} else if (numberActivity == 4) {
			fragment = new FriendsFragment();
		}

		// Fragment screens hide the list and replace the frame. The return skips the list setup,
		// so the list keeps its last adapter while hidden.
		if (fragment != null) {
			listView.setVisibility(View.GONE);
			getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
			return;
		}

		// Leaving a fragment screen removes the fragment so it does not stay over the list. The
		// commit runs later on the main looper, not at once.
		Fragment current = getFragmentManager().findFragmentById(R.id.content_frame);
		if (current != null) {
			getFragmentManager().beginTransaction().remove(current).commit();
		}
		listView.setVisibility(View.VISIBLE);
		// A number other than 0 to 4 falls through here and leaves the list visible with whatever
		// adapter it had before.
		if (numberActivity == 0) {
			listPurchasesAdapter = new ListPurchasesAdapter(this, this);
			listView.setAdapter(listPurchasesAdapter);
		} else if (numberActivity == 1) {
			listPurchasesSharedAdapter = new ListPurchasesSharedAdapter(this, this);
			listView.setAdapter(listPurchasesSharedAdapter);
		} else if (numberActivity == 2) {
			purchaseCopyAdapter = new PurchaseCopyAdapter(this, this);
			listView.setAdapter(purchaseCopyAdapter);
		}
	}

	@Override
	public String getIdDevice() {
		// Reads the device's ANDROID_ID from Settings.Secure.
		return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
