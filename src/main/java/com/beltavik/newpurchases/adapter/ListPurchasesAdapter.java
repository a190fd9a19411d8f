/*
 * Feeds a ListView with the user's purchase lists loaded through DataUtils. Each row shows the
 * list's name, creation date, optional comment, item count and total price, plus a wish-list mark
 * and a selection strip. listPurchasesArrayList and the item-to-position map mIdMap are kept in
 * step: every method here that adds, removes or replaces rows rebuilds the map from scratch, and
 * getItemId reads it. wishList and deleteList write through DataUtils before redrawing. All
 * position arguments index the current list and must lie in 0..getCount()-1.
 */
package com.beltavik.newpurchases.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.beltavik.newpurchases.table.ListPurchases;
import com.beltavik.newpurchases.table.Purchase;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

public class ListPurchasesAdapter  extends BaseAdapter {
    private LayoutInflater mInflater;

    private Context mContext;
    /**
     * Backing rows in display order; getListPurchases hands out this same list, so changes made
     * through that reference skip the mIdMap rebuild done by the mutators here.
     */
    ArrayList<ListPurchases> listPurchasesArrayList;

    TimeZone firstTime = TimeZone.getTimeZone("null");
    /**
     * Static, so every adapter instance uses this one formatter; getView uses it to turn a
     * creation time in epoch milliseconds into a day.month.year string.
     */
    public static SimpleDateFormat sdfFile = new SimpleDateFormat("dd.MM.yyyy");
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

    /**
     * Position of the row whose selection strip is shown; -1 matches no position, so no row is
     * highlighted until setSelected is called.
     */
    private int selected = -1;

    Activity activity;
    SharedPreferences sharedPreferences;

    public ListPurchasesAdapter(Context context, Activity activity) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;

        this.activity = activity;

        listPurchasesArrayList = DataUtils.selectListPurchases(mContext);
        for (int i = 0; i < listPurchasesArrayList.size(); i++) {
            // на вход подается Item, на выходе позиция
            mIdMap.put(listPurchasesArrayList.get(i), i);
        }

        sharedPreferences = mContext.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);


    }

    public ArrayList getListPurchases() {
        return listPurchasesArrayList;
    }

    /**
     * mIdMap is rebuilt for the new list; the view is left as it was until the caller notifies.
     */
    public void setItem(ArrayList<ListPurchases> listPurchasesArrayList) {
        this.listPurchasesArrayList = listPurchasesArrayList;

        mIdMap.clear();
        for (int i = 0; i < listPurchasesArrayList.size(); i++) {
            mIdMap.put(listPurchasesArrayList.get(i), i);
        }
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    /**
     * Inserting at index 0 moves every existing row down one place, so the whole map is rebuilt
     * rather than just adding the new entry; with rows A, B, adding C gives C→0, A→1, B→2.
     */
    public void addList(ListPurchases listPurchases) {
        listPurchasesArrayList.add(0, listPurchases);

        mIdMap.clear();
        for (int i = 0; i < listPurchasesArrayList.size(); i++) {
            // на вход подается Item, на выходе позиция
            mIdMap.put(listPurchasesArrayList.get(i), i);
        }

        notifyDataSetChanged();
    }

    /**
     * Same insertion and map rebuild as addList but without notifyDataSetChanged, so the caller
     * must notify before the ListView shows the new row.
     */
    public void addListNotInvalidate(ListPurchases listPurchases) {
        listPurchasesArrayList.add(0, listPurchases);

        mIdMap.clear();
        for (int i = 0; i < listPurchasesArrayList.size(); i++) {
            // на вход подается Item, на выходе позиция
            mIdMap.put(listPurchasesArrayList.get(i), i);
        }
    }


    @Override
    public int getCount() {
        return listPurchasesArrayList.size();
    }

    @Override
    public ListPurchases getItem(int position) {
        return listPurchasesArrayList.get(position);
    }

    class ViewHolder {
        TextView name_list, date_create_list, comment_list, textViewNumberItems, textViewTotalPrice;
        ImageView imageView1, imageViewWishList;

        LinearLayout linearLayoutSelect;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.adapter_list_purchases, parent, false);

            // Теперь созданный пустой или выбраный с помощью тега вьюшку с
            // этим тегом и заполняем данными
            holder = new ViewHolder();

            holder.name_list = (TextView) convertView.findViewById(R.id.name_list);
            holder.date_create_list = (TextView) convertView.findViewById(R.id.date_create_list);

            holder.comment_list = (TextView) convertView.findViewById(R.id.comment_list);

            holder.textViewNumberItems = (TextView) convertView.findViewById(R.id.textViewNumberItems);
            holder.textViewTotalPrice = (TextView) convertView.findViewById(R.id.textViewTotalPrice);

            holder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
            holder.imageViewWishList = (ImageView) convertView.findViewById(R.id.imageViewWishList);

            holder.linearLayoutSelect = (LinearLayout) convertView.findViewById(R.id.linearLayoutSelect);

            convertView.setTag(holder);
        } else {

            // Если вьюшка создана, то просто берем ее и заполняем данными

            holder = (ViewHolder) convertView.getTag();
        }
        // далее нужно определить какой объект нам нужен

        // получаем значение по позиции в листвью
        // заполняем данные в Ваш текстВьюшке из переменных со значениями
        holder.name_list.setText(listPurchasesArrayList.get(position).name_list);
        // date_create_list holds epoch milliseconds as text; it is parsed to a long and formatted
        // with sdfFile, and text that is not a number throws NumberFormatException here.
        holder.date_create_list.setText(sdfFile.format(Long.parseLong(listPurchasesArrayList.get(position).date_create_list)));

        // Only an exactly empty comment hides the field; a null comment goes to the visible
        // branch.
        if("".equals(listPurchasesArrayList.get(position).comment_list)) {
            holder.comment_list.setVisibility(View.GONE);
        } else {
            holder.comment_list.setVisibility(View.VISIBLE);
            holder.comment_list.setText(listPurchasesArrayList.get(position).comment_list);
        }

        holder.textViewNumberItems.setText("");
        holder.textViewTotalPrice.setText("");
        // Count and total are looked up through DataUtils by id_list each time a row is drawn.
        holder.textViewNumberItems.setText(mContext.getResources().getString(R.string.items) + ": " + DataUtils.getNumberItemsInList(mContext, listPurchasesArrayList.get(position).id_list));
        holder.textViewTotalPrice.setText(DataUtils.totalPriceList(mContext, listPurchasesArrayList.get(position).id_list));


        // Only "0" hides the wish-list mark; "1" or any other value, null included, shows it.
        if("0".equals(listPurchasesArrayList.get(position).priority_list)) {
            holder.imageViewWishList.setVisibility(View.GONE);
        } else {
            holder.imageViewWishList.setVisibility(View.VISIBLE);
        }


        // Views are recycled, so the strip is set in both branches; a row reused from the selected
        // position would otherwise keep its strip.
        if(selected == position){
            holder.linearLayoutSelect.setVisibility(View.VISIBLE);
        }else{
            holder.linearLayoutSelect.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Toggles the wish-list mark of the row at position and saves it through DataUtils. When
     * marking, the loop first clears and saves the first other row holding "1", then breaks, so at
     * most one earlier mark is cleared. Any value other than "0", null included, counts as marked
     * and is reset to "0".
     */
    public void wishList(final int position) {
        // в списке может быть только 1 список с '1'

        if("0".equals(listPurchasesArrayList.get(position).priority_list)) {

            for(int i = 0; i < listPurchasesArrayList.size(); i++) {
                if("1".equals(listPurchasesArrayList.get(i).priority_list)) {
                    listPurchasesArrayList.get(i).priority_list = "0";

                    // change table
                    DataUtils.updateWishList(mContext, listPurchasesArrayList.get(i));
                    break;
                }

            }

            listPurchasesArrayList.get(position).priority_list = "1";

        } else {
            listPurchasesArrayList.get(position).priority_list = "0";
        }

        //change table
        DataUtils.updateWishList(mContext, listPurchasesArrayList.get(position));

        notifyDataSetChanged();
    }

    /**
     * Copies just the name and comment from selectList into the row and redraws; nothing is
     * written through DataUtils here.
     */
    public void updateList(ListPurchases selectList, int position) {

        listPurchasesArrayList.get(position).name_list = selectList.name_list;
        listPurchasesArrayList.get(position).comment_list = selectList.comment_list;

        notifyDataSetChanged();
    }

    /**
     * Purchases are read before their rows are deleted because the photo paths come from them.
     * After storage is updated, the row is removed, later rows move up one position and the map is
     * rebuilt.
     */
    public void deleteList(int position) {

        listPurchasesArrayList.get(position).delete_list = "1";

        // удалить все фото, которые есть
        ArrayList<Purchase> purchaseArrayList = DataUtils.selectPurchaseFromList(mContext, listPurchasesArrayList.get(position).id_list);
        for(int i = 0; i < purchaseArrayList.size(); i++) {
            // Paths of two characters or fewer are treated as no photo and skipped.
            if(purchaseArrayList.get(i).photo_path_purchase.length() > 2) {
                // delete file
                deleteFile(purchaseArrayList.get(i).photo_path_purchase);
            }
        }

        //delete purchase from table
        DataUtils.deletePurchase(mContext, listPurchasesArrayList.get(position));
        //delete list from table
        DataUtils.deleteList(mContext, listPurchasesArrayList.get(position));

        listPurchasesArrayList.remove(position);

        mIdMap.clear();
        for (int i = 0; i < listPurchasesArrayList.size(); i++) {
            // на вход подается Item, на выходе позиция
            mIdMap.put(listPurchasesArrayList.get(i), i);
        }

        notifyDataSetChanged();
    }


    final int INVALID_ID = -1;
    /**
     * Maps each row to its index in listPurchasesArrayList; equal rows share one key, so the map
     * can end up smaller than the list.
     */
    HashMap<ListPurchases, Integer> mIdMap = new HashMap<>();

    @Override
    public long getItemId(int position) {
        // The bound is the map size, not the list size, and an out-of-range position gives
        // INVALID_ID (-1) instead of throwing.
        if (position < 0 || position >= mIdMap.size()) {
            return INVALID_ID;
        }
        ListPurchases item = getItem(position);
        return mIdMap.get(item);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * File.delete signals failure by returning false, which is ignored here; the catch only
     * handles exceptions it throws and logs them under "tag".
     */
    private void deleteFile(String inputPath) {
        try {
            // delete the original file
            new File(inputPath).delete();
        }
        catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
    }

}
