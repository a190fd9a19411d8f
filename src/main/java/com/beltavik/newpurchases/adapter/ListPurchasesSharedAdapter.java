/*
 * Feeds a ListView with the shared purchase lists from DataUtils, using the same row scheme,
 * selection strip and item-to-position map mIdMap as the personal-list adapter but with the
 * shared-list queries. The constructor reads the current user's id once from the "MY_PREFS"
 * preferences. getView then shows the imageViewYouList mark on rows whose id_user matches that id.
 * addList, setItem and deleteList rebuild mIdMap after changing listPurchasesArrayList.
 */
package com.beltavik.newpurchases.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

public class ListPurchasesSharedAdapter  extends BaseAdapter {
    private LayoutInflater mInflater;

    private Context mContext;
    ArrayList<ListPurchases> listPurchasesArrayList;

    TimeZone firstTime = TimeZone.getTimeZone("null");
    public static SimpleDateFormat sdfFile = new SimpleDateFormat("dd.MM.yyyy");
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

    /**
     * -1 matches no position, so no row is highlighted until setSelected is called.
     */
    private int selected = -1;

    Activity activity;

    public ListPurchasesSharedAdapter(Context context, Activity activity) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;

        this.activity = activity;

        // Java runs the id_user field initializer before the constructor body, whatever its place
        // in the class, so this value replaces the "" default.
        id_user = loadIdUser(context);

        listPurchasesArrayList = DataUtils.selectListPurchasesShared(mContext);
        for (int i = 0; i < listPurchasesArrayList.size(); i++) {
            // на вход подается Item, на выходе позиция
            mIdMap.put(listPurchasesArrayList.get(i), i);
        }


    }

    public ArrayList getListPurchases() {
        return listPurchasesArrayList;
    }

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

    public void addList(ListPurchases listPurchases) {
        // Insertion at index 0 shifts every row down one, so the map is rebuilt in full before
        // redrawing.
        listPurchasesArrayList.add(0, listPurchases);

        mIdMap.clear();
        for (int i = 0; i < listPurchasesArrayList.size(); i++) {
            // на вход подается Item, на выходе позиция
            mIdMap.put(listPurchasesArrayList.get(i), i);
        }

        notifyDataSetChanged();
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
        ImageView imageView1, imageViewYouList;
        LinearLayout linearLayoutSelect;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.adapter_list_purchases_shared, parent, false);

            // Теперь созданный пустой или выбраный с помощью тега вьюшку с
            // этим тегом и заполняем данными
            holder = new ViewHolder();

            holder.name_list = (TextView) convertView.findViewById(R.id.name_list);
            holder.date_create_list = (TextView) convertView.findViewById(R.id.date_create_list);

            holder.comment_list = (TextView) convertView.findViewById(R.id.comment_list);

            holder.textViewNumberItems = (TextView) convertView.findViewById(R.id.textViewNumberItems);
            holder.textViewTotalPrice = (TextView) convertView.findViewById(R.id.textViewTotalPrice);

            holder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
            holder.imageViewYouList = (ImageView) convertView.findViewById(R.id.imageViewYouList);

            holder.linearLayoutSelect = (LinearLayout) convertView.findViewById(R.id.linearLayoutSelect);

            convertView.setTag(holder);
        } else {

            // Если вьюшка создана, то просто берем ее и заполняем данными

            holder = (ViewHolder) convertView.getTag();
        }
        // далее нужно определить какой объект нам нужен

        // получаем значение по позиции в листвью
        // заполняем данные в ваш текст_вьюшке из переменных со значениями
        holder.name_list.setText(listPurchasesArrayList.get(position).name_list);
        // Epoch milliseconds stored as text are parsed and formatted as day.month.year;
        // non-numeric text throws NumberFormatException.
        holder.date_create_list.setText(sdfFile.format(Long.parseLong(listPurchasesArrayList.get(position).date_create_list)));

        // The comment is set even when empty, so this row never hides the comment field.
        holder.comment_list.setText(listPurchasesArrayList.get(position).comment_list);

        holder.textViewNumberItems.setText("");
        holder.textViewTotalPrice.setText("");
        // Count and total come from the shared-list queries in DataUtils, looked up by id_list on
        // every draw.
        holder.textViewNumberItems.setText(mContext.getResources().getString(R.string.items) + ": " + DataUtils.getNumberItemsInSharedList(mContext, listPurchasesArrayList.get(position).id_list));
        holder.textViewTotalPrice.setText(DataUtils.totalPriceListShared(mContext, listPurchasesArrayList.get(position).id_list));


        // Calling equals on the loaded id lets a row whose id_user is null fall into the hidden
        // branch.
        if(id_user.equals(listPurchasesArrayList.get(position).id_user)) {
            holder.imageViewYouList.setVisibility(View.VISIBLE);
        } else {
            holder.imageViewYouList.setVisibility(View.GONE);
        }


        // The strip is set in both branches because a recycled row may carry it over from another
        // position.
        if(selected == position){
            holder.linearLayoutSelect.setVisibility(View.VISIBLE);
        }else{
            holder.linearLayoutSelect.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Only name and comment are copied into the row, and nothing is saved through DataUtils here.
     */
    public void updateList(ListPurchases selectList, int position) {

        listPurchasesArrayList.get(position).name_list = selectList.name_list;
        listPurchasesArrayList.get(position).comment_list = selectList.comment_list;

        notifyDataSetChanged();
    }

    /**
     * Unlike the personal-list delete, no purchases or photo files are removed; only the shared
     * list goes through DataUtils before it is taken out of the array and the map is rebuilt.
     */
    public void deleteList(int position) {

        listPurchasesArrayList.get(position).delete_list = "1";

        //delete list from table
        DataUtils.deleteListShared(mContext, listPurchasesArrayList.get(position));

        listPurchasesArrayList.remove(position);

        mIdMap.clear();
        for (int i = 0; i < listPurchasesArrayList.size(); i++) {
            // на вход подается Item, на выходе позиция
            mIdMap.put(listPurchasesArrayList.get(i), i);
        }

        notifyDataSetChanged();
    }


    final int INVALID_ID = -1;
    HashMap<ListPurchases, Integer> mIdMap = new HashMap<>();

    @Override
    public long getItemId(int position) {
        // Positions are checked against the map size, and out-of-range ones return INVALID_ID
        // (-1).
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
     * Reads the stored user id through the application context; when "id_user" was never saved it
     * returns "0".
     */
    private String loadIdUser(Context mContext) {

        SharedPreferences sharedPreferences = mContext.getApplicationContext().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);

        return sharedPreferences.getString("id_user", "0");
    }

    String id_user = "";
}
