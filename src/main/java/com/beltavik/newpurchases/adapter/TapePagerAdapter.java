package com.beltavik.newpurchases.adapter;

import android.content.Context;
import android.view.View;

import com.beltavik.newpurchases.R;

import java.util.List;

/**
 * The tape's pages: the general tape and the friends' tape.
 */
public class TapePagerAdapter extends FriendsPagerAdapter {

	public TapePagerAdapter(List<View> pages, Context context) {
		super(pages, context);
		this.titles = context.getResources().getStringArray(R.array.tape_pages);
	}
}
