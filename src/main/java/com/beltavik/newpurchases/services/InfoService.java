/*
 * Each time the service is started, it polls a notification endpoint with the device's Android ID
 * and compares six counters with those from the previous reply. The first successful reply only
 * records the counters as a baseline. Each later reply builds one line per changed counter,
 * showing its signed difference, and posts a status-bar notification if any line was produced. A
 * poll is skipped when offline, within five seconds of the previous poll's start, or while one is
 * still running. onStartCommand and the worker thread share this gate through request_start and
 * startRequestTime. The counters are plain fields, so the baseline is lost whenever the service is
 * recreated.
 */
package com.beltavik.newpurchases.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import com.beltavik.newpurchases.R;
import com.beltavik.newpurchases.json.JSONParser;
import com.beltavik.newpurchases.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoService extends Service {
	
	NotificationManager nm;
	/**
	 * Start time of the last poll. It begins at 0 so the first poll passes the five-second check.
	 */
	long startRequestTime;
	/**
	 * True while a poll thread runs, so further starts skip polling.
	 */
	boolean request_start;
	/**
	 * Replaced in onCreate with the device's Android ID, which is sent as id_device.
	 */
	String id_device = "0";
	
	String title_notification = "";
	/**
	 * Built by the worker thread and used as the notification body by createNotification.
	 */
	String text_notification = "";

	/**
	 * -1 means no baseline yet. All six counters are set together, so only numFriends is tested.
	 */
	int numFriends = -1;
	int numInvitations = -1;
	int numLists = -1;
	int numEntries = -1;
	int numCrossed = -1;
	int numMarked = -1;
	
	@Override
	public void onCreate() {
		super.onCreate();
		this.nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        this.id_device = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        
        Log.e("onCreate", "onCreate");

		this.request_start = false;
		this.startRequestTime = 0;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null makes the service start-only, so it cannot be bound.
		return null;
	}	

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("onDestroyService", "onDestroyService");
	}

	/**
	 * Every start attempts a poll and then returns the superclass's default start mode.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {
		ReadNotification();
		
		return super.onStartCommand(intent, flags, startId);
	}

	@SuppressWarnings("deprecation")
	void createNotification(int type){
		title_notification = getString(R.string.app_name);
		
		Notification notif = new Notification(type, title_notification, System.currentTimeMillis());

		Intent intent = new Intent(this, MainActivity.class);
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);

		notif.setLatestEventInfo(this, title_notification, text_notification,
		pIntent);
		
		// убираем при надатии
		notif.flags |= Notification.FLAG_AUTO_CANCEL;
		// звуковое оповещение с настройками по умолчанию
		notif.defaults |= Notification.DEFAULT_SOUND;
		// показываем светодиод для RGB моделей
		notif.flags |= Notification.FLAG_SHOW_LIGHTS;
		
		nm.notify(type, notif);
	}	
	
	void ReadNotification(){
		// All three conditions must hold. For example, after a poll starts at 10,000 ms, a start
		// at 13,000 ms is skipped (3,000 < 5,000), while one at 15,000 ms proceeds if the earlier
		// poll has finished.
		if ((isNetworkAvailable()) 
				&& (System.currentTimeMillis() - startRequestTime >= 5000)
				&& (!request_start)){
					
			request_start = true;
			startRequestTime = System.currentTimeMillis();
			
			new Thread(new Runnable() {
			    public void run() {
					Log.e("ReadNotification", "ReadNotification");

					List<NameValuePair> params = new ArrayList<NameValuePair>();
			    	params.add(new BasicNameValuePair("id_device", id_device));
					
					JSONParser jParser = new JSONParser();	
					JSONObject jsonReadNotification = jParser.makeHttpRequest("http://purchase.shoplist.example/mobile_android/notification.php", 
																		"GET", params);
					
					try {
						if ((jsonReadNotification != null)
								&& (jsonReadNotification.getInt("success") == 1	)){
							
							// The first successful reply only sets the baseline and posts nothing.
							if (numFriends == -1 ){
								numFriends = jsonReadNotification.getInt("count_friends");
								numInvitations = jsonReadNotification.getInt("count_invitation");
								numLists = jsonReadNotification.getInt("countListShared");
								numEntries = jsonReadNotification.getInt("countPurchase");
								numCrossed = jsonReadNotification.getInt("countPurchaseCross");
								numMarked = jsonReadNotification.getInt("countPurchaseMarker");						
							} else {
								
								// Cleared so the text lists only this reply's changes.
								text_notification = "";
								
								// For example, a baseline of 3 friends and a reply of 5 produce
								// the friends label followed by ": +2". Lines after this one are
								// prefixed with "\n", so the text starts with a newline when the
								// friends count is unchanged.
								if (numFriends < jsonReadNotification.getInt("count_friends")){
									text_notification = getString(R.string.friends) + ": +"
											+ String.valueOf(jsonReadNotification.getInt("count_friends") - numFriends);
								} else if (numFriends > jsonReadNotification.getInt("count_friends")){
									text_notification = getString(R.string.friends) + ": -"
											+ String.valueOf(numFriends - jsonReadNotification.getInt("count_friends"));
								}
								
								if (numInvitations < jsonReadNotification.getInt("count_invitation")){
									text_notification = text_notification + "\n" 
											+ getString(R.string.invitations) + ": +"
											+ String.valueOf(jsonReadNotification.getInt("count_invitation") - numInvitations);
								} else if (numInvitations > jsonReadNotification.getInt("count_invitation")){
									text_notification = text_notification + "\n" 
											+ getString(R.string.invitations) + ": -"
											+ String.valueOf(numInvitations - jsonReadNotification.getInt("count_invitation"));
								}
								
								if (numLists < jsonReadNotification.getInt("countListShared")){
									text_notification = text_notification + "\n" 
											+ getString(R.string.lists) + ": +"
											+ String.valueOf(jsonReadNotification.getInt("countListShared") - numLists);
								} else if (numLists > jsonReadNotification.getInt("countListShared")){
									text_notification = text_notification + "\n" 
											+ getString(R.string.lists) + ": -"
											+ String.valueOf(numLists - jsonReadNotification.getInt("countListShared"));
								}	
								
								if (numEntries < jsonReadNotification.getInt("countPurchase")){
									text_notification = text_notification + "\n" 
											+ getString(R.string.entries) + ": +"
											+ String.valueOf(jsonReadNotification.getInt("countPurchase") - numEntries);
								} else if (numEntries > jsonReadNotification.getInt("countPurchase")){
									text_notification = text_notification + "\n" 
											+ getString(R.string.entries) + ": -"
											+ String.valueOf(numEntries - jsonReadNotification.getInt("countPurchase"));
								}	
								
								if (numCrossed < jsonReadNotification.getInt("countPurchaseCross")){
									text_notification = text_notification + "\n" 
											+ getString(R.string.crossed_out_entries) + ": +"
											+ String.valueOf(jsonReadNotification.getInt("countPurchaseCross") - numCrossed);
								} else if (numCrossed > jsonReadNotification.getInt("countPurchaseCross")){
									text_notification = text_notification + "\n" 
											+ getString(R.string.crossed_out_entries) + ": -"
											+ String.valueOf(numCrossed - jsonReadNotification.getInt("countPurchaseCross"));
								}
								
								if (numMarked < jsonReadNotification.getInt("countPurchaseMarker")){
									text_notification = text_notification + "\n" 
											+ getString(R.string.marked_entries) + ": +"
											+ String.valueOf(jsonReadNotification.getInt("countPurchaseMarker") - numMarked);
								} else if (numMarked > jsonReadNotification.getInt("countPurchaseMarker")){
									text_notification = text_notification + "\n" 
											+ getString(R.string.marked_entries) + ": -"
											+ String.valueOf(numMarked - jsonReadNotification.getInt("countPurchaseMarker"));
								}
								
								// Stores this reply as the baseline for the next comparison.
								numFriends = jsonReadNotification.getInt("count_friends");
								numInvitations = jsonReadNotification.getInt("count_invitation");
								numLists = jsonReadNotification.getInt("countListShared");
								numEntries = jsonReadNotification.getInt("countPurchase");
								numCrossed = jsonReadNotification.getInt("countPurchaseCross");
								numMarked = jsonReadNotification.getInt("countPurchaseMarker");	
								
								// Notifies only when at least one counter changed.
								if (!"".equals(text_notification)){
									createNotification(R.drawable.ic_launcher);
								}
							}
						} 							

						request_start = false;
						
					} catch (JSONException e1) {
						request_start = false;
						e1.printStackTrace();
					} finally{
						// The finally block clears the flag on every exit, including unchecked
						// exceptions, so a failed poll cannot block later ones.
						request_start = false;
					}
				}
			}).start();		
		}
	}
	
	   /**
	    * Counts any active network as available, whatever its connection state.
	    */
	   public boolean isNetworkAvailable() {
	        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	        return activeNetworkInfo != null;
	    }	
	

}
