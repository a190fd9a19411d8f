/*
 * Pairs a title and an icon with the Intent for one option.
 */
package com.beltavik.newpurchases.test;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption {
	public CharSequence title;
	public Drawable icon;
	public Intent appIntent;
}
