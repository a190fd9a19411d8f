/*
 * Shows purchases loaded by DataUtils.selectPurchaseCopy as a list of named rows with checkboxes,
 * lets the user toggle rows and filter by name, and returns the checked purchases. The constructor
 * loads the displayed list and a second list holding the same items. filter rebuilds the displayed
 * list from that second list, and getView draws each row from the displayed list. Checked state is
 * stored in each Purchase's selected field, so every toggle calls notifyDataSetChanged to redraw
 * the rows.
 */
package com.beltavik.newpurchases.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltavik.newpurchases.R;
import com.beltavik.newpurchases.data.DataUtils;
import com.beltavik.newpurchases.table.Purchase;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class PurchaseCopyAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * -1 means no row is selected; setSelected stores the index and redraws the list.
     */
    private int selected = -1;
    private Context mContext;
    Activity activity;
    /**
     * purchaseArrayList is what the list shows and is cleared by filter; tempPurchaseArrayList is
     * filled only in the constructor and is the source every filter pass rebuilds from.
     */
    ArrayList<Purchase> purchaseArrayList, tempPurchaseArrayList = new ArrayList<>();
    NumberFormat formatter = NumberFormat.getNumberInstance();
    DisplayMetrics metrics;
    SharedPreferences sharedPreferences;

    public PurchaseCopyAdapter(Activity activity, Context c) {
        mInflater = LayoutInflater.from(c);
        mContext = c;
        this.activity = activity;
        formatter.setMaximumFractionDigits(2);
        metrics = new DisplayMetrics();

        purchaseArrayList = DataUtils.selectPurchaseCopy(mContext);
        // A separate list is needed because filter clears purchaseArrayList; both lists hold the
        // same Purchase objects, so a checked flag survives filtering.
        tempPurchaseArrayList.addAll(purchaseArrayList);
        sharedPreferences = mContext.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
    }
    public ArrayList getPurchases() {
        return purchaseArrayList;
    }

    public void setItem(ArrayList<Purchase> purchases) {
        purchaseArrayList = purchases;
    }

    @Override
    public long getItemId(int id) {
        return 0;
    }

    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }
    public int getSelected() {
        return selected;
    }
    /**
     * Flips the selected flag of the purchase at displayed position p and redraws so the row's
     * checkbox follows the new value.
     */
    public void setSelectedCheckBox(int p){
        if(purchaseArrayList.get(p).selected)
            purchaseArrayList.get(p).selected = false;
        else
            purchaseArrayList.get(p).selected = true;
        Log.e("getCount()", getCount()+"");
        Log.e("selected", purchaseArrayList.get(p).selected+"");
        notifyDataSetChanged();
    }

    /**
     * Scans only the rows currently shown, so a checked purchase hidden by the filter is not
     * returned.
     */
    public ArrayList<Purchase> getSelectedPurchases(){
        ArrayList<Purchase> selected = new ArrayList<>();
        for(int i= 0; i< getCount(); i++){
            if(purchaseArrayList.get(i).selected)
                selected.add(purchaseArrayList.get(i));
        }
        return selected;
    }

    @Override
    public int getCount() {
        return purchaseArrayList.size();
    }

    @Override
    public Purchase getItem(int i) {
        return purchaseArrayList.get(i);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row exists, so a new row is inflated and its child
        // views are cached in a ViewHolder tag.
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.adapter_purchase_copy, parent, false);
            holder = new ViewHolder();

            holder.name_purchase = (TextView) convertView.findViewById(R.id.name_purchase);

            holder.checkBoxSelect = (CheckBox) convertView.findViewById(R.id.checkBoxSelect);
            holder.relativeLayout1 = (RelativeLayout) convertView.findViewById(R.id.relativeLayout1);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The click handlers are set on every bind because a recycled row may now show a different
        // position; tapping the row or the checkbox toggles the same purchase.
        holder.relativeLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedCheckBox(position);
            }
        });
        holder.checkBoxSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedCheckBox(position);
            }
        });

        holder.name_purchase.setText(purchaseArrayList.get(position).name_purchase);

        // The checkbox is always set from the model because a recycled row still carries the
        // checked state of the purchase it showed before.
        if(purchaseArrayList.get(position).selected)
            holder.checkBoxSelect.setChecked(true);
        else
            holder.checkBoxSelect.setChecked(false);


        if(selected == position){
        }else {
        }

        return convertView;
    }

    /**
     * Case-insensitive substring match in the default locale, e.g. "mil" keeps "Milk"; an empty
     * string restores every purchase.
     */
    public void filter(String charText){
        charText = charText.toLowerCase(Locale.getDefault());
        purchaseArrayList.clear();
        if (charText.length() == 0) {
            purchaseArrayList.addAll(tempPurchaseArrayList);
        } else {
            for (Purchase name : tempPurchaseArrayList) {
                if (name.name_purchase.toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    purchaseArrayList.add(name);
                }
            }
        }
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView name_purchase;
        CheckBox checkBoxSelect;
        RelativeLayout relativeLayout1;
    }


}
