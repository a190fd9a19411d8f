/*
 * Binds a list of users to rows of the friends layout, each showing nickname and e-mail, and keeps
 * a ViewHolder in the row's tag so a recycled row skips the findViewById lookups. At most one row
 * is selected; its index is kept in selected, and only that row shows linearLayoutSelect.
 * setSelected and deleteFriends change the selection or the list and redraw at once. setUsers only
 * swaps the list, so notifyData has to follow it.
 */
package com.beltavik.newpurchases.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltavik.newpurchases.R;
import com.beltavik.newpurchases.table.User;

import java.util.ArrayList;

/**
 * Rows of one friends page: nickname and e-mail; the selected row shows its selection panel.
 */
public class FriendsAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	ArrayList<User> users;
	/**
	 * -1 means no row is selected, because row positions start at 0 and never match it.
	 */
	private int selected = -1;

	/**
	 * The activity argument is not kept.
	 */
	public FriendsAdapter(Context context, Activity activity, ArrayList<User> users) {
		mInflater = LayoutInflater.from(context);
		this.users = users;
	}

	/**
	 * This does not redraw anything, so call notifyData afterwards or the list keeps showing the
	 * old rows.
	 */
	public void setUsers(ArrayList<User> users) {
		this.users = users;
	}

	public void notifyData() {
		notifyDataSetChanged();
	}

	public void setSelected(int position) {
		selected = position;
		notifyDataSetChanged();
	}

	/**
	 * The selection is cleared because removing a row shifts the later indices down. With row 3
	 * selected, removing row 1 would otherwise put the panel on the user who moved into position
	 * 3. A position outside the list makes ArrayList throw IndexOutOfBoundsException.
	 */
	public void deleteFriends(int position) {
		users.remove(position);
		selected = -1;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public User getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so it changes whenever rows shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_friends, parent, false);
			holder = new ViewHolder();
			holder.nickname_user = (TextView) convertView.findViewById(R.id.nickname_user);
			holder.email_user = (TextView) convertView.findViewById(R.id.email_user);
			holder.linearLayoutSelect = (LinearLayout) convertView.findViewById(R.id.linearLayoutSelect);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nickname_user.setText(users.get(position).nickname_user);
		holder.email_user.setText(users.get(position).email_user);
		// Both branches set the visibility because a recycled view may still have VISIBLE from the
		// row it showed before.
		if (selected == position) {
			holder.linearLayoutSelect.setVisibility(View.VISIBLE);
		} else {
			holder.linearLayoutSelect.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView nickname_user, email_user;
		LinearLayout linearLayoutSelect;
	}
}
