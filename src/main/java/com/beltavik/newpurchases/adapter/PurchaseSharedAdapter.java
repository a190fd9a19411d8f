/*
 * Backs a list screen of purchases for one shared list and lets the user add, edit, cross out,
 * expand, select and delete them. The constructor loads the rows through DataUtils by list id, and
 * each change first updates the in-memory list, then writes the row through a matching DataUtils
 * call, and then redraws. Several behaviours follow boolean flags in the "MY_PREFS" preferences:
 * numbering, where new rows go, and whether crossed rows move. An index map from each Purchase to
 * its position backs getItemId, and ImageLoader fills expanded rows' images off the UI thread.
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
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class PurchaseSharedAdapter extends BaseAdapter {
	private Context mContext;
	Activity activity;
	private LayoutInflater mInflater;
	ArrayList<Purchase> purchaseArrayList;
	private TypedArray markers;
	private int selected = -1;
	NumberFormat formatter;
    DisplayMetrics metrics;
    SharedPreferences sharedPreferences;
	/**
	 * Maps each Purchase to its index in purchaseArrayList. The constructor, setItem, addPurchase
	 * and the delete branch of updatePurchase rebuild it, so after those calls an item's id equals
	 * its position.
	 */
	HashMap<Purchase, Integer> mIdMap = new HashMap<Purchase, Integer>();
	final int INVALID_ID = -1;
	
	/**
	 * The display metrics read here later set the square size of each loaded image. markers holds
	 * the backgrounds for marked rows by line count.
	 */
	public PurchaseSharedAdapter(Activity activity, Context context, String id_list) {
		formatter = NumberFormat.getNumberInstance();  
		mInflater = LayoutInflater.from(context);
		mContext = context;
		this.activity = activity;
		formatter.setMaximumFractionDigits(2);
		metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		markers = mContext.getResources().obtainTypedArray(R.array.markers);
		// id_list chooses which stored purchases fill the adapter.
		purchaseArrayList = DataUtils.selectPurchaseFromListShared(mContext, id_list);
		for (int i = 0; i < purchaseArrayList.size(); i++) {
	        mIdMap.put(purchaseArrayList.get(i), i);
	    }
		sharedPreferences = mContext.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
	}
	
	public ArrayList getPurchases() {
		return purchaseArrayList;
	}
	
	/**
	 * Swaps in a whole new list and rebuilds the index map. It does not redraw by itself.
	 */
	public void setItem(ArrayList<Purchase> purchaseArrayList) {
		this.purchaseArrayList = purchaseArrayList;
		mIdMap.clear();
		for (int i = 0; i < purchaseArrayList.size(); i++) {
	        mIdMap.put(purchaseArrayList.get(i), i);
	    }
	}
	
	/**
	 * -1 means no row is selected. Only the row at this position shows linearLayoutSelect.
	 */
	public void setSelected(int position) {
		selected = position;
		notifyDataSetChanged();
	}
	
	public int getSelected() {
		return selected;
	}
	
	//добавляем новый продукт в список
	public void addPurchase(Purchase purchase) {
    	// The order value fixes where the new row sits. "-1" puts it at the top, count+1 at the
    	// bottom, and first crossed order minus 1 just before the crossed block. For example, if
    	// the first crossed row has order "7", the new row gets "6" and is inserted at that row's
    	// index.
    	if (!sharedPreferences.getBoolean("check_box_add_entries", false)) {
    		purchase.order_purchase = "-1";
    		purchase.id_purchase = String.valueOf(DataUtils.addPurchaseShared(mContext.getApplicationContext(), purchase));
    		// A purchase already flagged deleted is still stored and gets an id, but it is not
    		// added to the visible list.
    		if ("1".equals(purchase.delete_purchase)) {
    			
    		} else {
    			purchaseArrayList.add(0, purchase);
    		}
    	} else {
    		if (sharedPreferences.getBoolean("check_box_move_down", false)) {
    			purchase.order_purchase = String.valueOf(getCount()+1);
    			purchase.id_purchase = String.valueOf(DataUtils.addPurchaseShared(mContext.getApplicationContext(), purchase));
        		if ("1".equals(purchase.delete_purchase)) {
        			
        		} else {
        			purchaseArrayList.add(purchase);
        		}
        	} else {
        		// With neither "add entries" preference branch nor "move down" choosing otherwise,
        		// new items go above the first crossed row, or at the end when nothing is crossed.
        		if (findPurchaseCrossShared()) {
        			purchase.order_purchase = String.valueOf(Integer.parseInt(getPurchaseCrossShared().order_purchase) - 1);
        			purchase.id_purchase = String.valueOf(DataUtils.addPurchaseShared(mContext.getApplicationContext(), purchase));
            		if ("1".equals(purchase.delete_purchase)) {
            			
            		} else {
            			purchaseArrayList.add(getPurchaseCrossIndexShared(), purchase);
            		}
        		} else {
        			purchase.order_purchase = String.valueOf(getCount()+1);
        			purchase.id_purchase = String.valueOf(DataUtils.addPurchaseShared(mContext.getApplicationContext(), purchase));
            		if ("1".equals(purchase.delete_purchase)) {
            			
            		} else {
            			purchaseArrayList.add(purchase);
            		}
        		}
        	}
    	}
		
		// Inserting shifts the positions after the new row, so the whole index map is rebuilt
		// before the redraw.
		mIdMap.clear();
		for (int i = 0; i < purchaseArrayList.size(); i++) {
	        mIdMap.put(purchaseArrayList.get(i), i);
	    }
		notifyDataSetChanged();
	}
	
	//Returns the first crossed out purchase
	private Purchase getPurchaseCrossShared() {		
		for (int i = 0; i < getCount(); i++) {
			if ("1".equals(purchaseArrayList.get(i).cross_purchase)) {
				return purchaseArrayList.get(i);
			}
		}
		// An empty Purchase when nothing is crossed. addPurchase only calls this after
		// findPurchaseCrossShared has returned true.
		return new Purchase();
	}
	
	//Returns the position of the first purchase with crossing
	private int getPurchaseCrossIndexShared() {		
		for (int i = 0; i < getCount(); i++) {
			if ("1".equals(purchaseArrayList.get(i).cross_purchase)) {
				return i;
			}
		}
		// Falls back to the top index when no row is crossed.
		return 0; 
	}
	
	//Is there a purchase with crossing
	private boolean findPurchaseCrossShared() {		
		for (int i = 0; i < getCount(); i++) {
			if ("1".equals(purchaseArrayList.get(i).cross_purchase)) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public int getCount() {
		return purchaseArrayList.size();
	}

	@Override
	public Purchase getItem(int position) {
		return purchaseArrayList.get(position);
	}
	
	@Override
	public boolean hasStableIds() {
		// Ids come from mIdMap, which stays in step with positions after every rebuild.
		return true;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_purchase, parent,
					false);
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
		
		// The listener is set again on every bind, so a recycled row opens the photo of the item
		// it now shows.
		holder.imageView1.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	            Intent intent = new Intent();
	            intent.setAction(android.content.Intent.ACTION_VIEW);
	            intent.setDataAndType(Uri.fromFile(new File(purchaseArrayList.get(position).photo_path_purchase)), "image/*");
	            activity.startActivity(intent);
	        }
	    });		
		
		if ("1".equals(purchaseArrayList.get(position).cross_purchase)) {
			// Crossed rows add strike-through to whatever flags are already on the view.
			holder.name_purchase.setPaintFlags(holder.name_purchase.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG  | Paint.ANTI_ALIAS_FLAG);
		} else {
			// Clearing to 0 first removes any strike-through left over from a crossed item that
			// used this recycled row. Anti-alias is then put back on its own.
			holder.name_purchase.setPaintFlags(0);
			holder.name_purchase.setPaintFlags(holder.name_purchase.getPaintFlags()|Paint.ANTI_ALIAS_FLAG);
		}
		
		// When the preference is false, rows are numbered from 1, so position 2 shows as "3.
		// name".
		if (!sharedPreferences.getBoolean("check_box_number_item", false)) {
			holder.name_purchase.setText(String.valueOf(position+1) + ". " + purchaseArrayList.get(position).name_purchase);
		} else 
			holder.name_purchase.setText(purchaseArrayList.get(position).name_purchase);
		
		// A recycled row drops the marker task posted for its earlier item.
		holder.name_purchase.removeCallbacks(holder.marker);
		if ("1".equals(purchaseArrayList.get(position).marker_purchase)) {						
			// The marker background depends on the line count, known only after layout
			holder.name_purchase.post(holder.marker = new Runnable() {
			    public void run() {
			    	int lines = holder.name_purchase.getLineCount();
			    	// The marker background is picked by line count: 1 to 5 lines use
			    	// markers[lineCount - 1], so 3 lines uses markers[2]. Zero lines or 6 or more
			    	// fall back to repeat_marker.
			    	if (lines > 0 & lines < 6) 
			    		holder.name_purchase.setBackgroundResource(markers.getResourceId(lines - 1, -1));
			    	else 
			    		holder.name_purchase.setBackgroundResource(R.drawable.repeat_marker);
			    	// The padding is set again after the background, so every marker drawable ends
			    	// up with the same insets.
			    	holder.name_purchase.setPadding(8, 8, 8, 0);
			    }
			});
		} else {
			// Resource 0 removes any marker background left over from a recycled marked row.
			holder.name_purchase.setBackgroundResource(0);
			holder.name_purchase.setPadding(8, 8, 8, 0);
		}
		
		// "0" is the collapsed state: single-line name and no details block. Clearing the image
		// tag makes any still-running ImageLoader for this row drop its result.
		if ("0".equals(purchaseArrayList.get(position).display_type_purchase)) {
			holder.imageView1.setTag(null);
			holder.linearLayoutList.setVisibility(View.GONE);
			holder.name_purchase.setSingleLine(true);
		} else {			
			holder.name_purchase.setSingleLine(false);
			holder.linearLayoutList.setVisibility(View.VISIBLE);
			ImageLoader imgLoader = new ImageLoader();
			// The row's image takes only the answer of the load started by its latest bind.
			holder.imageView1.setTag(imgLoader);
			imgLoader.execute(holder.imageView1, purchaseArrayList.get(position).photo_path_purchase);
		}
		
		// A total of "0", "" or any non-positive number is hidden. A positive one is shown with at
		// most two fraction digits in the default locale's style, so "3.14159" with currency "EUR"
		// shows as "3.14 EUR".
		if ("0".equals(purchaseArrayList.get(position).total_price_purchase)) {
			holder.total_price_purchase.setVisibility(View.GONE);
		} else if ("".equals(purchaseArrayList.get(position).total_price_purchase)) {
			holder.total_price_purchase.setVisibility(View.GONE);
		} else {
			holder.total_price_purchase.setVisibility(View.VISIBLE);
			if (Double.parseDouble(purchaseArrayList.get(position).total_price_purchase) > 0) {
				holder.total_price_purchase.setText(formatter.format(Double.parseDouble(purchaseArrayList.get(position).total_price_purchase)) + " " + purchaseArrayList.get(position).currency_purchase);
				holder.total_price_purchase.setPadding(8, 8, 8, 0);
			} else 
				holder.total_price_purchase.setVisibility(View.GONE);
		}
		
		//Комментарий
		if ("".equals(purchaseArrayList.get(position).comment_purchase)) {
			holder.comment_purchase.setVisibility(View.GONE);
		} else {
			holder.comment_purchase.setVisibility(View.VISIBLE);
			holder.comment_purchase.setText(purchaseArrayList.get(position).comment_purchase);
		}
		
		//Number
		if ("".equals(purchaseArrayList.get(position).num_purchase)) {
			holder.num_purchase.setVisibility(View.GONE);
		} else if ("0".equals(purchaseArrayList.get(position).num_purchase)) {
			holder.num_purchase.setVisibility(View.GONE);
		} else {
			holder.num_purchase.setVisibility(View.VISIBLE);
			holder.num_purchase.setText(mContext.getResources().getString(R.string.number) + ": " + purchaseArrayList.get(position).num_purchase + " " + purchaseArrayList.get(position).unit_purchase);
		}
		
		//Price
		if ("0".equals(purchaseArrayList.get(position).price_purchase)) {
			holder.price_purchase.setVisibility(View.GONE);
		} else if ("".equals(purchaseArrayList.get(position).price_purchase)) {
			holder.price_purchase.setVisibility(View.GONE);
		} else {
			holder.price_purchase.setVisibility(View.VISIBLE);
			if (Double.parseDouble(purchaseArrayList.get(position).price_purchase) > 0) {
				holder.price_purchase.setText(mContext.getResources().getString(R.string.price) + ", " + purchaseArrayList.get(position).currency_purchase +": " +
						formatter.format(Double.parseDouble(purchaseArrayList.get(position).price_purchase)));
			} else 
				holder.price_purchase.setVisibility(View.GONE);
		}
		
		if (selected == position) {
			holder.linearLayoutSelect.setVisibility(View.VISIBLE);			
		} else {
			holder.linearLayoutSelect.setVisibility(View.GONE);	
		}		
		return convertView;
	}
	

	/**
	 * Holds the row's views so findViewById runs only when a row is first inflated. marker keeps
	 * the last posted marker task so a later bind can cancel it.
	 */
	class ViewHolder {
	  TextView name_purchase, total_price_purchase, comment_purchase, num_purchase, price_purchase;
	  ImageView imageView1;
	  LinearLayout linearLayoutList, linearLayoutSelect;
	  Runnable marker;
	}
	
	/**
	 * Toggles one row between collapsed "0" and expanded, saves the new state and redraws. A value
	 * other than "0" becomes "0".
	 */
	public void openPurchase(int position) {
		if ("0".equals(purchaseArrayList.get(position).display_type_purchase)) {
			purchaseArrayList.get(position).display_type_purchase = "1";
		} else 
			purchaseArrayList.get(position).display_type_purchase = "0";
		
		DataUtils.updateDisplayTypePurchaseShared(mContext, purchaseArrayList.get(position));
		notifyDataSetChanged();
	}
	
	/**
	 * Only the first row whose id matches is updated, and its currency, order and display type are
	 * kept. A row now flagged deleted is removed and the index map is rebuilt.
	 */
	public void updatePurchase(Purchase selectPurchase) {
		for (int i = 0; i < getCount(); i++) {
			if (selectPurchase.id_purchase.equals(purchaseArrayList.get(i).id_purchase)) {
				purchaseArrayList.get(i).name_purchase = selectPurchase.name_purchase;
				purchaseArrayList.get(i).comment_purchase = selectPurchase.comment_purchase;
				purchaseArrayList.get(i).num_purchase = selectPurchase.num_purchase;
				purchaseArrayList.get(i).unit_purchase = selectPurchase.unit_purchase;
				purchaseArrayList.get(i).price_purchase = selectPurchase.price_purchase;
				purchaseArrayList.get(i).total_price_purchase = selectPurchase.total_price_purchase;
				purchaseArrayList.get(i).marker_purchase = selectPurchase.marker_purchase;
				purchaseArrayList.get(i).cross_purchase = selectPurchase.cross_purchase;
				purchaseArrayList.get(i).delete_purchase = selectPurchase.delete_purchase;
				purchaseArrayList.get(i).photo_path_purchase = selectPurchase.photo_path_purchase;
				DataUtils.updatePurchaseShared(mContext, selectPurchase);
				if ("1".equals(purchaseArrayList.get(i).delete_purchase)) {
					purchaseArrayList.remove(i);
					mIdMap.clear();
					for (int j = 0; j < purchaseArrayList.size(); j++) {
				        mIdMap.put(purchaseArrayList.get(j), j);
				    }
				}
				break;
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Nothing happens unless the row at position has the same id as selectPurchase. Crossing moves
	 * the row to the end with order count+1 unless "move down" is set. Uncrossing moves it to the
	 * top with order "-1" unless "move up" is set.
	 */
	public void crossPurchaseShared(Purchase selectPurchase, int position) {
		if (selectPurchase.id_purchase.equals(purchaseArrayList.get(position).id_purchase)) {
			if ("0".equals(purchaseArrayList.get(position).cross_purchase)) {
				purchaseArrayList.get(position).cross_purchase = "1";
			} else 
				purchaseArrayList.get(position).cross_purchase = "0";
			Purchase purchase = purchaseArrayList.get(position);
			if ("1".equals(purchase.cross_purchase)) {
				if (!sharedPreferences.getBoolean("check_box_move_down", false)) {
					purchase.order_purchase = String.valueOf(getCount()+1);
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
    		// The new cross flag is stored even when no move took place. In that case
    		// order_purchase is unchanged.
    		DataUtils.updateCrossPurchaseShared(mContext, purchase);
    		notifyDataSetChanged();
		}
	}
	
	/**
	 * Each row is flagged deleted before it is passed to DataUtils.deletePurchaseShared, and then
	 * the in-memory list is emptied.
	 */
	public void deleteAllPurchaseSharedInList() {	
		for (int i = 0; i < purchaseArrayList.size(); i++) {
			purchaseArrayList.get(i).delete_purchase = "1";
			DataUtils.deletePurchaseShared(mContext, purchaseArrayList.get(i));
		}
		purchaseArrayList.clear();
		mIdMap.clear();
		for (int i = 0; i < purchaseArrayList.size(); i++) {
	        mIdMap.put(purchaseArrayList.get(i), i);
	    }
		notifyDataSetChanged();
	}
	
	//Total price (for the information window)
	public String getTotalPrice() {
		if (getCount() == 0) {
			return "";
		} else {
			ArrayList<Price> arrayListPrice = new ArrayList<Price>();
			for (int i = 0; i < purchaseArrayList.size(); i++) {
				// An empty total is hidden in getView and counts for nothing here.
				if ("".equals(purchaseArrayList.get(i).total_price_purchase)) {
					continue;
				}
				boolean add = false;
				if (arrayListPrice.size() == 0) {
					// A currency enters the result only through a positive total. A matching
					// currency, though, is summed whatever its sign.
					if (Double.parseDouble(purchaseArrayList.get(i).total_price_purchase) > 0) {
						Price price = new Price();
						price.currency = purchaseArrayList.get(i).currency_purchase;
						price.price = purchaseArrayList.get(i).total_price_purchase;
						arrayListPrice.add(price);
					}
				} else {
					for (int j = 0; j < arrayListPrice.size(); j++) {
						if (purchaseArrayList.get(i).currency_purchase.equals(arrayListPrice.get(j).currency)) {
							arrayListPrice.get(j).price = String.valueOf(Double.parseDouble(purchaseArrayList.get(i).total_price_purchase) + Double.parseDouble(arrayListPrice.get(j).price));
							add = true;
						} 
					} 
					if ((!add) && (Double.parseDouble(purchaseArrayList.get(i).total_price_purchase) > 0)) {
							Price price = new Price();
							price.currency = purchaseArrayList.get(i).currency_purchase;
							price.price = purchaseArrayList.get(i).total_price_purchase;
							arrayListPrice.add(price);
					}
				}
			}
			String str = "";
			for (int j = 0; j < arrayListPrice.size(); j++) {
				str = str + arrayListPrice.get(j).currency + ": " + arrayListPrice.get(j).price + "; ";
			}
			return str;
		}
	}
	
	//Data about the list (for the information window)
	public String getInfo() {				
		String info = mContext.getResources().getString(R.string.entries) + "\n";
		info = info + mContext.getResources().getString(R.string.total) + ": " + String.valueOf(getCount()) + "\n";
		info = info + mContext.getResources().getString(R.string.allocated) + ": " + String.valueOf(getCountMarked()) + "\n";
		info = info + mContext.getResources().getString(R.string.crossed) + ": " + String.valueOf(getCountCrossed()) + "\n";
		String price = getTotalPrice();
		if (!"".equals(price)) {
			info = info + mContext.getResources().getString(R.string.price) + "\n";
			info = info + price;
		}		
		return info;
	}
	
	//Number of items marked
	public int getCountMarked() { 
		int count = 0;
		for (int i = 0; i < purchaseArrayList.size(); i++) {
			if ("1".equals(purchaseArrayList.get(i).marker_purchase)) {
				count = count + 1;				
			}
		}
		return count;
	}
	
	//Number of crossed out items
	public int getCountCrossed() {
		int count = 0;
		for (int i = 0; i < purchaseArrayList.size(); i++) {
			if ("1".equals(purchaseArrayList.get(i).cross_purchase)) {
				count = count + 1;				
			}
		}
		return count;
	}
	
	//For unique ID position
	@Override
	public long getItemId(int position) {
		// Out-of-range positions, including any position on an empty list, return -1 instead of
		// throwing.
		if (position < 0 || position >= mIdMap.size()) {
	        return INVALID_ID;
	    }
		Purchase item = getItem(position);
		return mIdMap.get(item);
	}
	
	/**
	 * Loads one image from a URL string into a row. Params are the ImageView and the path; the
	 * result is scaled to a square, or null on any failure.
	 */
	public class ImageLoader extends AsyncTask<Object, String, Bitmap> {
	    private View view;
	    private Bitmap bitmap = null;
	    @Override
	    protected Bitmap doInBackground(Object... parameters) {
	        view = (View)parameters[0];
	        String url = (String)parameters[1];
	        try {
	            URL aURL = new URL(url);
	            HttpURLConnection con = (HttpURLConnection) aURL.openConnection();
	            InputStream is = con.getInputStream();
	            bitmap = BitmapFactory.decodeStream(is);
	            if (null != bitmap) {
	            	// The side is widthPixels/4 in integer division, times scaledDensity. For
	            	// example, 1080 and 3.0 give 270 × 3 = 810 px.
	            	bitmap = Bitmap.createScaledBitmap(bitmap, (int)(metrics.widthPixels/4*metrics.scaledDensity), (int)(metrics.widthPixels/4*metrics.scaledDensity), true);
	            }
	        } catch (Exception e) {
	        }
 
	        return bitmap;
	    }
	 
	    @Override
	    protected void onPostExecute(Bitmap bitmap) {
	    	// The tag is this loader only if the row has not been rebound since this load started.
	    	// Otherwise a stale image would land on another item.
	    	if (this.view.getTag() != this) {
	    		return;
	    	}
	    	// The view passed in is the ImageView itself, and findViewById on a view matches its
	    	// own id.
	    	ImageView imageView = (ImageView) this.view.findViewById(R.id.imageView1);
	        if ((null != bitmap) & (null != this.view)) {
	        	imageView.setImageDrawable(new BitmapDrawable(bitmap));
	        } else if (null != this.view) {
	        	imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.list_ico));
	        }
	    }
	 
	}
	
	/**
	 * The first row's state decides for all rows: if it is collapsed, every row expands; otherwise
	 * every row collapses. Each row is saved separately, and an empty list is left alone.
	 */
	public void openAllPurchase() {
		if (getCount() > 0) {
			String display_type_purchase;
			if ("0".equals(purchaseArrayList.get(0).display_type_purchase)) { 
				display_type_purchase = "1";
			} else 
				display_type_purchase = "0";
			for (int i = 0; i < getCount(); i++) {
				purchaseArrayList.get(i).display_type_purchase = display_type_purchase;
				DataUtils.updateDisplayTypePurchaseShared(mContext, purchaseArrayList.get(i));
			}
			notifyDataSetChanged();
		}		
	}
}
