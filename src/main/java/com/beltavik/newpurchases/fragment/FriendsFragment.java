/*
 * Shows the user's friends on three swipeable pages (current friends, invitations the user sent,
 * invitations the user received) and lets the user add, confirm or remove a friend through small
 * dialogs. A page change starts a Friends background task, which fetches that page's list from the
 * server and then gives the parsed users to the page's adapter on the UI thread. Click and
 * long-click handlers store the chosen user and row position in shared fields, and onCreateDialog
 * and the ConfirmFriend and DeleteFriend tasks read those fields later, so a selection has to
 * happen before a confirm or delete dialog is built. All four tasks show the progress overlay
 * before their request, hide it afterwards, and skip UI work once the fragment has no activity.
 */
package com.beltavik.newpurchases.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavik.newpurchases.R;
import com.beltavik.newpurchases.adapter.FriendsAdapter;
import com.beltavik.newpurchases.adapter.FriendsPagerAdapter;
import com.beltavik.newpurchases.json.JSONParser;
import com.beltavik.newpurchases.table.User;
import com.beltavik.newpurchases.ui.onSomeEventListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendsFragment extends Fragment {
	/**
	 * Content of the most recently built dialog; each onCreateDialog call replaces it.
	 */
	View view;
	/**
	 * The most recently created dialog. The dialog button handlers dismiss whatever this field
	 * holds when they run.
	 */
	Dialog dialog;
	ImageView imageViewMenu, imageViewAddFriend;
	PagerTabStrip pagerTabStrip;
	ViewPager viewPager;
	FriendsPagerAdapter pagerAdapter;
	ListView listViewMyFriends, listViewIInvited, listViewInvitedMe;
	/**
	 * Index of the page whose list was last requested: 0 friends, 1 sent invitations, 2 received
	 * invitations. Tasks copy it when they are constructed.
	 */
	int currentPage;
	/**
	 * Built once in onCreateView and reused on every reload. The adapters for pages 1 and 2 are
	 * replaced by a new adapter each time their page loads, and they stay null until that first
	 * load.
	 */
	FriendsAdapter friendsAdapterMyFriends;
	FriendsAdapter friendsAdapterIInvited;
	FriendsAdapter friendsAdapterInvitedMe;
	RelativeLayout relativeLayoutProgress;
	/**
	 * Set in onAttach. It opens the drawer and supplies the device id sent with each list and add
	 * request.
	 */
	onSomeEventListener someEventListener;
	// JSON parser class
	JSONParser jParser = new JSONParser();
	// users JSONArray
	JSONArray usersJSONArray = null;
	// connection URL
	public static String add_friend = "http://api.example/mobile_android/add_friends.php";
	/**
	 * All endpoints are called with GET through JSONParser.makeHttpRequest.
	 */
	public static String my_friends = "http://api.example/mobile_android/my_friends.php";
	public static String my_invitation = "http://api.example/mobile_android/my_invitation.php";
	public static String me_invitation = "http://api.example/mobile_android/me_invitation.php";
	public static String confirm_friend = "http://api.example/mobile_android/confirm_friends.php";
	public static String delete_friend = "http://api.example/mobile_android/del_friends.php";
	/**
	 * Set together with selectUserPosition by the list handlers. Dialogs 2 and 3 and their tasks
	 * read both fields.
	 */
	User selectUser;
	int selectUserPosition;
	ArrayList<User> users = new ArrayList<User>();
	int posItem = -1;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host activity that does not implement the listener fails here, with a message that
		// names the activity.
		try {
			someEventListener = (onSomeEventListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement onSomeEventListener");
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_friends, container, false);
		imageViewMenu = (ImageView) rootView.findViewById(R.id.imageViewMenu);
		imageViewAddFriend = (ImageView) rootView.findViewById(R.id.imageViewAddFriend);
		imageViewMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				someEventListener.openDrawer();
			}
		});
		imageViewAddFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCreateDialog(1).show();
			}
		});
		pagerTabStrip = (PagerTabStrip) rootView.findViewById(R.id.pagerTabStrip);
		pagerTabStrip.setDrawFullUnderline(true);
		pagerTabStrip.setTabIndicatorColor(getActivity().getApplicationContext().getResources().getColor(R.color.counter_text_bg));
		viewPager = (ViewPager) rootView.findViewById(R.id.pager);
		// All three pages come from the same layout, each with its own ListView. Their order here
		// sets the page indexes that fillListView and the tasks test.
		List<View> pages = new ArrayList<View>();
		View page_0 = inflater.inflate(R.layout.page_list_view_friends, null);
		listViewMyFriends = (ListView) page_0.findViewById(R.id.listViewFriends);
		pages.add(page_0);
		View page_1 = inflater.inflate(R.layout.page_list_view_friends, null);
		listViewIInvited = (ListView) page_1.findViewById(R.id.listViewFriends);
		pages.add(page_1);
		View page_2 = inflater.inflate(R.layout.page_list_view_friends, null);
		listViewInvitedMe = (ListView) page_2.findViewById(R.id.listViewFriends);
		pages.add(page_2);
		pagerAdapter = new FriendsPagerAdapter(pages, getActivity().getApplicationContext());
		viewPager.setAdapter(pagerAdapter);
		// currentPage starts at 0 to match the first item, so the first swipe to page 1 counts as
		// a change.
		viewPager.setCurrentItem(0);
		currentPage = 0;
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				// Scroll-state callbacks fire several times per swipe. Comparing against
				// currentPage means only one load starts per real page change. For example, a
				// swipe from 0 to 1 sets currentPage to 1 and fetches my_invitation, while a swipe
				// that settles back on 0 loads nothing.
				if (currentPage != viewPager.getCurrentItem()) {
					currentPage = viewPager.getCurrentItem();
					fillListView();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
			}
		});
		viewPager.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		relativeLayoutProgress = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutProgress);
		relativeLayoutProgress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// consumes clicks while the progress overlay is shown
			}
		});
		listViewIInvited.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clearing the highlight with -1 before setting the new row means only the tapped
				// row stays marked.
				friendsAdapterIInvited.setSelected(-1);
				posItem = position;
				friendsAdapterIInvited.setSelected(position);
			}
		});
		listViewInvitedMe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a received invitation opens dialog 2, which offers to confirm the
				// friendship.
				friendsAdapterInvitedMe.setSelected(-1);
				posItem = position;
				friendsAdapterInvitedMe.setSelected(position);
				selectUser = friendsAdapterInvitedMe.getItem(position);
				selectUserPosition = position;
				onCreateDialog(2).show();// be friends
			}
		});
		// A long-click on any of the three lists opens the same delete dialog. DeleteFriend then
		// picks the adapter from the page it captured.
		listViewMyFriends.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				friendsAdapterMyFriends.setSelected(-1);
				posItem = position;
				friendsAdapterMyFriends.setSelected(position);
				selectUser = friendsAdapterMyFriends.getItem(position);
				selectUserPosition = position;
				onCreateDialog(3).show();// delete
				return true;
			}
		});
		listViewIInvited.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				friendsAdapterIInvited.setSelected(-1);
				posItem = position;
				friendsAdapterIInvited.setSelected(position);
				selectUser = friendsAdapterIInvited.getItem(position);
				selectUserPosition = position;
				onCreateDialog(3).show();// delete
				return true;
			}
		});
		listViewInvitedMe.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				friendsAdapterInvitedMe.setSelected(-1);
				posItem = position;
				friendsAdapterInvitedMe.setSelected(position);
				selectUser = friendsAdapterInvitedMe.getItem(position);
				selectUserPosition = position;
				onCreateDialog(3).show();// delete
				return true;
			}
		});
		// Created before the first load, because Friends.onPostExecute for page 0 calls setUsers
		// on this existing adapter.
		friendsAdapterMyFriends = new FriendsAdapter(getActivity().getApplicationContext(), getActivity(), users);
		fillListView();
		return rootView;
	}

	public void onResume() {
		super.onResume();
	}

	/**
	 * Maps the page index to its endpoint. An index outside 0 to 2 starts no task.
	 */
	private void fillListView() {
		if (currentPage == 0) {
			new Friends(my_friends).execute();
		}
		if (currentPage == 1) {
			new Friends(my_invitation).execute();
		}
		if (currentPage == 2) {
			new Friends(me_invitation).execute();
		}
	}

	/**
	 * Builds dialog 1 (add by email), 2 (confirm) or 3 (delete) and stores it in dialog so its
	 * button handler can dismiss it. For ids 2 and 3, selectUser must already be set, because its
	 * nickname and email are read right away.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog adb = new Dialog(getActivity(), R.style.ThemeWithCorners);
		if (id == 1) {// add friend
			// The add dialog is for typing, so the keyboard is forced visible.
			adb.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			view = getActivity().getLayoutInflater().inflate(R.layout.dialog_add_friend, null);
			Button buttonAddFriend = (Button) view.findViewById(R.id.buttonAddFriend);
			final EditText editTextEmail = (EditText) view.findViewById(R.id.editTextEmail);
			buttonAddFriend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The empty check runs before the format check so each case gets its own
					// message. For example, "bob@" is not empty but fails the pattern, so it shows
					// incorrect_email and the dialog stays open.
					if ("".equals(editTextEmail.getText().toString())) {
						Toast toast = Toast.makeText(getActivity(), getString(R.string.fill_in_the_input_field), Toast.LENGTH_LONG);
						toast.show();
					} else if (!isEmailValid(editTextEmail.getText().toString())) {
						Toast toast = Toast.makeText(getActivity(), getString(R.string.incorrect_email), Toast.LENGTH_LONG);
						toast.show();
					} else {
						// The dialog is closed before the request starts. The progress overlay
						// then takes over.
						dialog.dismiss();
						new AddFriend(editTextEmail.getText().toString()).execute();
					}
				}
			});
		}
		if (id == 2) {// be friends
			view = getActivity().getLayoutInflater().inflate(R.layout.dialog_be_friends, null);
			Button buttonBeFriends = (Button) view.findViewById(R.id.buttonBeFriends);
			TextView textViewName = (TextView) view.findViewById(R.id.textViewName);
			TextView textViewEmail = (TextView) view.findViewById(R.id.textViewEmail);
			textViewName.setText(selectUser.nickname_user);
			textViewEmail.setText(selectUser.email_user);
			buttonBeFriends.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					new ConfirmFriend(selectUser.id_record).execute();
				}
			});
		}
		if (id == 3) {// delete
			view = getActivity().getLayoutInflater().inflate(R.layout.dialog_delete_friend, null);
			Button buttonDelete = (Button) view.findViewById(R.id.buttonDelete);
			TextView textViewName = (TextView) view.findViewById(R.id.textViewName);
			TextView textViewEmail = (TextView) view.findViewById(R.id.textViewEmail);
			textViewName.setText(selectUser.nickname_user);
			textViewEmail.setText(selectUser.email_user);
			buttonDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					new DeleteFriend(selectUser.id_record).execute();
				}
			});
		}
		// Android requires window features to be requested before content is set, so this must
		// stay ahead of setContentView.
		adb.requestWindowFeature(Window.FEATURE_NO_TITLE);
		adb.setContentView(view);
		// Touches outside do not close the dialog. Only the button handler dismisses it.
		adb.setCanceledOnTouchOutside(false);
		dialog = adb;
		return dialog;
	}

	boolean isEmailValid(CharSequence email) {
		// The whole input must match the platform email pattern, not just part of it.
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Stores the friend count as a string under "number_friends" in the private "MY_PREFS" file.
	 * commit writes synchronously before returning.
	 */
	void saveNumberFriends(String number_friends) {
		SharedPreferences sharedPreferences = getActivity().getApplicationContext().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("number_friends", number_friends);
		editor.commit();
	}

	// add friend
	class AddFriend extends AsyncTask<String, String, JSONObject> {
		String email = "";
		int success = -1;

		public AddFriend(String email) {
			this.email = email;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			relativeLayoutProgress.setVisibility(View.VISIBLE);
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			// building request parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("email_friends_2", email));
			params.add(new BasicNameValuePair("id_device", someEventListener.getIdDevice()));
			jParser = new JSONParser();
			JSONObject jsonObject = jParser.makeHttpRequest(add_friend, "GET", params);
			// Reset so that a missing or unreadable code leaves -1, which matches no branch in
			// onPostExecute, so no message appears.
			success = -1;
			if (jsonObject != null) {
				try {
					success = jsonObject.getInt("success");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			relativeLayoutProgress.setVisibility(View.GONE);
			if (getActivity() == null) {// the screen was left
				return;
			}
			if (json != null) {
				// Codes 1 and 4 show successfully, 2 and 3 show you_are_friends, 5 shows
				// impossible, and any other value shows nothing. Only code 1 reloads the
				// sent-invitations list, and only if that page is the one in view.
				if (success == 1) {
					Toast toast = Toast.makeText(getActivity(), getString(R.string.successfully), Toast.LENGTH_LONG);
					toast.show();
					if (currentPage == 1) {
						new Friends(my_invitation).execute();
					}
				} else if (success == 2) {
					Toast toast = Toast.makeText(getActivity(), getString(R.string.you_are_friends), Toast.LENGTH_LONG);
					toast.show();
				} else if (success == 3) {
					Toast toast = Toast.makeText(getActivity(), getString(R.string.you_are_friends), Toast.LENGTH_LONG);
					toast.show();
				} else if (success == 4) {
					Toast toast = Toast.makeText(getActivity(), getString(R.string.successfully), Toast.LENGTH_LONG);
					toast.show();
				} else if (success == 5) {
					Toast toast = Toast.makeText(getActivity(), getString(R.string.impossible), Toast.LENGTH_LONG);
					toast.show();
				}
			} else {
				Toast toast = Toast.makeText(getActivity(), getString(R.string.no_connect), Toast.LENGTH_LONG);
				toast.show();
			}
		}
	}

	// all friends
	class Friends extends AsyncTask<String, String, JSONObject> {
		String request = "";
		// each task fills its own list and shows it on the page it was asked for
		ArrayList<User> users;
		int success = -1;
		/**
		 * Captured when the task is constructed, before execute, by fillListView or AddFriend.
		 */
		int page = currentPage;

		public Friends(String request) {
			this.request = request;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			relativeLayoutProgress.setVisibility(View.VISIBLE);
			// A fresh list per run, created on the UI thread before doInBackground fills it.
			users = new ArrayList<User>();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			// building request parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("id_device", someEventListener.getIdDevice()));
			// Uses the shared jParser field, unlike the other tasks, which create their own parser
			// first.
			JSONObject json = jParser.makeHttpRequest(request, "GET", params);
			try {
				success = -1;
				if (json != null) {
					success = json.getInt("success");
				}
				// Entries are read from "response1" only when the code is 1. Each entry needs all
				// six string keys. A missing key throws out of the loop but leaves success at 1,
				// so the page shows the entries parsed so far. For example, if the second of three
				// entries lacks avatar_small, one user is shown.
				if (success == 1) {
					// response
					usersJSONArray = json.getJSONArray("response1");
					for (int i = 0; i < usersJSONArray.length(); i++) {
						JSONObject c = usersJSONArray.getJSONObject(i);
						User user = new User();
						user.id_user = c.getString("id_user");
						user.nickname_user = c.getString("nickname_user");
						user.email_user = c.getString("email_user");
						user.id_record = c.getString("id_record");
						user.avatar_original = c.getString("avatar_original");
						user.avatar_small = c.getString("avatar_small");
						users.add(user);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			relativeLayoutProgress.setVisibility(View.GONE);
			if (getActivity() == null) {// the screen was left
				return;
			}
			// Any code other than 1 leaves the page's current list unchanged and shows no message.
			if (success == 1) {
				if (page == 0) {
					// Page 0 refreshes its existing adapter and then saves the new count. For
					// example, six parsed users store "6".
					friendsAdapterMyFriends.setUsers(users);
					listViewMyFriends.setAdapter(friendsAdapterMyFriends);
					listViewMyFriends.invalidateViews();
					friendsAdapterMyFriends.notifyData();
					saveNumberFriends(String.valueOf(friendsAdapterMyFriends.getCount()));
				}
				if (page == 1) {
					// Pages 1 and 2 get a new adapter per load, with single-choice mode, so the
					// highlight set by the click handlers applies to one row.
					friendsAdapterIInvited = new FriendsAdapter(getActivity().getApplicationContext(), getActivity(), users);
					listViewIInvited.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
					listViewIInvited.clearFocus();
					listViewIInvited.setAdapter(friendsAdapterIInvited);
				}
				if (page == 2) {
					friendsAdapterInvitedMe = new FriendsAdapter(getActivity().getApplicationContext(), getActivity(), users);
					listViewInvitedMe.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
					listViewInvitedMe.clearFocus();
					listViewInvitedMe.setAdapter(friendsAdapterInvitedMe);
				}
			}
		}
	}

	// confirm friend
	class ConfirmFriend extends AsyncTask<String, String, JSONObject> {
		String id_record = "";
		int success = -1;

		public ConfirmFriend(String id_record) {
			this.id_record = id_record;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			relativeLayoutProgress.setVisibility(View.VISIBLE);
			users = new ArrayList<User>();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			// building request parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("id_record", id_record));
			jParser = new JSONParser();
			JSONObject jsonObject = jParser.makeHttpRequest(confirm_friend, "GET", params);
			success = -1;
			if (jsonObject != null) {
				try {
					success = jsonObject.getInt("success");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			relativeLayoutProgress.setVisibility(View.GONE);
			if (getActivity() == null) {// the screen was left
				return;
			}
			if (json != null) {
				if (success == 1) {// successfully
					Toast toast = Toast.makeText(getActivity(), getString(R.string.successfully), Toast.LENGTH_LONG);
					toast.show();
					// Removes the row at the position saved by the click that opened the dialog.
					friendsAdapterInvitedMe.deleteFriends(selectUserPosition);
					// The stored count is the friends adapter's current size plus one. For
					// example, 4 loaded friends store "5".
					saveNumberFriends(String.valueOf(friendsAdapterMyFriends.getCount() + 1));
				} else {// try again
					Toast toast = Toast.makeText(getActivity(), getString(R.string.try_again), Toast.LENGTH_LONG);
					toast.show();
				}
			} else {
				Toast toast = Toast.makeText(getActivity(), getString(R.string.no_connect), Toast.LENGTH_LONG);
				toast.show();
			}
		}
	}

	// delete friend
	class DeleteFriend extends AsyncTask<String, String, JSONObject> {
		String id_record = "";
		int success = -1;
		/**
		 * The delete dialog opens from a long-click on the visible page, so this captured index
		 * names the list the row came from.
		 */
		int page = currentPage;

		public DeleteFriend(String id_record) {
			this.id_record = id_record;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			relativeLayoutProgress.setVisibility(View.VISIBLE);
			users = new ArrayList<User>();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			// building request parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("id_record", id_record));
			jParser = new JSONParser();
			JSONObject jsonObject = jParser.makeHttpRequest(delete_friend, "GET", params);
			success = -1;
			if (jsonObject != null) {
				try {
					success = jsonObject.getInt("success");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			relativeLayoutProgress.setVisibility(View.GONE);
			if (getActivity() == null) {// the screen was left
				return;
			}
			if (json != null) {
				if (success == 1) {// successfully
					Toast toast = Toast.makeText(getActivity(), getString(R.string.successfully), Toast.LENGTH_LONG);
					toast.show();
					// Only a removal on page 0 updates the stored count. It is recomputed after
					// the removal, so 5 friends become "4".
					if (page == 0) {
						friendsAdapterMyFriends.deleteFriends(selectUserPosition);
						saveNumberFriends(String.valueOf(friendsAdapterMyFriends.getCount()));
					}
					if (page == 1) {
						friendsAdapterIInvited.deleteFriends(selectUserPosition);
					}
					if (page == 2) {
						friendsAdapterInvitedMe.deleteFriends(selectUserPosition);
					}
				} else {// try again
					Toast toast = Toast.makeText(getActivity(), getString(R.string.try_again), Toast.LENGTH_LONG);
					toast.show();
				}
			} else {
				Toast toast = Toast.makeText(getActivity(), getString(R.string.no_connect), Toast.LENGTH_LONG);
				toast.show();
			}
		}
	}
}
