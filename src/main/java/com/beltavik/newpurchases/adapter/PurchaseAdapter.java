/*
 * Binds the purchases of one list, loaded through DataUtils when the adapter is built, to rows of
 * a list view, and keeps that in-memory list in step with storage as items are added, crossed,
 * marked, expanded, re-imaged or deleted. Each change edits purchaseArrayList and then calls
 * notifyDataSetChanged, so getView redraws rows from the shared list. mIdMap maps each Purchase to
 * its index for stable ids and is rebuilt after any insert or removal that shifts positions.
 * Settings in the "MY_PREFS" preferences decide where new and crossed items go and whether rows
 * are numbered; they are read on each call, so a change applies without rebuilding the adapter.
 * Expanded rows load their photo on a background ImageLoader task.
 */
package com.beltavik.newpurchases.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltavik.newpurchases.R;
import com.beltavik.newpurchases.data.DataUtils;
import com.beltavik.newpurchases.table.Price;
import com.beltavik.newpurchases.table.Purchase;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Takes an Activity as well as a Context because the Activity supplies the display metrics in the
 * constructor and starts the photo viewer when a row's image is clicked.
 */
public class PurchaseAdapter extends BaseAdapter {

	/**
	 * A row position, not a purchase, so it marks whatever item sits at that index; -1 highlights
	 * no row.
	 */
	private int selected = -1;
	
	/**
	 * Hands out the adapter's own list object, so a caller's edits change what the adapter shows.
	 */
	public ArrayList getPurchases() {
    	return purchaseArrayList;
	}
	
	/**
	 * Rebuilds mIdMap so ids match the new positions, but does not redraw; the caller has to call
	 * notifyDataSetChanged.
	 */
	public void setItem(ArrayList<Purchase> purchaseArrayList) {
    	this.purchaseArrayList = purchaseArrayList;
        mIdMap.clear();
        for (int i = 0; i < purchaseArrayList.size(); i++)
        {
            mIdMap.put(purchaseArrayList.get(i), i);
        }
	}
	
	public void setSelected(int n) {
		selected = n;
		notifyDataSetChanged();
	}
	
	public int getSelected() {
		return selected;
	}
	
	/**
	 * order_purchase is set before DataUtils.addPurchase so the stored row gets it, and the
	 * returned id is stored back as a string. With "check_box_add_entries" off the item goes to
	 * the top with order "-1"; with it and "check_box_move_down" on it goes last, e.g. with 4
	 * items its order is "5".
	 */
	public void addPurchase(Purchase purchase) {
		if (!sharedPreferences.getBoolean("check_box_add_entries", false)) {
			purchase.order_purchase = "-1";
			purchase.id_purchase = String.valueOf(DataUtils.addPurchase(mContext.getApplicationContext(), purchase));
			purchaseArrayList.add(0, purchase);
		} else {
			if (sharedPreferences.getBoolean("check_box_move_down", false)) {
				purchase.order_purchase = String.valueOf(getCount() + 1);
				purchase.id_purchase = String.valueOf(DataUtils.addPurchase(mContext.getApplicationContext(), purchase));
				purchaseArrayList.add(purchase);
			} else {
				// Otherwise the item goes just above the first crossed item. Example: first
				// crossed item at index 2 with order "7" gives the new item order "6" at index 2,
				// pushing the crossed one down; the crossed item's order must parse as an int.
				if (findPurchaseCross()) {
					purchase.order_purchase = String.valueOf(Integer.parseInt(getPurchaseCross().order_purchase) - 1);
					purchase.id_purchase = String.valueOf(DataUtils.addPurchase(mContext.getApplicationContext(), purchase));
					
					purchaseArrayList.add(getPurchaseCrossIndex(), purchase);
				} else {
					purchase.order_purchase = String.valueOf(getCount() + 1);
					purchase.id_purchase = String.valueOf(DataUtils.addPurchase(mContext.getApplicationContext(), purchase));
					purchaseArrayList.add(purchase);
				}
			}
		}
		
		// for id list adapter 
        mIdMap.clear();
        // An insert shifts every later position, so the whole map is rebuilt rather than one entry
        // added.
        for (int i = 0; i < purchaseArrayList.size(); i++)
        {
            mIdMap.put(purchaseArrayList.get(i), i);
        } 
		notifyDataSetChanged();
	}
	
	/**
	 * Returns a fresh Purchase when nothing is crossed; addPurchase only calls this after
	 * findPurchaseCross has found a crossed item.
	 */
	private Purchase getPurchaseCross() {
		for (int i = 0; i < getCount(); i++) {
			if ("1".equals(purchaseArrayList.get(i).cross_purchase)) {
				return purchaseArrayList.get(i);
			}
		}
		
		return new Purchase();
	}
	
	/**
	 * Returns 0 when nothing is crossed, which would mean the top of the list.
	 */
	private int getPurchaseCrossIndex() {
		for (int i = 0; i < getCount(); i++) {
			if ("1".equals(purchaseArrayList.get(i).cross_purchase)) {
				return i;
			}
		}
		
		return 0;
	}
	
	private boolean findPurchaseCross() {
		for (int i = 0; i < getCount(); i++) {
			if ("1".equals(purchaseArrayList.get(i).cross_purchase)) {
				return true;
			}
		}
		
		return false;
	}
	
	public int getCount() {
        return purchaseArrayList.size();
    }

	 /**
	  * Only the exact string "1" counts as marked; null or any other value counts as not marked.
	  */
	 public int getCountMarked() {
		int result = 0;
		 
		 for (int i = 0; i < purchaseArrayList.size(); i++) {
			 if ("1".equals(purchaseArrayList.get(i).marker_purchase)) {
				 result++;
			 }
		 }
		 
	     return result;
	 }
	 
	 public int getCountCrossed() {
		 int result = 0;
		 
		 for (int i = 0; i < purchaseArrayList.size(); i++) {
			 if ("1".equals(purchaseArrayList.get(i).cross_purchase)) {
				 result++;
			 }
		 }
		 
		 return result;
	 }
	 
	public Purchase getItem(int position) {
    	return purchaseArrayList.get(position);
	}

	/**
	 * Loads the items for id_list, numbers them into mIdMap, and caches the metrics and marker
	 * drawables that getView and ImageLoader read later.
	 */
	public PurchaseAdapter(Activity activity, Context context, String id_list) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.activity = activity;
        
        // At most two fraction digits: 3.14159 is shown as "3.14", with the locale's separator.
        formatter.setMaximumFractionDigits(2);
        
        metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        
        // Backgrounds for marked names, picked by line count: entry lines-1 for one to five lines.
        markers = mContext.getResources().obtainTypedArray(R.array.markers);
        
        purchaseArrayList = DataUtils.selectPurchaseFromList(mContext, id_list);
        
        for (int i = 0; i < purchaseArrayList.size(); i++)
        {
            mIdMap.put(purchaseArrayList.get(i), i);
        }
        
        sharedPreferences = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
    }

    /**
     * After each rebuild the stored index equals the position, so the id is the position;
     * out-of-range positions give INVALID_ID.
     */
    public long getItemId(int position)
    {
        if (position < 0 || position >= mIdMap.size()) {
            return INVALID_ID;
        }
        Purchase item = getItem(position);
        return mIdMap.get(item);
    }

    /**
     * Ids come from mIdMap, so they stay valid only while the map is rebuilt after every shift of
     * positions.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

	/**
	 * A recycled row keeps whatever the previous item set, so every property touched below is set
	 * in both branches of each check.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
 
        if (convertView == null) {
        	convertView = mInflater.inflate(R.layout.adapter_purchase, parent, false);
            holder = new ViewHolder();

            holder.name_purchase = (TextView) convertView.findViewById(R.id.name_purchase);
            holder.total_price_purchase = (TextView) convertView.findViewById(R.id.total_price_purchase);
            holder.comment_purchase = (TextView) convertView.findViewById(R.id.comment_purchase);
            holder.num_purchase = (TextView) convertView.findViewById(R.id.num_purchase);
            holder.price_purchase = (TextView) convertView.findViewById(R.id.price_purchase);
            holder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
            holder.linearLayoutList = (LinearLayout) convertView.findViewById(R.id.linearLayoutList);
            holder.linearLayoutSelect = (LinearLayout) convertView.findViewById(R.id.linearLayoutSelect);
                        
            convertView.setTag(holder);
        } else {
        	holder = (ViewHolder) convertView.getTag();
        }
        
        // position is captured so the click opens the photo of the row that was bound here.
        holder.imageView1.setOnClickListener(new View.OnClickListener() { 
			@Override 
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(purchaseArrayList.get(position).photo_path_purchase)), "image/*");
				activity.startActivity(intent);
			} 
        });
        
		 // Clearing the flags to 0 drops a strike-through left by a recycled crossed row;
		 // anti-aliasing is then added back.
		 if ("1".equals(purchaseArrayList.get(position).cross_purchase)) {
          	holder.name_purchase.setPaintFlags(holder.name_purchase.getPaintFlags() 
          			| Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
        	holder.name_purchase.setPaintFlags(0);
        	holder.name_purchase.setPaintFlags(holder.name_purchase.getPaintFlags() |
        			  Paint.ANTI_ALIAS_FLAG);
        }
		
		 // Numbers are shown while the preference is off: position 0 named "Milk" shows "1. Milk".
		 // Numbers follow position, so they change when items move.
		 if (!sharedPreferences.getBoolean("check_box_number_item", false)) {
			 holder.name_purchase.setText(String.valueOf(position+1) + ". " + purchaseArrayList.get(position).name_purchase);
		 } else {
			 holder.name_purchase.setText(purchaseArrayList.get(position).name_purchase);
		 }
		
        // A recycled row drops the marker task posted for its earlier item.
        holder.name_purchase.removeCallbacks(holder.marker);
        if ("1".equals(purchaseArrayList.get(position).marker_purchase)) {
        	
        	// line count is only known after layout, so pick the marker background later
        	holder.name_purchase.post(holder.marker = new Runnable() {
                @Override
                public void run() {
                	int lines = holder.name_purchase.getLineCount();
                	// One to five lines pick markers[lines - 1], e.g. 3 lines use entry 2; zero
                	// lines or six and more use repeat_marker.
                	if (lines > 0 & lines < 6) {
                		holder.name_purchase.setBackgroundResource(markers.getResourceId(lines - 1, -1));
                	} else {
                		holder.name_purchase.setBackgroundResource(R.drawable.repeat_marker);
                	}
        		  
        		  holder.name_purchase.setPadding(8, 8, 8, 0);
                }
            });
        } else {
            // Unmarked rows clear any marker background a recycled row carried.
            holder.name_purchase.setBackgroundResource(0);
            holder.name_purchase.setPadding(8, 8, 8, 0);
        }
        
        // "0" is the collapsed state. Clearing the tag makes any load still running for this image
        // see a tag mismatch and drop its bitmap.
        if ("0".equals(purchaseArrayList.get(position).display_type_purchase)) {
        	holder.imageView1.setTag(null);
        	holder.linearLayoutList.setVisibility(View.GONE);
        	holder.name_purchase.setSingleLine(true);
        } else {
        	holder.name_purchase.setSingleLine(false);
        	holder.linearLayoutList.setVisibility(View.VISIBLE);
        	
           // Arguments must be in the order (view, path); ImageLoader casts them by position. The
           // row's image takes only the answer of the load started by its latest bind.
           ImageLoader imageLoader = new ImageLoader();
           holder.imageView1.setTag(imageLoader);
           imageLoader.execute(holder.imageView1, purchaseArrayList.get(position).photo_path_purchase);
        }
        
        // The total shows only when it is neither "0" nor empty and parses above zero: "12.5" with
        // "USD" shows "12.5 USD". Any other value must parse as a double.
        if ("0".equals(purchaseArrayList.get(position).total_price_purchase)) {
        	holder.total_price_purchase.setVisibility(View.GONE);
        } else {
        	if ("".equals(purchaseArrayList.get(position).total_price_purchase)) {
        		holder.total_price_purchase.setVisibility(View.GONE);
        	} else {
        		holder.total_price_purchase.setVisibility(View.VISIBLE);
	        	if (Double.parseDouble(purchaseArrayList.get(position).total_price_purchase) > 0) {
	        		holder.total_price_purchase.setText(formatter.format(Double.parseDouble(purchaseArrayList.get(position).total_price_purchase))
	        				+ " " + purchaseArrayList.get(position).currency_purchase);
	        		holder.total_price_purchase.setPadding(8, 8, 8, 0);
	        	} else {
	        		holder.total_price_purchase.setVisibility(View.GONE);
	        	}
        	}
        }
       
        // Only an exactly empty comment hides the field.
        if ("".equals(purchaseArrayList.get(position).comment_purchase)) {
        	holder.comment_purchase.setVisibility(View.GONE);
        } else {
        	holder.comment_purchase.setVisibility(View.VISIBLE);
        	holder.comment_purchase.setText(purchaseArrayList.get(position).comment_purchase);
        }
        
        // Hidden for "" or "0"; "2" with unit "kg" shows the number label followed by ": 2 kg".
        if ("".equals(purchaseArrayList.get(position).num_purchase)) {
        	holder.num_purchase.setVisibility(View.GONE);
        } else {
        	if ("0".equals(purchaseArrayList.get(position).num_purchase)) {
        		holder.num_purchase.setVisibility(View.GONE);
        	} else {
        		holder.num_purchase.setVisibility(View.VISIBLE);
        		holder.num_purchase.setText(mContext.getResources().getString(R.string.number) + ": " + 
        								    purchaseArrayList.get(position).num_purchase + " " + purchaseArrayList.get(position).unit_purchase);
        	}
        }
        
        // Shown as the price label, the currency and the formatted amount, e.g. ", USD: 3.5" after
        // the label.
        if ("0".equals(purchaseArrayList.get(position).price_purchase)) {
        	holder.price_purchase.setVisibility(View.GONE);
        } else {
        	if ("".equals(purchaseArrayList.get(position).price_purchase)) {
        		holder.price_purchase.setVisibility(View.GONE);
        	} else {
        		holder.price_purchase.setVisibility(View.VISIBLE);
        		holder.price_purchase.setText(mContext.getResources().getString(R.string.price) + ", " + 
        								 purchaseArrayList.get(position).currency_purchase + ": " + 
        								 formatter.format(Double.parseDouble(purchaseArrayList.get(position).price_purchase)));
        	}
        }
        
        // Only the row whose position equals selected shows its selection panel.
        if (selected == position) {
        	holder.linearLayoutSelect.setVisibility(View.VISIBLE);
		} else {
			holder.linearLayoutSelect.setVisibility(View.GONE);
		}
        
		return convertView;
	}
	
	/**
	 * Any value other than "0" toggles to "0"; the new state is written to storage before the
	 * redraw.
	 */
	public void openPurchase(int position) {
		if ("0".equals(purchaseArrayList.get(position).display_type_purchase)) {
			purchaseArrayList.get(position).display_type_purchase = "1";
		} else {
			purchaseArrayList.get(position).display_type_purchase = "0";
		}
		
		DataUtils.updateDisplayTypePurchase(mContext, purchaseArrayList.get(position));
		
		notifyDataSetChanged();
	}
	
	/**
	 * The first item decides the direction for all: if it is collapsed, every item is expanded,
	 * otherwise every item collapses. Each item is written to storage separately.
	 */
	public void openAllPurchase() {
		if (getCount() > 0) {
			String display_type_purchase;
			if ("0".equals(purchaseArrayList.get(0).display_type_purchase)) {
				display_type_purchase = "1";
			} else {
				display_type_purchase = "0";
			}
			
			for (int i = 0; i < getCount(); i++) {
				purchaseArrayList.get(i).display_type_purchase = display_type_purchase;
				
				DataUtils.updateDisplayTypePurchase(mContext, purchaseArrayList.get(i));
			}
			
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Crossing moves the item to the end with order count+1 unless "check_box_move_down" is on;
	 * uncrossing moves it to the top with order "-1" unless "check_box_move_up" is on.
	 */
	public void crossPurchase(int position) {
		if ("0".equals(purchaseArrayList.get(position).cross_purchase)) {
			purchaseArrayList.get(position).cross_purchase = "1";
		} else {
			purchaseArrayList.get(position).cross_purchase = "0";
		}
		
		// Held before the move, because after remove and add the position no longer points at this
		// purchase, and this object is the one written to storage.
		final Purchase purchase = purchaseArrayList.get(position);
		
		if ("1".equals(purchase.cross_purchase)) {
			if (!sharedPreferences.getBoolean("check_box_move_down", false)) {
				purchase.order_purchase = String.valueOf(getCount() + 1);
				purchaseArrayList.remove(position);
				purchaseArrayList.add(purchase);
			}
		} else {
			if (!sharedPreferences.getBoolean("check_box_move_up", false)) {
				purchase.order_purchase = "-1";
				purchaseArrayList.remove(position);
				purchaseArrayList.add(0, purchase);
			}
		}
		
		// update cross
		DataUtils.updateCrossPurchase(mContext, purchase);
		
		notifyDataSetChanged();
	}
	
	/**
	 * Toggles between "0" and "1" like crossPurchase, but the item stays where it is.
	 */
	public void markerPurchase(int position) {
		if ("0".equals(purchaseArrayList.get(position).marker_purchase)) {
			purchaseArrayList.get(position).marker_purchase = "1";
		} else {
			purchaseArrayList.get(position).marker_purchase = "0";
		}
		
		DataUtils.updateMarkerPurchase(mContext, purchaseArrayList.get(position));
		
		notifyDataSetChanged();
	}
	
	/**
	 * Copies only the editable text fields into the existing object, keeping its id, order, flags
	 * and photo path.
	 */
	public void updatePurchase(Purchase selectPurchase, int position) {
		purchaseArrayList.get(position).name_purchase = selectPurchase.name_purchase;
		purchaseArrayList.get(position).comment_purchase = selectPurchase.comment_purchase;
		purchaseArrayList.get(position).num_purchase = selectPurchase.num_purchase;
		purchaseArrayList.get(position).unit_purchase = selectPurchase.unit_purchase;
		purchaseArrayList.get(position).price_purchase = selectPurchase.price_purchase;
		purchaseArrayList.get(position).total_price_purchase = selectPurchase.total_price_purchase;
		purchaseArrayList.get(position).currency_purchase = selectPurchase.currency_purchase;
		
		notifyDataSetChanged();
	}
	
	/**
	 * Writes the whole purchase through DataUtils.updatePurchase, not only the new path.
	 */
	public void updateImage(Purchase selectPurchase, int position) {
		purchaseArrayList.get(position).photo_path_purchase = selectPurchase.photo_path_purchase;
		
		DataUtils.updatePurchase(mContext, purchaseArrayList.get(position));
		
		notifyDataSetChanged();
	}
	
	/**
	 * The delete flag is set before the storage call so DataUtils receives the item already
	 * marked. A photo file is removed only when its path is longer than two characters, so an
	 * empty path is skipped.
	 */
	public void deletePurchase(int position) {
		purchaseArrayList.get(position).delete_purchase = "1";
		if (purchaseArrayList.get(position).photo_path_purchase.length() > 2) {
			deleteFile(purchaseArrayList.get(position).photo_path_purchase);
		}
		DataUtils.deletePurchase(mContext, purchaseArrayList.get(position));
		purchaseArrayList.remove(position);
		
		// for id list adapter 
        mIdMap.clear();
        // Every item after the deleted one moves up one position, so all indices are rebuilt.
        for (int i = 0; i < purchaseArrayList.size(); i++)
        {
            mIdMap.put(purchaseArrayList.get(i), i);
        } 
		notifyDataSetChanged();
	}
	
	/**
	 * Photo files are removed from the loaded items, then storage is cleared by list id. The loop
	 * after clear adds nothing, so mIdMap ends empty.
	 */
	public void deleteAllPurchaseInList(String id_list) {
		for (int i = 0; i < purchaseArrayList.size(); i++) {
			if (purchaseArrayList.get(i).photo_path_purchase.length() > 2) {
				deleteFile(purchaseArrayList.get(i).photo_path_purchase);
			}
		}	
		
		DataUtils.deletePurchase(mContext, id_list);
		purchaseArrayList.clear();
		
		// for id list adapter 
        mIdMap.clear();
        for (int i = 0; i < purchaseArrayList.size(); i++)
        {
            mIdMap.put(purchaseArrayList.get(i), i);
        } 
		notifyDataSetChanged();
	}
	
	/**
	 * Sums totals per currency. An empty total is skipped, as getView hides it; every other
	 * total_price_purchase must parse as a double. A total that is
	 * not positive never starts a new currency group, but it is still added to a group that
	 * already exists. Example: "10" USD, "5" EUR and "2.5" USD give "USD: 12.5; EUR: 5; ". The
	 * result is "" for an empty list or when no total is positive.
	 */
	public String  getTotalPrice() {
		String result = "";
		if (getCount() == 0) {
			return result;
		}
		
		ArrayList<Price> arrayListPrice = new ArrayList();
		for (int i = 0; i < purchaseArrayList.size(); i++) {
			if ("".equals(purchaseArrayList.get(i).total_price_purchase)) {
				continue;
			}
			boolean contain = false;
			// The first positive total starts the first currency group; totals of zero or less are
			// skipped here.
			if (arrayListPrice.size() == 0) {
				if (Double.parseDouble(purchaseArrayList.get(i).total_price_purchase) > 0) {
					Price price = new Price();
		    		price.currency = purchaseArrayList.get(i).currency_purchase;
		    		price.price = purchaseArrayList.get(i).total_price_purchase;
					arrayListPrice.add(price);
				}
			} else {
				// The loop does not stop at a match, but groups are unique per currency, since a
				// new one is added only when none matched.
				for (int j = 0; j < arrayListPrice.size(); j++) {
					if (purchaseArrayList.get(i).currency_purchase.equals(arrayListPrice.get(j).currency)) {
						// Once summed, the amount is stored through String.valueOf(double): "5"
						// plus "5" becomes "10.0", while a group with one item keeps its original
						// string.
						arrayListPrice.get(j).price = String.valueOf(Double.parseDouble(purchaseArrayList.get(i).total_price_purchase)
								+ Double.parseDouble(arrayListPrice.get(j).price));
						contain = true;
					}
				}
				if (!contain) {
					if (Double.parseDouble(purchaseArrayList.get(i).total_price_purchase) > 0) {
						Price price = new Price();
						price.currency = purchaseArrayList.get(i).currency_purchase;
						price.price = purchaseArrayList.get(i).total_price_purchase;
						arrayListPrice.add(price);
					}
				}
			}
		}
		
		// Each group adds "CUR: amount; " in first-seen currency order, leaving a trailing "; ".
		for (int i = 0; i < arrayListPrice.size(); i++) {
			result += arrayListPrice.get(i).currency + ": "
					+ arrayListPrice.get(i).price + "; ";
		}
		
		return result;
	}
	
	/**
	 * A header line, then counts of all, marked and crossed items; the price section is added only
	 * when getTotalPrice returns text.
	 */
	public String getInfo() {
		String result = mContext.getResources().getString(R.string.entries) + "\n";
		
		result += mContext.getResources().getString(R.string.total) + ": " + String.valueOf(getCount()) + "\n";
		result += mContext.getResources().getString(R.string.allocated) + ": " + String.valueOf(getCountMarked()) + "\n";
		result += mContext.getResources().getString(R.string.crossed) + ": " + String.valueOf(getCountCrossed()) + "\n";
	
		String total_price = getTotalPrice();
		if (!"".equals(total_price)) {
			result += mContext.getResources().getString(R.string.price) + "\n";
			result += total_price;
		}
		return result;
	}
	
	/**
	 * Decodes and scales the photo off the UI thread; onPostExecute then sets it on the UI thread.
	 */
	public class ImageLoader extends AsyncTask<Object, String, Bitmap> {
    	 
    	private Bitmap bitmap = null;
    	
    	private View view;
    	
    	/**
    	 * The square side is widthPixels / 4 in integer division, times scaledDensity: width 1080
    	 * at 3.0 gives 270 * 3 = 810 px, whatever the photo's aspect ratio.
    	 */
    	protected Bitmap doInBackground(Object... args) {
    		
    		view = (View) args[0];
    		
    		String path = (String) args[1];
    		
    		Bitmap bitmap = BitmapFactory.decodeFile(path);
    		
    		if (bitmap != null) {
	    		Bitmap resize = Bitmap.createScaledBitmap(
	    				bitmap, (int) (metrics.widthPixels / 4 * metrics.scaledDensity), 
	    				(int) (metrics.widthPixels / 4 * metrics.scaledDensity), true);
	    		
	    		Log.e("metrics.widthPixels", "" + metrics.widthPixels);
    		
	    		bitmap = resize;
	       	}
    		return bitmap;
    	}
    	
    	@Override
    	protected void onPostExecute(Bitmap result) {
    		// A newer bind has since replaced the tag with its own loader or with null, so this
    		// result is dropped.
    		if (view.getTag() != this) {
    			return;
    		}
    		// view is the row's image view itself, so this lookup finds that same view by its id.
    		final ImageView imageView = (ImageView)view.findViewById(R.id.imageView1);
    		
    		if ((result != null) & (view != null)) {
    			imageView.setImageDrawable(new BitmapDrawable(result));
    		} else {
    			if (view != null) {
    				imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.list_ico));
    			}
    		}
    	}
    }
	
	/**
	 * Decodes at full size on the caller's thread; when decoding fails the view is given a null
	 * bitmap, which clears it.
	 */
	public void displayImage(String path, final ImageView imageView) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		 				
   		if (bitmap != null) {
   			DisplayMetrics metrics = new DisplayMetrics();
   			bitmap.setDensity(metrics.densityDpi); 
   			imageView.setImageBitmap(bitmap); 
   		} else {
   			imageView.setImageBitmap(bitmap);
   		}
	}
	
	// delete file
	private void deleteFile(String f) {
		try {
			File photo = new File (f);		
			photo.delete();
		} catch (Exception ex) {
			Log.e("tag", ex.getMessage());
		}
	}
	
    /**
     * Obtained once in the constructor and read on every marker bind.
     */
    private TypedArray markers;
	
	private LayoutInflater mInflater;
    
    /**
     * Filled from the Activity's display in the constructor and read by ImageLoader for the
     * thumbnail size.
     */
    DisplayMetrics metrics;
    
	private Context mContext;
	
	Activity activity;
	
	SharedPreferences sharedPreferences;
	
	/**
	 * The shared list that every read, bind and mutation works on, in display order.
	 */
	ArrayList<Purchase> purchaseArrayList;
	
	NumberFormat formatter = NumberFormat.getNumberInstance();
	
	/**
	 * Keyed by the Purchase objects themselves; values are their current positions.
	 */
	HashMap<Purchase, Integer> mIdMap = new HashMap<Purchase, Integer>();
	/**
	 * The id getItemId returns for a position outside the list.
	 */
	final int INVALID_ID = -1;
	
	/**
	 * Cached child views of one row, kept in the row's tag. marker holds the last Runnable posted
	 * for the name, so a rebind can cancel it.
	 */
	class ViewHolder {
		TextView name_purchase;
		TextView total_price_purchase;
		TextView comment_purchase;
		TextView num_purchase;
		TextView price_purchase;
		ImageView imageView1;
		LinearLayout linearLayoutList;
		LinearLayout linearLayoutSelect;
		Runnable marker;
	}
}
