/*
 * Shows a two-page swipeable feed of tape entries and a dialog for posting a text message. The
 * entries are fetched from a server and appended to the first page's list. While the fragment is
 * resumed, a countdown timer ticks every ten seconds and calls ViewTape when a network is active.
 * ViewTape runs at most one request at a time on a background thread, guarded by
 * startRequestGetTapes, and hands the parsed batch to the UI thread. onPause cancels the timer and
 * onResume starts a new one. A sent message goes through SendMessage, which shows the progress
 * overlay and, on success, triggers another fetch.
 */
package com.beltavik.newpurchases.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.beltavik.newpurchases.R;
import com.beltavik.newpurchases.adapter.TapeAdapter;
import com.beltavik.newpurchases.adapter.TapePagerAdapter;
import com.beltavik.newpurchases.json.JSONParser;
import com.beltavik.newpurchases.table.Tape;
import com.beltavik.newpurchases.ui.onSomeEventListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TapeFragment extends Fragment {

	ImageView imageViewMenu;
	ImageView imageViewSendMessage;
	
	/**
	 * Queried by ViewTape with GET and a single id_tape parameter.
	 */
	public static String tapes = "http://purchase.shoplist.example/mobile_android/tapes.php";
	JSONParser jParser = new JSONParser();	
	JSONArray playersJSONArray = null;
	/**
	 * Queried by SendMessage with text_message and id_user.
	 */
	public static String send_message = "http://purchase.shoplist.example/mobile_android/add_message.php";

	ListView listViewGeneralTape;
	TapeAdapter tapeAdapterGeneralTape;
	
	ListView listViewFriendsTape;
	TapeAdapter tapeAdapterFriendsTape;
	
	ViewPager viewPager;
	TapePagerAdapter pagerAdapter; 	


	PagerTabStrip pagerTabStrip;
	
	/**
	 * Non-null while a countdown exists. startTimer creates one only when this is null, and
	 * onPause cancels it and sets it back to null.
	 */
	protected CountDownTimer timer;	

	/**
	 * Holds the dialog most recently built by onCreateDialog, which is the one the send button
	 * dismisses.
	 */
	public Dialog dialog;
	/**
	 * Overlay shown by SendMessage and hidden after the send completes, or after a fetch that
	 * brings at least one entry.
	 */
	RelativeLayout relativeLayoutProgress;
	
	/**
	 * True while a fetch is in flight, and ViewTape does nothing while it is set. It is cleared on
	 * the UI thread after a batch is added, and directly when a batch is empty, the status is not
	 * 1, or the JSON is malformed.
	 */
	boolean startRequestGetTapes = false;
	/**
	 * Status of the latest fetch, or -1 when the request gave no JSON.
	 */
	int success = -1;

	/**
	 * The adapter is built around this list. Each successful fetch then replaces it with a new
	 * batch that is copied into the adapter's tapes.
	 */
	ArrayList<Tape> tapeArrayList = new ArrayList<Tape>();
	

	onSomeEventListener someEventListener;

	SharedPreferences sharedPreferences;

	/**
	 * Index of the page shown, refreshed whenever the pager's scroll state changes.
	 */
	int currentPage;

	View view;
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
        	someEventListener = (onSomeEventListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement onSomeEventListener");
        }
    }	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Created before inflation so the first page's list can be bound to it below.
		tapeAdapterGeneralTape = new TapeAdapter(getActivity().getApplicationContext(), tapeArrayList);
		
		// SendMessage reads id_user from these preferences.
		sharedPreferences =  getActivity().getApplicationContext().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);

		final View rootView = inflater.inflate(R.layout.fragment_tape, container, false);

		imageViewMenu = (ImageView) rootView.findViewById(R.id.imageViewMenu);
		imageViewSendMessage = (ImageView) rootView.findViewById(R.id.imageViewSendMessage);
		
		imageViewMenu.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				someEventListener.openDrawer();				
			}
    		
    	});		
		
		imageViewSendMessage.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Builds a fresh send-message dialog on every tap.
				onCreateDialog(1).show();
			}
    		
    	});		
		
		pagerTabStrip = (PagerTabStrip) rootView.findViewById(R.id.pagerTabStrip);
		pagerTabStrip.setDrawFullUnderline(true);
		pagerTabStrip.setTabIndicatorColor(getActivity().getApplicationContext().getResources().getColor(R.color.counter_text_bg));

		viewPager = (ViewPager) rootView.findViewById(R.id.pager);

		List<View> pages = new ArrayList<View>();

		View page_0 = inflater.inflate(R.layout.page_list_view_tape, null);
		// Both pages inflate the same layout, so each list is found under the same id within its
		// own page. Only the first page's list gets an adapter here.
		listViewGeneralTape = (ListView) page_0.findViewById(R.id.listViewFriends);
		listViewGeneralTape.setAdapter(tapeAdapterGeneralTape);
		pages.add(page_0);
		
		View page_1 = inflater.inflate(R.layout.page_list_view_tape, null);
		listViewFriendsTape = (ListView) page_1.findViewById(R.id.listViewFriends);
		pages.add(page_1);
		
		pagerAdapter = new TapePagerAdapter(pages, getActivity().getApplicationContext());
		
		viewPager.setAdapter(pagerAdapter);
		// Starts on the first page, matching currentPage = 0 below.
		viewPager.setCurrentItem(0);	
		
		currentPage = 0;
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

	        @Override
	        public void onPageSelected(final int position) {
	        }

			// Remember the page once scrolling has settled
			@Override
			public void onPageScrollStateChanged(int state) {
				// Reads the pager's current item instead of the position passed to onPageSelected,
				// so the field follows whatever page the pager settled on.
				if (currentPage != viewPager.getCurrentItem()){
					currentPage = viewPager.getCurrentItem();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {				
			}
	    });		
		
		viewPager.setOnFocusChangeListener(new View.OnFocusChangeListener(){

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			} 				
        });
		
		relativeLayoutProgress = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutProgress);							
		// An empty click listener makes the overlay consume taps, so views underneath don't react
		// while it is shown.
		relativeLayoutProgress.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {}
    	});	
		
		return rootView;
	}

	
	/**
	 * Requests entries from the server, passing the id of the last entry in the adapter, or "0"
	 * when the adapter is empty. New entries are appended to the first page on the UI thread.
	 */
	void ViewTape(){
		// Overlapping timer ticks and the refresh after a sent message both land here, and this
		// check lets only one request run.
		if (!startRequestGetTapes){
			startRequestGetTapes = true;
			// kept for the answer: the fragment may be detached by the time it comes
			final Activity activity = getActivity();
			
			// The HTTP call runs off the UI thread, and results go back through the activity
			// captured above.
			new Thread(new Runnable() {
			    public void run() {
			    	List<NameValuePair> params = new ArrayList<NameValuePair>();
			    	

			    	// Because each batch is reversed before appending, the last adapter item is
			    	// the first entry of the latest batch. For example, a reply listing ids 5, 4,
			    	// 3 is stored as 3, 4, 5, so the next request sends id_tape=5.
			    	if (tapeAdapterGeneralTape.getCount() > 0){
				    	params.add(new BasicNameValuePair("id_tape", tapeAdapterGeneralTape.getItem(
								tapeAdapterGeneralTape.getCount() - 1).id_tape));
			    	} else {
			    		params.add(new BasicNameValuePair("id_tape", "0"));
			    	} 
					
					JSONObject json = jParser.makeHttpRequest(tapes, "GET", params);	
					
					try {
						// Reset so a 1 left over from a previous fetch isn't reused when this
						// request returns null.
						success = -1;
						if (json != null){
							success = json.getInt("success");
						}

						if (success == 1) {	    
							
							// Each batch gets its own list, and only this batch is appended to the
							// adapter.
							tapeArrayList = new ArrayList<Tape>();							
							
							JSONArray tapesJSONArray = json.getJSONArray("tapes");
							for (int i = 0; i < tapesJSONArray.length(); i++) {
								JSONObject c = tapesJSONArray.getJSONObject(i);
								Tape tape = new Tape();
								// id_tape and type_tape use getString, so a missing one throws
								// JSONException and drops the whole batch. The other fields use
								// optString and fall back to a default.
								tape.id_tape = c.getString("id_tape");
								tape.type_tape = c.getString("type_tape");
								tape.user_name = c.optString("user_name");
								tape.message.text_message = c.optString("text_message");
								tape.purchase.name_purchase = c.optString("name_purchase");
								tape.purchase.comment_purchase = c.optString("comment_purchase");
								tape.purchase.total_price_purchase = c.optString("total_price_purchase");
								tape.purchase.price_purchase = c.optString("price_purchase");
								tape.purchase.currency_purchase = c.optString("currency_purchase");
								tape.purchase.num_purchase = c.optString("num_purchase");
								tape.purchase.unit_purchase = c.optString("unit_purchase");
								tape.listPurchases.name_list = c.optString("name_list");
								tape.listPurchases.comment_list = c.optString("comment_list");
								tape.num_purchase_list = c.optString("num_purchase_list");
								tape.list_purchases_total_price = c.optString("list_purchases_total_price");
								tape.currency_list = c.optString("currency_list");
								// Inserting at index 0 reverses the server's order within the
								// batch.
								tapeArrayList.add(0, tape);
							}		 
							
							// An empty batch releases the guard without touching the UI.
							if (tapeArrayList.size() > 0){
								activity.runOnUiThread(new Runnable(){

									@Override
									public void run() {
										// The first batch with entries also hides the overlay.
										if (relativeLayoutProgress.getVisibility() == View.VISIBLE){
											relativeLayoutProgress.setVisibility(View.GONE);
										}									
										tapeAdapterGeneralTape.getTapes().addAll(tapeArrayList);
										tapeAdapterGeneralTape.notifyDataSetChanged();
										// Cleared only after the adapter holds the new entries, so
										// the next request computes id_tape from the updated last
										// item.
										startRequestGetTapes = false;			
									}
							    });								
							} else {
								startRequestGetTapes = false;
							}
						} else {
							startRequestGetTapes = false;			
						}							
					}
					catch (JSONException e) {
						// Releases the guard so the next tick can retry.
						startRequestGetTapes = false;		
						e.printStackTrace();
					}	
				}
			}).start();
		}
	}
	
	/**
	 * Creates the countdown on the UI thread, since a CountDownTimer delivers its ticks on the
	 * looper of the thread that created it.
	 */
	public void startTimer() {
		
	    if (timer == null) {
	    	
			getActivity().runOnUiThread(new Runnable(){

				@Override
				public void run() {

					// Runs for 43,200,000 ms (twelve hours) with a 10,000 ms interval, which is
					// about 4,320 ticks of ten seconds. When it finishes nothing happens, and a
					// new timer starts only after onPause has cleared the field.
					timer = new CountDownTimer(43200000L, 10000L) {

						public void onTick(long millisUntilFinished) {		
							// Offline ticks skip the fetch and wait for the next interval.
							if (isNetworkAvailable()){
								ViewTape();
							}
							Log.e("Timer", "Timer");
						}
						public void onFinish() {
							
						}
					};
					timer.start();
				}
		    });	
	    }
	}


	
	   /**
	    * Counts any active network as available, whatever its connection state.
	    */
	   public boolean isNetworkAvailable() {
	        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	        return activeNetworkInfo != null;
	    }	
	
	@Override
	public void onResume() {
		super.onResume();
		startTimer();
	}	
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Cancelling stops fetches while the fragment is not resumed. Clearing the field lets
		// onResume create a new timer.
		if (timer != null) {
			timer.cancel();
			timer = null;		
		}		
	}	
	
	/**
	 * For id 1, inflates the send-message layout and wires its button. It also applies the shared
	 * window settings, stores the dialog in the dialog field for the button to dismiss, and
	 * returns it for the caller to show.
	 */
	Dialog onCreateDialog(int id) {
		
		Dialog adb = new Dialog(getActivity(), R.style.ThemeWithCorners);
		
		switch (id) {   
		
		case 1:   

	        // Opens the keyboard together with the dialog so the user can type at once.
	        adb.getWindow().setSoftInputMode(
	                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE); 
	        
		    view = getActivity().getLayoutInflater()
					.inflate(R.layout.dialog_send_message, null);
		    
		    Button buttonSend = (Button) view.findViewById(R.id.buttonSend);
		    
		    final EditText editText = (EditText) view.findViewById(R.id.editText);
		    
			buttonSend.setOnClickListener(new View.OnClickListener(){
				
				@Override
				public void onClick(View v) {
					
					// Only exactly empty text is refused, and the dialog stays open. Text made
					// only of spaces is sent.
					if ("".equals(editText.getText().toString())){
                        
                        Toast toast = Toast.makeText(getActivity(),
                        		getActivity().getString(R.string.input_text), Toast.LENGTH_LONG);
                        toast.show();	                    							
					} else {
					
						// The text is read into the task before the dialog is dismissed.
						new SendMessage(editText.getText().toString()).execute();
						
						dialog.dismiss();
						
					}
				}
				
			});					    

			break;	
			
		}

        // Android requires window features to be requested before setContentView.
        adb.requestWindowFeature(Window.FEATURE_NO_TITLE);
        adb.setContentView(view);
        
	    WindowManager.LayoutParams lp = adb.getWindow().getAttributes();
	    // A dim amount of 0.8, together with FLAG_DIM_BEHIND below, darkens the screen strongly
	    // behind the dialog.
	    lp.dimAmount = 0.8f;
	    adb.getWindow().setAttributes(lp); 
        
	    adb.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	    
	    dialog = adb;
	    
	    return dialog;
	    
	}	
	
    /**
     * Posts one message in the background while the progress overlay is shown, then reports the
     * outcome with a toast. Its own success field keeps the send status apart from the fragment's
     * fetch status.
     */
    class SendMessage extends AsyncTask<String, String, JSONObject> {
    	
    	String message = "";
    	int success = -1;

    	SendMessage(String message){
    		this.message = message;
    	}
    	
    	@Override
        protected void onPreExecute() {
            super.onPreExecute();
            
            relativeLayoutProgress.setVisibility(View.VISIBLE);
        }  

		@Override
		protected JSONObject doInBackground(String... args) {
	    	List<NameValuePair> params = new ArrayList<NameValuePair>();
	    	
	    	params.add(new BasicNameValuePair("text_message", this.message));
	    	// Falls back to "0" when no id_user has been stored.
	    	params.add(new BasicNameValuePair("id_user", sharedPreferences.getString("id_user", "0")));
			
			JSONObject json = jParser.makeHttpRequest(send_message, "GET", params);	

			try {
				// A reply without an integer success leaves -1 but still returns the JSON, so the
				// user sees "try again" rather than "not connected".
				success = -1;
				if (json != null){
					success = json.getInt("success");
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return json;
		
		}
		
		@Override
        protected void onPostExecute(JSONObject json) {
			// Hidden before the activity check, so the overlay is cleared even when the screen was
			// left.
			relativeLayoutProgress.setVisibility(View.GONE);
			
			if (getActivity() == null){ // the screen was left
				return;
			}
			
			// A null reply means no connection. Status 1 means the message was accepted, and any
			// other status means it failed.
			if (json != null){
				
				if (success == 1){	                        
					
                    Toast toast = Toast.makeText(getActivity(),
                    		"ok...", Toast.LENGTH_LONG);
                    toast.show();	                    
                    
                    // Refreshes the feed without waiting for the next tick. This does nothing if a
                    // fetch is already running.
                    ViewTape();
	                    						
				} else {
					
                    Toast toast = Toast.makeText(getActivity(),
                    		"try again...", Toast.LENGTH_LONG);
                    toast.show();							
				}
				
			} else {
				
                Toast toast = Toast.makeText(getActivity(),
                		"sorry, not connected...", Toast.LENGTH_LONG);
                toast.show();
			}
			
        }
    }  
}
