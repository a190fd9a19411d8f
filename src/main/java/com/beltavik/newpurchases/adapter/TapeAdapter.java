/*
 * Binds a list of Tape entries to list rows. Each row layout holds three sections, and a row shows
 * the message, purchase or list section when the entry's type_tape is "0", "1" or "2". getView
 * inflates a row only when no recycled view is given and caches its child views in a ViewHolder
 * kept as the view tag. On reuse it only resets visibility and text. The adapter keeps the
 * caller's list by reference, and setItem swaps that list without notifying the view. A single
 * selected index is toggled by setSelected.
 */
package com.beltavik.newpurchases.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltavik.newpurchases.R;
import com.beltavik.newpurchases.table.Tape;

import java.util.ArrayList;

public class TapeAdapter extends BaseAdapter {

	ArrayList<Tape> tapeArrayList;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * -1 means no row is selected. setSelected switches between a position and -1.
	 */
	private int selected = -1;

	public TapeAdapter(Context context, ArrayList<Tape> arrayList) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		tapeArrayList = arrayList;
	}

	public ArrayList<Tape> getTapes() {
		return tapeArrayList;
	}

	public void setItem(ArrayList<Tape> item) {
		tapeArrayList = item;
	}

	/**
	 * Selecting the same position twice clears it: setSelected(3) stores 3, and a second
	 * setSelected(3) resets it to -1. Any other position replaces the stored one.
	 * notifyDataSetChanged then asks the list to redraw its rows.
	 */
	public void setSelected(int position) {
		if (selected == position) {
			selected = -1;
		} else {
			selected = position;
		}
		notifyDataSetChanged();
	}

	public int getSelected() {
		return selected;
	}

	/**
	 * Returns the same list as getTapes. It is a separate overload from getItem(int) because it
	 * takes no parameter.
	 */
	public ArrayList<Tape> getItem() {
		return tapeArrayList;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getCount() {
		// Throws NullPointerException if the adapter was built with a null list or setItem was
		// given one.
		return tapeArrayList.size();
	}

	@Override
	public Tape getItem(int position) {
		return tapeArrayList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A null convertView means no recycled row is available. The row is inflated with
		// attachToRoot false, so it takes the parent's layout params but is added to the parent by
		// the list itself.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_tape, parent, false);
			holder = new ViewHolder();

			holder.linearLayoutList = (LinearLayout) convertView.findViewById(R.id.linearLayoutList);
			holder.textViewListName = (TextView) convertView.findViewById(R.id.textViewListName);
			holder.imageViewList = (ImageView) convertView.findViewById(R.id.imageViewList);
			holder.textViewListComment = (TextView) convertView.findViewById(R.id.textViewListComment);
			holder.textViewListNumber = (TextView) convertView.findViewById(R.id.textViewListNumber);
			holder.textViewListTotalPrice = (TextView) convertView.findViewById(R.id.textViewListTotalPrice);
			holder.textViewListUserName = (TextView) convertView.findViewById(R.id.textViewListUserName);

			holder.linearLayoutPurchase = (LinearLayout) convertView.findViewById(R.id.linearLayoutPurchase);
			holder.textViewPurchaseName = (TextView) convertView.findViewById(R.id.textViewPurchaseName);
			holder.textViewPurchaseTotalPrice = (TextView) convertView.findViewById(R.id.textViewPurchaseTotalPrice);
			holder.imageViewPurchase = (ImageView) convertView.findViewById(R.id.imageViewPurchase);
			holder.textViewPurchaseComment = (TextView) convertView.findViewById(R.id.textViewPurchaseComment);
			holder.textViewPurchaseNumber = (TextView) convertView.findViewById(R.id.textViewPurchaseNumber);
			holder.textViewPurchasePrice = (TextView) convertView.findViewById(R.id.textViewPurchasePrice);
			holder.textViewPurchaseUserName = (TextView) convertView.findViewById(R.id.textViewPurchaseUserName);

			holder.linearLayoutMessage = (LinearLayout) convertView.findViewById(R.id.linearLayoutMessage);
			holder.textViewMessage = (TextView) convertView.findViewById(R.id.textViewMessage);
			holder.textViewMessageUserName = (TextView) convertView.findViewById(R.id.textViewMessageUserName);

			convertView.setTag(holder);
		} else {

			// A recycled row reuses the holder stored by setTag when it was first inflated, so
			// findViewById is not repeated.
			holder = (ViewHolder) convertView.getTag();
		}

		// Each branch sets the visibility of all three sections because a recycled row may still
		// show another type's section. A type_tape outside "0" to "2" changes nothing, and the row
		// keeps its previous content. Calling equals on the literal avoids an exception when
		// type_tape is null.
		if ("0".equals(tapeArrayList.get(position).type_tape)) {
			holder.linearLayoutList.setVisibility(View.GONE);
			holder.linearLayoutPurchase.setVisibility(View.GONE);
			holder.linearLayoutMessage.setVisibility(View.VISIBLE);

			// A type "0" entry must have a non-null message, or this line throws.
			holder.textViewMessage.setText(tapeArrayList.get(position).message.text_message);
			holder.textViewMessageUserName.setText(tapeArrayList.get(position).user_name);
		}

		if ("1".equals(tapeArrayList.get(position).type_tape)) {
			holder.linearLayoutList.setVisibility(View.GONE);
			holder.linearLayoutPurchase.setVisibility(View.VISIBLE);
			holder.linearLayoutMessage.setVisibility(View.GONE);

			holder.textViewPurchaseName.setText(tapeArrayList.get(position).purchase.name_purchase);
			// With total_price_purchase 12.5 and currency_purchase USD, the text reads "12.5 USD".
			holder.textViewPurchaseTotalPrice.setText(tapeArrayList.get(position).purchase.total_price_purchase + " "
					+ tapeArrayList.get(position).purchase.currency_purchase);
			holder.textViewPurchaseComment.setText(tapeArrayList.get(position).purchase.comment_purchase);
			// Shows the R.string.number label followed by the quantity and unit, for example
			// "<label>: 3 kg".
			holder.textViewPurchaseNumber.setText(mContext.getResources().getString(R.string.number) + ": "
					+ tapeArrayList.get(position).purchase.num_purchase + " "
					+ tapeArrayList.get(position).purchase.unit_purchase);
			holder.textViewPurchasePrice.setText(tapeArrayList.get(position).purchase.price_purchase + " "
					+ tapeArrayList.get(position).purchase.currency_purchase);
			holder.textViewPurchaseUserName.setText(tapeArrayList.get(position).user_name);

		}
		if ("2".equals(tapeArrayList.get(position).type_tape)) {
			holder.linearLayoutList.setVisibility(View.VISIBLE);
			holder.linearLayoutPurchase.setVisibility(View.GONE);
			holder.linearLayoutMessage.setVisibility(View.GONE);

			holder.textViewListName.setText(tapeArrayList.get(position).listPurchases.name_list);
			holder.textViewListComment.setText(tapeArrayList.get(position).listPurchases.comment_list);
			// Shows the R.string.items label followed by the list's purchase count.
			holder.textViewListNumber.setText(mContext.getResources().getString(R.string.items) + ": "
					+ tapeArrayList.get(position).num_purchase_list);
			holder.textViewListTotalPrice.setText(tapeArrayList.get(position).list_purchases_total_price
					+ tapeArrayList.get(position).currency_list);
			holder.textViewListUserName.setText(tapeArrayList.get(position).user_name);

		}
		if (selected == position) {
		}
		return convertView;
	}

	/**
	 * Holds one row's child views. One holder is created per inflated row and found again through
	 * the view tag.
	 */
	class ViewHolder {
		LinearLayout linearLayoutList;
		TextView textViewListName;
		ImageView imageViewList;
		TextView textViewListComment;
		TextView textViewListNumber;
		TextView textViewListTotalPrice;
		TextView textViewListUserName;

		LinearLayout linearLayoutPurchase;
		TextView textViewPurchaseName;
		TextView textViewPurchaseTotalPrice;
		ImageView imageViewPurchase;
		TextView textViewPurchaseComment;
		TextView textViewPurchaseNumber;
		TextView textViewPurchasePrice;
		TextView textViewPurchaseUserName;

		LinearLayout linearLayoutMessage;
		TextView textViewMessage;
		TextView textViewMessageUserName;
	}

}
