/*
 * Starts InfoService whenever this receiver gets a broadcast, so each delivered broadcast triggers
 * one poll attempt.
 */
package com.beltavik.newpurchases.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyStartServiceReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		intent.getStringExtra("value");
		
		intent = new Intent(context, InfoService.class);
		context.startService(intent);		
	}

}
