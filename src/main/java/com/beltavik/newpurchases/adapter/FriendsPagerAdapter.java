package com.beltavik.newpurchases.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.beltavik.newpurchases.R;

import java.util.List;

/**
 * Hands the given page views to a ViewPager; the titles shown by its PagerTabStrip come from a
 * string array, one title a page.
 */
public class FriendsPagerAdapter extends PagerAdapter {
	List<View> pages;
	String[] titles;

	public FriendsPagerAdapter(List<View> pages, Context context) {
		this.pages = pages;
		this.titles = context.getResources().getStringArray(R.array.friends_pages);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
