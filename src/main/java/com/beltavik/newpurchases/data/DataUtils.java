/*
 * Reads and writes a shopping-list app's SQLite data through DataHelper, as plain static methods
 * that pass ListPurchases and Purchase objects in and out. Four groups of tables are handled: the
 * user's own lists and purchases, a table of saved purchase copies, and lists and purchases
 * received from a server, whose columns carry a _copy or _from_server suffix but map onto the same
 * object fields. Every method that touches the database opens its own helper, then closes the
 * database before returning; totalPriceList gets its data through selectPurchaseFromList. Most
 * listing queries hide rows whose delete flag is not 0, while some delete methods remove rows
 * outright.
 */
package com.beltavik.newpurchases.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beltavik.newpurchases.R;
import com.beltavik.newpurchases.table.ListPurchases;
import com.beltavik.newpurchases.table.Price;
import com.beltavik.newpurchases.table.Purchase;

import java.util.ArrayList;

/**
 * The class has no fields and no instance methods, so calls share nothing in memory; the database
 * file is their only common state, and the order of calls matters only as far as one call's writes
 * are read by the next.
 */
public class DataUtils {


    /*
    * List purchases
    * */
    public static long createListPurchases(Context context, ListPurchases listPurchases){
        // Inserts one list row and returns what SQLiteDatabase.insert returns: the new row ID, or
        // -1 if the insert fails. id_list is not put, so the stored id comes from the table's
        // definition, and the caller learns it only from this return value.
        DataHelper dataHelper = new DataHelper(context);
        // A new helper and writable database are opened on each call and closed before returning,
        // so no connection is held between calls.
        SQLiteDatabase mDatabase = dataHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id_user", listPurchases.id_user);
        values.put("order_list", listPurchases.order_list);
        values.put("name_list", listPurchases.name_list);
        values.put("comment_list", listPurchases.comment_list);
        values.put("priority_list", listPurchases.priority_list);
        values.put("photo_path_list", listPurchases.photo_path_list);
        values.put("date_create_list", listPurchases.date_create_list);
        values.put("date_buy_list", listPurchases.date_buy_list);
        values.put("color_background_list", listPurchases.color_background_list);
        values.put("password_list", listPurchases.password_list);
        values.put("color_text_list", listPurchases.color_text_list);
        values.put("delete_list", listPurchases.delete_list);
        values.put("display_type_list_purchases", listPurchases.display_type_list_purchases);
        // values always holds thirteen columns here, so the null column hack argument is never
        // needed to insert an otherwise empty row.
        long num_id = mDatabase.insert("list_purchases_table", null, values);
        // The database is closed as soon as the row ID is known; the returned long does not depend
        // on the open connection.
        mDatabase.close();
        return num_id;
    }//end create

    /**
     * Returns every list whose delete_list is 0, sorted by order_list, so changes made through
     * updateOrderListPurchases show up in this order. An empty table gives an empty ArrayList,
     * never null.
     */
    public static ArrayList<ListPurchases> selectListPurchases(Context context){
        ArrayList<ListPurchases> list_purchases = new ArrayList<>();
        DataHelper dataHelper = new DataHelper(context);
        SQLiteDatabase mDatabase = dataHelper.getReadableDatabase();
        // delete_list=0 is the visibility rule shared by getNumberListPurchases; rows flagged with
        // any other value stay in the table but are left out here.
        Cursor cursor = mDatabase.rawQuery("select * from list_purchases_table WHERE delete_list=0 ORDER BY order_list", null);
        // On an empty cursor moveToFirst fails and isAfterLast reports true, so the loop body
        // never runs and no getString is attempted on a missing row.
        for (cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()){
            ListPurchases mListPurchases = new ListPurchases();
            // Every column is looked up by name for every row and read as a string, so numeric
            // columns arrive as their decimal text; the fields mirror the column names one to one.
            mListPurchases.id_list = cursor.getString(cursor.getColumnIndex("id_list"));
            mListPurchases.id_user = cursor.getString(cursor.getColumnIndex("id_user"));
            mListPurchases.order_list = cursor.getString(cursor.getColumnIndex("order_list"));
            mListPurchases.name_list = cursor.getString(cursor.getColumnIndex("name_list"));
            mListPurchases.comment_list = cursor.getString(cursor.getColumnIndex("comment_list"));
            mListPurchases.priority_list = cursor.getString(cursor.getColumnIndex("priority_list"));
            mListPurchases.photo_path_list = cursor.getString(cursor.getColumnIndex("photo_path_list"));
            mListPurchases.date_create_list = cursor.getString(cursor.getColumnIndex("date_create_list"));
            mListPurchases.date_buy_list = cursor.getString(cursor.getColumnIndex("date_buy_list"));
            mListPurchases.color_background_list = cursor.getString(cursor.getColumnIndex("color_background_list"));
            mListPurchases.password_list = cursor.getString(cursor.getColumnIndex("password_list"));
            mListPurchases.color_text_list = cursor.getString(cursor.getColumnIndex("color_text_list"));
            mListPurchases.delete_list = cursor.getString(cursor.getColumnIndex("delete_list"));
            mListPurchases.display_type_list_purchases = cursor.getString(cursor.getColumnIndex("display_type_list_purchases"));
            list_purchases.add(mListPurchases);
        }//end for
        // The cursor is closed before the database that produced it.
        cursor.close();
        mDatabase.close();
        return list_purchases;
    }//end select

    /*
    * Purchase
    * */
    public static ArrayList<Purchase> selectPurchaseFromList(Context context, String id_list){
        // Returns the visible purchases of one list, ordered by order_purchase. id_list is passed
        // as a bound argument, so it is compared as a value and never spliced into the SQL text.
        ArrayList<Purchase> purchases = new ArrayList<>();
        DataHelper dataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = dataHelper.getReadableDatabase();
        // Rows of other lists and rows whose delete_purchase is not 0 are left out; totalPriceList
        // and its callers therefore only ever see these rows.
        Cursor cursor = mSQLiteDatabase.rawQuery("select * from purchase_table WHERE id_list_purchase=? AND delete_purchase=0 ORDER BY order_purchase", new String[]{id_list});
        for (cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()){
            Purchase purchase = new Purchase();
            // All 24 columns are copied into the Purchase, including id_purchase, which the
            // single-row update and delete methods below use as their key.
            purchase.id_purchase = cursor.getString(cursor.getColumnIndex("id_purchase"));
            purchase.id_list_purchase = cursor.getString(cursor.getColumnIndex("id_list_purchase"));
            purchase.id_shop_purchase = cursor.getString(cursor.getColumnIndex("id_shop_purchase"));
            purchase.order_purchase = cursor.getString(cursor.getColumnIndex("order_purchase"));
            purchase.name_purchase = cursor.getString(cursor.getColumnIndex("name_purchase"));
            purchase.comment_purchase = cursor.getString(cursor.getColumnIndex("comment_purchase"));
            purchase.id_category_purchase = cursor.getString(cursor.getColumnIndex("id_category_purchase"));
            purchase.priority_purchase = cursor.getString(cursor.getColumnIndex("priority_purchase"));
            purchase.marker_purchase = cursor.getString(cursor.getColumnIndex("marker_purchase"));
            purchase.cross_purchase = cursor.getString(cursor.getColumnIndex("cross_purchase"));
            purchase.photo_path_purchase = cursor.getString(cursor.getColumnIndex("photo_path_purchase"));
            purchase.total_price_purchase = cursor.getString(cursor.getColumnIndex("total_price_purchase"));
            purchase.price_purchase = cursor.getString(cursor.getColumnIndex("price_purchase"));
            purchase.currency_purchase = cursor.getString(cursor.getColumnIndex("currency_purchase"));
            purchase.num_purchase = cursor.getString(cursor.getColumnIndex("num_purchase"));
            purchase.unit_purchase = cursor.getString(cursor.getColumnIndex("unit_purchase"));
            purchase.date_create_purchase = cursor.getString(cursor.getColumnIndex("date_create_purchase"));
            purchase.date_buy_purchase = cursor.getString(cursor.getColumnIndex("date_buy_purchase"));
            purchase.qr_code = cursor.getString(cursor.getColumnIndex("qr_code"));
            purchase.bar_code = cursor.getString(cursor.getColumnIndex("bar_code"));
            purchase.color_background_purchase = cursor.getString(cursor.getColumnIndex("color_background_purchase"));
            purchase.color_text_purchase = cursor.getString(cursor.getColumnIndex("color_text_purchase"));
            purchase.delete_purchase = cursor.getString(cursor.getColumnIndex("delete_purchase"));
            purchase.display_type_purchase = cursor.getString(cursor.getColumnIndex("display_type_purchase"));
            purchases.add(purchase);
        }//for
        // Cursor first, then database, the same closing order used in every reading method here.
        cursor.close();
        mSQLiteDatabase.close();
        return purchases;
    }

    /**
     * Reads every purchase row, deleted-flagged ones and those of every list included, but fills
     * only id_purchase and photo_path_purchase; the other fields of each returned Purchase stay as
     * a newly built Purchase has them.
     */
    public static ArrayList<Purchase> selectPurchasesAll(Context context){
        ArrayList<com.beltavik.newpurchases.table.Purchase> purchases = new ArrayList<>();
        DataHelper dataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = dataHelper.getReadableDatabase();
        Cursor cursor = mSQLiteDatabase.rawQuery("select * from purchase_table", null);
        for (cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()){
            Purchase purchase = new Purchase();
            purchase.id_purchase = cursor.getString(cursor.getColumnIndex("id_purchase"));
            purchase.photo_path_purchase = cursor.getString(cursor.getColumnIndex("photo_path_purchase"));
            // Keeps a row only when its photo path is longer than three characters: a path of ""
            // or "abc" is dropped, while "/p.jpg" is kept.
            if(purchase.photo_path_purchase.length()>3){
                purchases.add(purchase);
            }//if
        }//for
        cursor.close();
        mSQLiteDatabase.close();
        return purchases;
    }//selectPurchasesAll

    /**
     * Reads all saved copies, sorted by name, with no delete filter. Each _copy column is mapped
     * back onto the plain Purchase field, so callers can treat copies like purchases; id_purchase
     * here holds id_purchase_copy, which is the key deletePurchaseCopy matches.
     */
    public static ArrayList<Purchase> selectPurchaseCopy(Context context){
        ArrayList<Purchase> purchases = new ArrayList<>();
        DataHelper dataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = dataHelper.getReadableDatabase();
        // ORDER BY name_purchase_copy sorts by name rather than by order_purchase_copy.
        Cursor cursor = mSQLiteDatabase.rawQuery("select * from purchase_copy_table ORDER BY name_purchase_copy", null);
        for (cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()){
            Purchase purchase = new Purchase();
            purchase.id_purchase = cursor.getString(cursor.getColumnIndex("id_purchase_copy"));
            purchase.id_list_purchase = cursor.getString(cursor.getColumnIndex("id_list_purchase_copy"));
            purchase.id_shop_purchase = cursor.getString(cursor.getColumnIndex("id_shop_purchase_copy"));
            purchase.order_purchase = cursor.getString(cursor.getColumnIndex("order_purchase_copy"));
            purchase.name_purchase = cursor.getString(cursor.getColumnIndex("name_purchase_copy"));
            purchase.comment_purchase = cursor.getString(cursor.getColumnIndex("comment_purchase_copy"));
            purchase.id_category_purchase = cursor.getString(cursor.getColumnIndex("id_category_purchase_copy"));
            purchase.priority_purchase = cursor.getString(cursor.getColumnIndex("priority_purchase_copy"));
            purchase.marker_purchase = cursor.getString(cursor.getColumnIndex("marker_purchase_copy"));
            purchase.cross_purchase = cursor.getString(cursor.getColumnIndex("cross_purchase_copy"));
            purchase.photo_path_purchase = cursor.getString(cursor.getColumnIndex("photo_path_purchase_copy"));
            purchase.total_price_purchase = cursor.getString(cursor.getColumnIndex("total_price_purchase_copy"));
            purchase.price_purchase = cursor.getString(cursor.getColumnIndex("price_purchase_copy"));
            purchase.currency_purchase = cursor.getString(cursor.getColumnIndex("currency_purchase_copy"));
            purchase.num_purchase = cursor.getString(cursor.getColumnIndex("num_purchase_copy"));
            purchase.unit_purchase = cursor.getString(cursor.getColumnIndex("unit_purchase_copy"));
            purchase.date_create_purchase = cursor.getString(cursor.getColumnIndex("date_create_purchase_copy"));
            purchase.date_buy_purchase = cursor.getString(cursor.getColumnIndex("date_buy_purchase_copy"));
            purchase.qr_code = cursor.getString(cursor.getColumnIndex("qr_code_copy"));
            purchase.bar_code = cursor.getString(cursor.getColumnIndex("bar_code_copy"));
            purchase.color_background_purchase = cursor.getString(cursor.getColumnIndex("color_background_purchase_copy"));
            purchase.color_text_purchase = cursor.getString(cursor.getColumnIndex("color_text_purchase_copy"));
            purchase.delete_purchase = cursor.getString(cursor.getColumnIndex("delete_purchase_copy"));
            purchase.display_type_purchase = cursor.getString(cursor.getColumnIndex("display_type_purchase_copy"));
            purchases.add(purchase);
        }//for
        cursor.close();
        mSQLiteDatabase.close();
        return purchases;
    }//selectPurchaseCopy

    /**
     * Counts every row of purchase_copy_table, whatever its delete_purchase_copy value, by
     * fetching all rows and taking the cursor's row count.
     */
    public static int getNumberPurchasesCopy(Context context, int num){
        DataHelper dataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = dataHelper.getReadableDatabase();
        Cursor cursor  = mSQLiteDatabase.rawQuery("select * from purchase_copy_table", null);
        int count = cursor.getCount();
        cursor.close();
        mSQLiteDatabase.close();
        return count;
    }//getNumberPurchasesCopy

    /**
     * Writes current_order into order_list of the one list whose id_list equals
     * listPurchases.id_list; no other field of the object is read. A missing id updates zero rows
     * without an error, and reordering several lists means one call per list.
     */
    public static void updateOrderListPurchases(String current_order, ListPurchases listPurchases, Context context){
        DataHelper dataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = dataHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("order_list", current_order);
        mSQLiteDatabase.update("list_purchases_table", values, "id_list=?", new String[]{listPurchases.id_list});
        values.clear();
        mSQLiteDatabase.close();
    }

    /**
     * Inserts a purchase with the same 23 columns selectPurchaseFromList reads back, all but
     * id_purchase. Returns the new row ID, or -1 if the insert fails, so a caller that needs the
     * id must take it from here.
     */
    public static long addPurchase(Context context, Purchase purchase){
        DataHelper mDataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = mDataHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id_list_purchase", purchase.id_list_purchase);
        values.put("id_shop_purchase", purchase.id_shop_purchase);
        values.put("order_purchase", purchase.order_purchase);
        values.put("name_purchase", purchase.name_purchase);
        values.put("comment_purchase", purchase.comment_purchase);
        values.put("id_category_purchase", purchase.id_category_purchase);
        values.put("priority_purchase", purchase.priority_purchase);
        values.put("marker_purchase", purchase.marker_purchase);
        values.put("cross_purchase", purchase.cross_purchase);
        values.put("photo_path_purchase", purchase.photo_path_purchase);
        values.put("total_price_purchase", purchase.total_price_purchase);
        values.put("price_purchase", purchase.price_purchase);
        values.put("currency_purchase", purchase.currency_purchase);
        values.put("num_purchase", purchase.num_purchase);
        values.put("unit_purchase", purchase.unit_purchase);
        values.put("date_create_purchase", purchase.date_create_purchase);
        values.put("date_buy_purchase", purchase.date_buy_purchase);
        values.put("qr_code", purchase.qr_code);
        values.put("bar_code", purchase.bar_code);
        values.put("color_background_purchase", purchase.color_background_purchase);
        values.put("color_text_purchase", purchase.color_text_purchase);
        values.put("delete_purchase", purchase.delete_purchase);
        values.put("display_type_purchase", purchase.display_type_purchase);
        // The row becomes visible to selectPurchaseFromList only if the stored delete_purchase is
        // 0 and id_list_purchase matches the list being read.
        long id_result = mSQLiteDatabase.insert("purchase_table", null, values);
        mSQLiteDatabase.close();
        return id_result;
    }//addPurchase

    /**
     * Stores the purchase in purchase_copy_table under the _copy column names. No id is put, so
     * the copy gets an id of its own in that table, separate from the source's id_purchase; the
     * source's list, shop and category ids are copied along as plain values.
     */
    public static long addPurchaseCopy(Context context, Purchase purchase){
        DataHelper mDataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = mDataHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id_list_purchase_copy", purchase.id_list_purchase);
        values.put("id_shop_purchase_copy", purchase.id_shop_purchase);
        values.put("order_purchase_copy", purchase.order_purchase);
        values.put("name_purchase_copy", purchase.name_purchase);
        values.put("comment_purchase_copy", purchase.comment_purchase);
        values.put("id_category_purchase_copy", purchase.id_category_purchase);
        values.put("priority_purchase_copy", purchase.priority_purchase);
        values.put("marker_purchase_copy", purchase.marker_purchase);
        values.put("cross_purchase_copy", purchase.cross_purchase);
        values.put("photo_path_purchase_copy", purchase.photo_path_purchase);
        values.put("total_price_purchase_copy", purchase.total_price_purchase);
        values.put("price_purchase_copy", purchase.price_purchase);
        values.put("currency_purchase_copy", purchase.currency_purchase);
        values.put("num_purchase_copy", purchase.num_purchase);
        values.put("unit_purchase_copy", purchase.unit_purchase);
        values.put("date_create_purchase_copy", purchase.date_create_purchase);
        values.put("date_buy_purchase_copy", purchase.date_buy_purchase);
        values.put("qr_code_copy", purchase.qr_code);
        values.put("bar_code_copy", purchase.bar_code);
        values.put("color_background_purchase_copy", purchase.color_background_purchase);
        values.put("color_text_purchase_copy", purchase.color_text_purchase);
        values.put("delete_purchase_copy", purchase.delete_purchase);
        values.put("display_type_purchase_copy", purchase.display_type_purchase);
        // Returns the new copy's row ID, or -1 if the insert fails.
        long id_result = mSQLiteDatabase.insert("purchase_copy_table", null, values);
        mSQLiteDatabase.close();
        return id_result;
    }//addPurchaseCopy

    /**
     * Writes only order_purchase of the purchase with this id_purchase; selectPurchaseFromList
     * sorts by this column. An unknown id changes no rows.
     */
    public static void updateOrderPurchases(String current_order, Purchase purchase, Context context){
        DataHelper mDataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = mDataHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("order_purchase", current_order);
        mSQLiteDatabase.update("purchase_table", values, "id_purchase=?", new String[]{purchase.id_purchase});
        values.clear();
        mSQLiteDatabase.close();
    }//updateOrderPurchases

    /**
     * Writes only display_type_purchase; the object's other fields are ignored apart from
     * id_purchase, which picks the row.
     */
    public static void updateDisplayTypePurchase(Context context, Purchase purchase){
        DataHelper mDataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = mDataHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("display_type_purchase", purchase.display_type_purchase);
        mSQLiteDatabase.update("purchase_table", values, "id_purchase=?", new String[]{purchase.id_purchase});
        values.clear();
        mSQLiteDatabase.close();
    }

    /**
     * Writes only cross_purchase for the row keyed by id_purchase, leaving all other columns, the
     * delete flag included, untouched.
     */
    public static void updateCrossPurchase(Context context, Purchase purchase){
        DataHelper mDataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = mDataHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("cross_purchase", purchase.cross_purchase);
        mSQLiteDatabase.update("purchase_table", values, "id_purchase=?", new String[]{purchase.id_purchase});
        values.clear();
        mSQLiteDatabase.close();
    }//updateCrossPurchase

    /**
     * Writes only marker_purchase for the row keyed by id_purchase.
     */
    public static void updateMarkerPurchase(Context context, Purchase purchase){
        DataHelper mDataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = mDataHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("marker_purchase", purchase.marker_purchase);
        mSQLiteDatabase.update("purchase_table", values, "id_purchase=?", new String[]{purchase.id_purchase});
        values.clear();
        mSQLiteDatabase.close();
    }

    /**
     * Writes eight columns: name, comment, num, unit, price, currency, total price and photo path.
     * List, shop, category, order, marker, cross, dates and the delete flag stay as stored.
     * total_price_purchase is written as given, not recomputed from price and num, and it is the
     * column the price totals add up.
     */
    public static void updatePurchase(Context context, Purchase purchase){
        DataHelper mDataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = mDataHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name_purchase", purchase.name_purchase);
        values.put("comment_purchase", purchase.comment_purchase);
        values.put("num_purchase", purchase.num_purchase);
        values.put("unit_purchase", purchase.unit_purchase);
        values.put("price_purchase", purchase.price_purchase);
        values.put("currency_purchase", purchase.currency_purchase);
        values.put("total_price_purchase", purchase.total_price_purchase);
        values.put("photo_path_purchase", purchase.photo_path_purchase);
        mSQLiteDatabase.update("purchase_table", values, "id_purchase=?", new String[]{purchase.id_purchase});
        values.clear();
        mSQLiteDatabase.close();
    }//updatePurchase

    /**
     * Makes the same single-column write as updateImagePurchase, taking the id and the new path as
     * strings instead of a Purchase.
     */
    public static void updatePhotoPathPurchase(Context context, String id_purchase, String photo_path_purchase){
        DataHelper mDataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = mDataHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("photo_path_purchase", photo_path_purchase);
        mSQLiteDatabase.update("purchase_table", values, "id_purchase=?", new String[]{id_purchase});
        values.clear();
        mSQLiteDatabase.close();
    }//updatePhotoPathPurchase

    /**
     * Removes every row of the list from purchase_table rather than setting a flag,
     * deleted-flagged rows included; the list row itself is not touched.
     */
    public static void deletePurchase(Context context, ListPurchases listPurchases){
        DataHelper mDataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = mDataHelper.getWritableDatabase();
        mSQLiteDatabase.delete("purchase_table", "id_list_purchase=?", new String[]{listPurchases.id_list});
        mSQLiteDatabase.close();
    }//deletePurchase

    /**
     * Same removal as the ListPurchases overload, keyed by a bare list id string.
     */
    public static void deletePurchase(Context context, String id_list){
        DataHelper mDataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = mDataHelper.getWritableDatabase();
        mSQLiteDatabase.delete("purchase_table", "id_list_purchase=?", new String[]{id_list});
        mSQLiteDatabase.close();
    }//deletePurchase

    /**
     * Removes the one purchase row whose id_purchase matches; rows in the copy and server tables
     * are separate and stay.
     */
    public static void deletePurchase(Context context, Purchase purchase){
        DataHelper mDataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = mDataHelper.getWritableDatabase();
        mSQLiteDatabase.delete("purchase_table", "id_purchase=?", new String[]{purchase.id_purchase});
        mSQLiteDatabase.close();
    }//deletePurchase

    /**
     * Removes one saved copy. The match is against id_purchase_copy, so purchase.id_purchase must
     * hold a copy id, as selectPurchaseCopy sets it, not an id from purchase_table.
     */
    public static void deletePurchaseCopy(Context context, Purchase purchase){
        DataHelper mDataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = mDataHelper.getWritableDatabase();
        mSQLiteDatabase.delete("purchase_copy_table", "id_purchase_copy=?", new String[]{purchase.id_purchase});
        mSQLiteDatabase.close();
    }//deletePurchaseCopy

    /**
     * Writes only priority_list of one list. selectWishList looks for priority_list=1, and this
     * method leaves every other list's value as it is, so setting 1 on a second list leaves two
     * rows that match.
     */
    public static void updateWishList(Context context, ListPurchases mListPurchases){
        DataHelper dataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = dataHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("priority_list", mListPurchases.priority_list);
        mSQLiteDatabase.update("list_purchases_table", values, "id_list=?", new String[]{mListPurchases.id_list});
        values.clear();
        mSQLiteDatabase.close();
    }//updateWishList

    /**
     * Writes only name_list and comment_list; order, priority, colours and the delete flag stay as
     * stored.
     */
    public static void updateList(Context context, ListPurchases listPurchases){
        DataHelper dataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = dataHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name_list", listPurchases.name_list);
        values.put("comment_list", listPurchases.comment_list);
        mSQLiteDatabase.update("list_purchases_table", values, "id_list=?", new String[]{listPurchases.id_list});
        values.clear();
        mSQLiteDatabase.close();
    }//updateList

    /**
     * Removes the list row itself. Its purchases stay in purchase_table until one of the
     * deletePurchase overloads that take a list or list id is also called.
     */
    public static void deleteList(Context context, ListPurchases list_purchases){
        DataHelper dataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = dataHelper.getWritableDatabase();
        mSQLiteDatabase.delete("list_purchases_table", "id_list=?", new String[]{list_purchases.id_list});
        mSQLiteDatabase.close();
    }//deleteList

    /**
     * Returns the visible list whose priority_list is 1, filled in full, or an otherwise new
     * ListPurchases whose id_list is "0" when none matches.
     */
    public static ListPurchases selectWishList(Context context){
        DataHelper dataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = dataHelper.getReadableDatabase();
        ListPurchases mListPurchases = new ListPurchases();
        // The query has no ORDER BY, so when several lists match, the row taken is whichever
        // SQLite returns first.
        Cursor cursor = mSQLiteDatabase.rawQuery("select * from list_purchases_table WHERE priority_list=1 AND delete_list=0", null);
        // The count check is needed because getString on an empty cursor would throw
        // CursorIndexOutOfBoundsException instead of returning a value.
        if(cursor.getCount()>0){
            cursor.moveToFirst();
            mListPurchases.id_list = cursor.getString(cursor.getColumnIndex("id_list"));
            mListPurchases.id_user = cursor.getString(cursor.getColumnIndex("id_user"));
            mListPurchases.order_list = cursor.getString(cursor.getColumnIndex("order_list"));
            mListPurchases.name_list = cursor.getString(cursor.getColumnIndex("name_list"));
            mListPurchases.comment_list = cursor.getString(cursor.getColumnIndex("comment_list"));
            mListPurchases.priority_list = cursor.getString(cursor.getColumnIndex("priority_list"));
            mListPurchases.photo_path_list = cursor.getString(cursor.getColumnIndex("photo_path_list"));
            mListPurchases.date_create_list = cursor.getString(cursor.getColumnIndex("date_create_list"));
            mListPurchases.date_buy_list = cursor.getString(cursor.getColumnIndex("date_buy_list"));
            mListPurchases.color_background_list = cursor.getString(cursor.getColumnIndex("color_background_list"));
            mListPurchases.password_list = cursor.getString(cursor.getColumnIndex("password_list"));
            mListPurchases.color_text_list = cursor.getString(cursor.getColumnIndex("color_text_list"));
            mListPurchases.delete_list = cursor.getString(cursor.getColumnIndex("delete_list"));
            mListPurchases.display_type_list_purchases = cursor.getString(cursor.getColumnIndex("display_type_list_purchases"));
        }
        else {
            // "0" is the marker for no wish list; the other fields stay as a new ListPurchases has
            // them, so a caller should test id_list before using the rest.
            mListPurchases.id_list = "0";
        }
        cursor.close();
        mSQLiteDatabase.close();
        return mListPurchases;
    }//selectWishList

    /**
     * Writes str_img into photo_path_purchase for the row with this id_purchase, the same write
     * updatePhotoPathPurchase makes; selectPurchasesAll later keeps rows whose path is longer than
     * three characters.
     */
    public static void updateImagePurchase(Context context, String id_purchase, String str_img){
        DataHelper mDataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = mDataHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("photo_path_purchase", str_img);
        mSQLiteDatabase.update("purchase_table", values, "id_purchase=?", new String[]{id_purchase});
        values.clear();
        mSQLiteDatabase.close();
    }//updateImagePurchase

    /**
     * Returns the number of lists with delete_list 0, the same set selectListPurchases returns,
     * found by fetching those rows and taking the cursor's count.
     */
    public static int getNumberListPurchases(Context context, int num){
        DataHelper dataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = dataHelper.getReadableDatabase();
        Cursor cursor  = mSQLiteDatabase.rawQuery("select * from list_purchases_table WHERE delete_list=0", null);
        int count = cursor.getCount();
        cursor.close();
        mSQLiteDatabase.close();
        return count;
    }//getNumberListPurchases

    /**
     * Counts the server lists with delete_list_from_server 0, the same set
     * selectListPurchasesShared returns.
     */
    public static int getNumberListPurchasesShared(Context context, int num){
        DataHelper dataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = dataHelper.getReadableDatabase();
        Cursor cursor  = mSQLiteDatabase.rawQuery("select * from list_purchases_from_server_table WHERE delete_list_from_server=0", null);
        int count = cursor.getCount();
        cursor.close();
        mSQLiteDatabase.close();
        return count;
    }//getNumberListPurchasesShared

    /**
     * COUNT(*) yields exactly one row even when the list has no visible purchases, so moveToFirst
     * always lands on a row and the result is text such as "0" or "7", never null.
     */
    public static String getNumberItemsInList(Context context, String id_list){
        DataHelper dataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = dataHelper.getReadableDatabase();
        Cursor cursor = mSQLiteDatabase.rawQuery("SELECT COUNT(*) AS num FROM purchase_table WHERE id_list_purchase=? AND delete_purchase=0", new String[]{id_list});
        cursor.moveToFirst();
        // getString on the integer count gives its decimal text, so callers receive a String
        // rather than a number.
        String num = cursor.getString(cursor.getColumnIndex("num"));
        cursor.close();
        mSQLiteDatabase.close();
        return num;
    }//getNumberItemsInList

    /**
     * Adds up the non-empty, non-"0" totals of a list's visible purchases into one number,
     * whatever their currencies, and labels it with the currency of the last counted row. Returns
     * "" when nothing was counted.
     */
    public static String totalPriceList_old(Context context, String id_list){
        String price = "0";
        String currency = "";
        DataHelper dataHelper = new DataHelper(context);
        SQLiteDatabase  mSQLiteDatabase = dataHelper.getReadableDatabase();
        Cursor cursor = mSQLiteDatabase.rawQuery("select * from purchase_table WHERE id_list_purchase=? AND delete_purchase=0 ORDER BY order_purchase", new String[]{id_list});
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()){
            // A row counts only when its total is neither "" nor exactly "0"; a total such as
            // "0.0" is not equal to "0" and is parsed and added. Any other text must parse as a
            // double or NumberFormatException leaves the method.
            if(!"".equals(cursor.getString(cursor.getColumnIndex("total_price_purchase"))) && !"0".equals(cursor.getString(cursor.getColumnIndex("total_price_purchase")))){
                // currency is overwritten on every counted row, so mixed currencies end up under
                // the last one seen in order_purchase order.
                currency = cursor.getString(cursor.getColumnIndex("currency_purchase"));
                // Example: totals "2.5" in EUR then "3" in USD give "0" + 2.5 = "2.5", then 2.5 +
                // 3 = "5.5", labelled USD.
                price = String.valueOf(Double.parseDouble(price)+Double.parseDouble(cursor.getString(cursor.getColumnIndex("total_price_purchase"))));
            }//if
        }//for
        cursor.close();
        mSQLiteDatabase.close();
        // price still equals "0" only when no row was counted, since any addition stores double
        // text such as "2.5" or "3.0"; otherwise the result is the R.string.price text, a comma,
        // the currency, a colon and the sum.
        price = "0".equals(price) ? "": context.getResources().getString(R.string.price)+", "+currency+": "+price;
        return price;
    }//totalPriceList_old

    /**
     * Builds one running total per currency for a list's visible purchases. Example: totals USD
     * "0", USD "3", EUR "2", USD "1.5", EUR "" give R.string.price followed by ", USD: 4.5; EUR:
     * 2; ". Returns "" for an empty list or when no total was above zero.
     */
    public static String totalPriceList(Context context, String id_list){
        String price = "";
        // Going through selectPurchaseFromList limits the sum to rows with delete_purchase 0, in
        // order_purchase order; currencies appear in the result in the order their first counted
        // item appears.
        ArrayList<Purchase> items = selectPurchaseFromList(context, id_list);
        if(items.size()==0){
            price = "";
        }
        else {
            // one running total per currency
            ArrayList<Price> array_price = new ArrayList<>();
            for(int i=0;i<items.size();i++){
                // An empty total counts for nothing, as in totalPriceList_old.
                if("".equals(items.get(i).total_price_purchase)){
                    continue;
                }//if
                // add_price records whether the item's currency already had an entry; it is reset
                // for each item.
                boolean add_price = false;
                if(array_price.size()==0){
                    // Only a total above zero can start a currency. In the example, the USD 0 item
                    // starts nothing, and USD first appears with the 3. Every non-empty
                    // total_price_purchase must parse as a double: non-numeric text throws
                    // NumberFormatException out of this method.
                    if(Double.parseDouble(items.get(i).total_price_purchase)>0){
                        Price mPrice = new Price();
                        mPrice.currency = items.get(i).currency_purchase;
                        mPrice.price = items.get(i).total_price_purchase;
                        array_price.add(mPrice);
                    }//if
                }//if
                else {
                    // A new entry is made only when no entry matched, so each currency holds at
                    // most one entry and at most one iteration of this loop adds to it.
                    for (int y = 0; y < array_price.size(); y++) {
                        if(items.get(i).currency_purchase.equals(array_price.get(y).currency)){
                            // The sum is stored as String.valueOf(double): "3" plus "1.5" gives
                            // "4.5", and "3" plus "0" gives "3.0", so an entry keeps its original
                            // text only until a second item of that currency is added, even a
                            // zero.
                            array_price.get(y).price = String.valueOf(Double.parseDouble(array_price.get(y).price)+Double.parseDouble(items.get(i).total_price_purchase));
                            add_price = true;
                        }
                    }//for
                    // An item in a currency not yet seen is dropped when its total is zero or
                    // below; in the example no USD entry is made for the USD "0" item, because
                    // none exists yet.
                    if(add_price==false){
                        if(Double.parseDouble(items.get(i).total_price_purchase)>0){
                            Price mPrice = new Price();
                            mPrice.currency = items.get(i).currency_purchase;
                            mPrice.price = items.get(i).total_price_purchase;
                            array_price.add(mPrice);
                        }
                    }
                }//else
            }//for
            // Reset so the method returns "" when every item was skipped or dropped and
            // array_price stayed empty.
            price = "";
            if(array_price.size()>0){
                String price_by_currency = "";
                for(int z = 0; z<array_price.size(); z++){
                    // Each entry is written as currency, colon, space, amount, semicolon and
                    // space, so the string ends with a trailing "; ".
                    price_by_currency = price_by_currency+array_price.get(z).currency+": "+array_price.get(z).price+"; ";
                }//for z
                // The R.string.price text and a comma come first, followed by the per-currency
                // parts built above.
                price = context.getResources().getString(R.string.price)+", "+price_by_currency;
            }//if array_price.size
        }
        return price;
    }

    /**
     * Returns the one list with this id, filled in full, without the delete_list filter, so
     * flagged lists are returned too. When no row matches, the result is a new ListPurchases left
     * as built, with no "0" marker as in selectWishList.
     */
    public static ListPurchases selectListPurchases(Context context, String id_list){
        ListPurchases list_purchases = new ListPurchases();
        DataHelper dataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = dataHelper.getReadableDatabase();
        Cursor cursor = mSQLiteDatabase.rawQuery("select * from list_purchases_table WHERE id_list=?", new String[]{id_list});
        // The count check keeps getString off an empty cursor; with several matching rows only the
        // first is read.
        if(cursor.getCount()>0){
            cursor.moveToFirst();
            list_purchases.id_list = cursor.getString(cursor.getColumnIndex("id_list"));
            list_purchases.id_user = cursor.getString(cursor.getColumnIndex("id_user"));
            list_purchases.order_list = cursor.getString(cursor.getColumnIndex("order_list"));
            list_purchases.name_list = cursor.getString(cursor.getColumnIndex("name_list"));
            list_purchases.comment_list = cursor.getString(cursor.getColumnIndex("comment_list"));
            list_purchases.priority_list = cursor.getString(cursor.getColumnIndex("priority_list"));
            list_purchases.photo_path_list = cursor.getString(cursor.getColumnIndex("photo_path_list"));
            list_purchases.date_create_list = cursor.getString(cursor.getColumnIndex("date_create_list"));
            list_purchases.date_buy_list = cursor.getString(cursor.getColumnIndex("date_buy_list"));
            list_purchases.color_background_list = cursor.getString(cursor.getColumnIndex("color_background_list"));
            list_purchases.password_list = cursor.getString(cursor.getColumnIndex("password_list"));
            list_purchases.color_text_list = cursor.getString(cursor.getColumnIndex("color_text_list"));
            list_purchases.delete_list = cursor.getString(cursor.getColumnIndex("delete_list"));
            list_purchases.display_type_list_purchases = cursor.getString(cursor.getColumnIndex("display_type_list_purchases"));
        }//if
        cursor.close();
        mSQLiteDatabase.close();
        return list_purchases;
    }//selectListPurchases

    /**
     * Returns the one purchase with this id, filled in all 24 fields, whatever its delete flag or
     * list. When no row matches, an untouched new Purchase is returned.
     */
    public static Purchase selectPurchase(Context context, String id_purchase){
        Purchase selectPurchase = new Purchase();
        DataHelper mDataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = mDataHelper.getReadableDatabase();
        Cursor cursor = mSQLiteDatabase.rawQuery("select * from purchase_table WHERE id_purchase=?", new String[]{id_purchase});
        // Without this check getString on an empty cursor would throw instead of returning the
        // empty object.
        if(cursor.getCount()>0){
            cursor.moveToFirst();
            selectPurchase.id_purchase = cursor.getString(cursor.getColumnIndex("id_purchase"));
            selectPurchase.id_list_purchase = cursor.getString(cursor.getColumnIndex("id_list_purchase"));
            selectPurchase.id_shop_purchase = cursor.getString(cursor.getColumnIndex("id_shop_purchase"));
            selectPurchase.order_purchase = cursor.getString(cursor.getColumnIndex("order_purchase"));
            selectPurchase.name_purchase = cursor.getString(cursor.getColumnIndex("name_purchase"));
            selectPurchase.comment_purchase = cursor.getString(cursor.getColumnIndex("comment_purchase"));
            selectPurchase.id_category_purchase = cursor.getString(cursor.getColumnIndex("id_category_purchase"));
            selectPurchase.priority_purchase = cursor.getString(cursor.getColumnIndex("priority_purchase"));
            selectPurchase.marker_purchase = cursor.getString(cursor.getColumnIndex("marker_purchase"));
            selectPurchase.cross_purchase = cursor.getString(cursor.getColumnIndex("cross_purchase"));
            selectPurchase.photo_path_purchase = cursor.getString(cursor.getColumnIndex("photo_path_purchase"));
            selectPurchase.total_price_purchase = cursor.getString(cursor.getColumnIndex("total_price_purchase"));
            selectPurchase.price_purchase = cursor.getString(cursor.getColumnIndex("price_purchase"));
            selectPurchase.currency_purchase = cursor.getString(cursor.getColumnIndex("currency_purchase"));
            selectPurchase.num_purchase = cursor.getString(cursor.getColumnIndex("num_purchase"));
            selectPurchase.unit_purchase = cursor.getString(cursor.getColumnIndex("unit_purchase"));
            selectPurchase.date_create_purchase = cursor.getString(cursor.getColumnIndex("date_create_purchase"));
            selectPurchase.date_buy_purchase = cursor.getString(cursor.getColumnIndex("date_buy_purchase"));
            selectPurchase.qr_code = cursor.getString(cursor.getColumnIndex("qr_code"));
            selectPurchase.bar_code = cursor.getString(cursor.getColumnIndex("bar_code"));
            selectPurchase.color_background_purchase = cursor.getString(cursor.getColumnIndex("color_background_purchase"));
            selectPurchase.color_text_purchase = cursor.getString(cursor.getColumnIndex("color_text_purchase"));
            selectPurchase.delete_purchase = cursor.getString(cursor.getColumnIndex("delete_purchase"));
            selectPurchase.display_type_purchase = cursor.getString(cursor.getColumnIndex("display_type_purchase"));
        }
        cursor.close();
        mSQLiteDatabase.close();
        return selectPurchase;
    }//selectPurchase

    /*
    Shared
    * */
    public static long createListPurchasesFromServer(Context context, ListPurchases listPurchases){
        // Stores a list received from the server under the _from_server column names. Unlike
        // createListPurchases, the incoming id_list is written into id_list_from_server, so later
        // updates and flags keyed by that id find this row.
        DataHelper dataHelper = new DataHelper(context);
        SQLiteDatabase mDatabase = dataHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id_list_from_server", listPurchases.id_list);
        values.put("id_user_from_server", listPurchases.id_user);
        values.put("order_list_from_server", listPurchases.order_list);
        values.put("name_list_from_server", listPurchases.name_list);
        values.put("comment_list_from_server", listPurchases.comment_list);
        values.put("priority_list_from_server", listPurchases.priority_list);
        values.put("photo_path_list_from_server", listPurchases.photo_path_list);
        values.put("date_create_list_from_server", listPurchases.date_create_list);
        values.put("date_buy_list_from_server", listPurchases.date_buy_list);
        values.put("color_background_list_from_server", listPurchases.color_background_list);
        values.put("password_list_from_server", listPurchases.password_list);
        values.put("color_text_list_from_server", listPurchases.color_text_list);
        values.put("delete_list_from_server", listPurchases.delete_list);
        values.put("display_type_list_purchases_from_server", listPurchases.display_type_list_purchases);
        // Returns the row ID from SQLiteDatabase.insert, or -1 when the insert fails; it is
        // separate from the stored id_list_from_server.
        long num_id = mDatabase.insert("list_purchases_from_server_table", null, values);
        mDatabase.close();
        return num_id;
    }//create

    /**
     * Returns the server lists whose delete_list_from_server is 0, sorted by
     * order_list_from_server, with each _from_server column mapped back onto the plain
     * ListPurchases field.
     */
    public static ArrayList<ListPurchases> selectListPurchasesShared(Context context){
        ArrayList<ListPurchases> list_purchases = new ArrayList<>();
        DataHelper dataHelper = new DataHelper(context);
        SQLiteDatabase mDatabase = dataHelper.getReadableDatabase();
        // The filter matches getNumberListPurchasesShared, so the count and this list agree on
        // which rows are visible.
        Cursor cursor = mDatabase.rawQuery("select * from list_purchases_from_server_table WHERE delete_list_from_server=0 ORDER BY order_list_from_server", null);
        for (cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()){
            ListPurchases mListPurchases = new ListPurchases();
            mListPurchases.id_list = cursor.getString(cursor.getColumnIndex("id_list_from_server"));
            mListPurchases.id_user = cursor.getString(cursor.getColumnIndex("id_user_from_server"));
            mListPurchases.order_list = cursor.getString(cursor.getColumnIndex("order_list_from_server"));
            mListPurchases.name_list = cursor.getString(cursor.getColumnIndex("name_list_from_server"));
            mListPurchases.comment_list = cursor.getString(cursor.getColumnIndex("comment_list_from_server"));
            mListPurchases.priority_list = cursor.getString(cursor.getColumnIndex("priority_list_from_server"));
            mListPurchases.photo_path_list = cursor.getString(cursor.getColumnIndex("photo_path_list_from_server"));
            mListPurchases.date_create_list = cursor.getString(cursor.getColumnIndex("date_create_list_from_server"));
            mListPurchases.date_buy_list = cursor.getString(cursor.getColumnIndex("date_buy_list_from_server"));
            mListPurchases.color_background_list = cursor.getString(cursor.getColumnIndex("color_background_list_from_server"));
            mListPurchases.password_list = cursor.getString(cursor.getColumnIndex("password_list_from_server"));
            mListPurchases.color_text_list = cursor.getString(cursor.getColumnIndex("color_text_list_from_server"));
            mListPurchases.delete_list = cursor.getString(cursor.getColumnIndex("delete_list_from_server"));
            mListPurchases.display_type_list_purchases = cursor.getString(cursor.getColumnIndex("display_type_list_purchases_from_server"));
            list_purchases.add(mListPurchases);
        }//end for
        cursor.close();
        mDatabase.close();
        return list_purchases;
    }//end select

    /**
     * Does not remove the row: it writes the caller's delete_list value into
     * delete_list_from_server. The list vanishes from selectListPurchasesShared only if that value
     * is not 0, so the caller sets delete_list first, for example to "1".
     */
    public static void deleteListShared(Context context, ListPurchases listPurchases){
        DataHelper dataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = dataHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("delete_list_from_server", listPurchases.delete_list);
        mSQLiteDatabase.update("list_purchases_from_server_table", values, "id_list_from_server=?", new String[]{listPurchases.id_list});
        values.clear();
        mSQLiteDatabase.close();
    }//deleteListShared

    /**
     * Stores a server purchase under the _from_server names, keeping its incoming id_purchase as
     * id_purchase_from_server, the key used by every shared update and flag method below. Returns
     * the row ID, or -1 if the insert fails.
     */
    public static long addPurchaseShared(Context context, Purchase purchase){
        DataHelper mDataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = mDataHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id_purchase_from_server", purchase.id_purchase);
        values.put("id_list_purchase_from_server", purchase.id_list_purchase);
        values.put("id_shop_purchase_from_server", purchase.id_shop_purchase);
        values.put("order_purchase_from_server", purchase.order_purchase);
        values.put("name_purchase_from_server", purchase.name_purchase);
        values.put("comment_purchase_from_server", purchase.comment_purchase);
        values.put("id_category_purchase_from_server", purchase.id_category_purchase);
        values.put("priority_purchase_from_server", purchase.priority_purchase);
        values.put("marker_purchase_from_server", purchase.marker_purchase);
        values.put("cross_purchase_from_server", purchase.cross_purchase);
        values.put("photo_path_purchase_from_server", purchase.photo_path_purchase);
        values.put("total_price_purchase_from_server", purchase.total_price_purchase);
        values.put("price_purchase_from_server", purchase.price_purchase);
        values.put("currency_purchase_from_server", purchase.currency_purchase);
        values.put("num_purchase_from_server", purchase.num_purchase);
        values.put("unit_purchase_from_server", purchase.unit_purchase);
        values.put("date_create_purchase_from_server", purchase.date_create_purchase);
        values.put("date_buy_purchase_from_server", purchase.date_buy_purchase);
        values.put("qr_code_from_server", purchase.qr_code);
        values.put("bar_code_from_server", purchase.bar_code);
        values.put("color_background_purchase_from_server", purchase.color_background_purchase);
        values.put("color_text_purchase_from_server", purchase.color_text_purchase);
        values.put("delete_purchase_from_server", purchase.delete_purchase);
        values.put("display_type_purchase_from_server", purchase.display_type_purchase);
        long id_result = mSQLiteDatabase.insert("purchase_from_server_table", null, values);
        mSQLiteDatabase.close();
        return id_result;
    }//addPurchaseShared

    /**
     * The shared counterpart of getNumberItemsInList: COUNT(*) returns one row, so the result is
     * text such as "0" even for an unknown list id.
     */
    public static String getNumberItemsInSharedList(Context context, String id_list){
        DataHelper dataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = dataHelper.getReadableDatabase();
        Cursor cursor = mSQLiteDatabase.rawQuery("SELECT COUNT(*) AS num FROM purchase_from_server_table WHERE id_list_purchase_from_server=? AND delete_purchase_from_server=0", new String[]{id_list});
        cursor.moveToFirst();
        String num = cursor.getString(cursor.getColumnIndex("num"));
        cursor.close();
        mSQLiteDatabase.close();
        return num;
    }//getNumberItemsInSharedList

    /**
     * Sums server purchases the way totalPriceList_old sums local ones: non-empty, non-"0" totals
     * are added regardless of currency, the label takes the last counted currency, and "" comes
     * back when nothing was counted.
     */
    public static String totalPriceListShared(Context context, String id_list){
        String price = "0";
        String currency = "";
        DataHelper dataHelper = new DataHelper(context);
        SQLiteDatabase  mSQLiteDatabase = dataHelper.getReadableDatabase();
        Cursor cursor = mSQLiteDatabase.rawQuery("select * from purchase_from_server_table WHERE id_list_purchase_from_server=? AND delete_purchase_from_server=0 ORDER BY order_purchase_from_server", new String[]{id_list});
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()){
            // Totals that are not "" or "0" must parse as doubles; other text throws
            // NumberFormatException out of this method.
            if(!"".equals(cursor.getString(cursor.getColumnIndex("total_price_purchase_from_server"))) && !"0".equals(cursor.getString(cursor.getColumnIndex("total_price_purchase_from_server")))){
                currency = cursor.getString(cursor.getColumnIndex("currency_purchase_from_server"));
                price = String.valueOf(Double.parseDouble(price)+Double.parseDouble(cursor.getString(cursor.getColumnIndex("total_price_purchase_from_server"))));
            }//if
        }//for
        cursor.close();
        mSQLiteDatabase.close();
        // Example: totals "1.5" and "2" give "3.5"; with no counted rows price is still "0" and
        // the method returns "".
        price = "0".equals(price) ? "": context.getResources().getString(R.string.price)+", "+currency+": "+price;
        return price;
    }//totalPriceListShared

    /**
     * Returns the visible purchases of one server list in order_purchase_from_server order, each
     * _from_server column mapped onto the plain Purchase field.
     */
    public static ArrayList<Purchase> selectPurchaseFromListShared(Context context, String id_list){
        ArrayList<Purchase> purchases = new ArrayList<>();
        DataHelper dataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = dataHelper.getReadableDatabase();
        Cursor cursor = mSQLiteDatabase.rawQuery("select * from purchase_from_server_table WHERE id_list_purchase_from_server=? AND delete_purchase_from_server=0 ORDER BY order_purchase_from_server", new String[]{id_list});
        for (cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()){
            Purchase purchase = new Purchase();
            purchase.id_purchase = cursor.getString(cursor.getColumnIndex("id_purchase_from_server"));
            purchase.id_list_purchase = cursor.getString(cursor.getColumnIndex("id_list_purchase_from_server"));
            purchase.id_shop_purchase = cursor.getString(cursor.getColumnIndex("id_shop_purchase_from_server"));
            purchase.order_purchase = cursor.getString(cursor.getColumnIndex("order_purchase_from_server"));
            purchase.name_purchase = cursor.getString(cursor.getColumnIndex("name_purchase_from_server"));
            purchase.comment_purchase = cursor.getString(cursor.getColumnIndex("comment_purchase_from_server"));
            purchase.id_category_purchase = cursor.getString(cursor.getColumnIndex("id_category_purchase_from_server"));
            purchase.priority_purchase = cursor.getString(cursor.getColumnIndex("priority_purchase_from_server"));
            purchase.marker_purchase = cursor.getString(cursor.getColumnIndex("marker_purchase_from_server"));
            purchase.cross_purchase = cursor.getString(cursor.getColumnIndex("cross_purchase_from_server"));
            purchase.photo_path_purchase = cursor.getString(cursor.getColumnIndex("photo_path_purchase_from_server"));
            purchase.total_price_purchase = cursor.getString(cursor.getColumnIndex("total_price_purchase_from_server"));
            purchase.price_purchase = cursor.getString(cursor.getColumnIndex("price_purchase_from_server"));
            purchase.currency_purchase = cursor.getString(cursor.getColumnIndex("currency_purchase_from_server"));
            purchase.num_purchase = cursor.getString(cursor.getColumnIndex("num_purchase_from_server"));
            purchase.unit_purchase = cursor.getString(cursor.getColumnIndex("unit_purchase_from_server"));
            purchase.date_create_purchase = cursor.getString(cursor.getColumnIndex("date_create_purchase_from_server"));
            purchase.date_buy_purchase = cursor.getString(cursor.getColumnIndex("date_buy_purchase_from_server"));
            purchase.qr_code = cursor.getString(cursor.getColumnIndex("qr_code_from_server"));
            purchase.bar_code = cursor.getString(cursor.getColumnIndex("bar_code_from_server"));
            purchase.color_background_purchase = cursor.getString(cursor.getColumnIndex("color_background_purchase_from_server"));
            purchase.color_text_purchase = cursor.getString(cursor.getColumnIndex("color_text_purchase_from_server"));
            purchase.delete_purchase = cursor.getString(cursor.getColumnIndex("delete_purchase_from_server"));
            purchase.display_type_purchase = cursor.getString(cursor.getColumnIndex("display_type_purchase_from_server"));
            purchases.add(purchase);
        }//for
        cursor.close();
        mSQLiteDatabase.close();
        return purchases;
    }//selectPurchaseFromListShared

    /**
     * Same mapping as selectPurchaseFromListShared but without the delete filter, so flagged
     * purchases of the list are returned too.
     */
    public static ArrayList<Purchase> selectPurchaseFromListSharedForUpdate(Context context, String id_list){
        ArrayList<Purchase> purchases = new ArrayList<>();
        DataHelper dataHelper = new DataHelper(context);
        SQLiteDatabase  mSQLiteDatabase = dataHelper.getReadableDatabase();
        Cursor cursor = mSQLiteDatabase.rawQuery("select * from purchase_from_server_table WHERE id_list_purchase_from_server=? ORDER BY order_purchase_from_server", new String[]{id_list});
        for (cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()){
            Purchase purchase = new Purchase();
            purchase.id_purchase = cursor.getString(cursor.getColumnIndex("id_purchase_from_server"));
            purchase.id_list_purchase = cursor.getString(cursor.getColumnIndex("id_list_purchase_from_server"));
            purchase.id_shop_purchase = cursor.getString(cursor.getColumnIndex("id_shop_purchase_from_server"));
            purchase.order_purchase = cursor.getString(cursor.getColumnIndex("order_purchase_from_server"));
            purchase.name_purchase = cursor.getString(cursor.getColumnIndex("name_purchase_from_server"));
            purchase.comment_purchase = cursor.getString(cursor.getColumnIndex("comment_purchase_from_server"));
            purchase.id_category_purchase = cursor.getString(cursor.getColumnIndex("id_category_purchase_from_server"));
            purchase.priority_purchase = cursor.getString(cursor.getColumnIndex("priority_purchase_from_server"));
            purchase.marker_purchase = cursor.getString(cursor.getColumnIndex("marker_purchase_from_server"));
            purchase.cross_purchase = cursor.getString(cursor.getColumnIndex("cross_purchase_from_server"));
            purchase.photo_path_purchase = cursor.getString(cursor.getColumnIndex("photo_path_purchase_from_server"));
            purchase.total_price_purchase = cursor.getString(cursor.getColumnIndex("total_price_purchase_from_server"));
            purchase.price_purchase = cursor.getString(cursor.getColumnIndex("price_purchase_from_server"));
            purchase.currency_purchase = cursor.getString(cursor.getColumnIndex("currency_purchase_from_server"));
            purchase.num_purchase = cursor.getString(cursor.getColumnIndex("num_purchase_from_server"));
            purchase.unit_purchase = cursor.getString(cursor.getColumnIndex("unit_purchase_from_server"));
            purchase.date_create_purchase = cursor.getString(cursor.getColumnIndex("date_create_purchase_from_server"));
            purchase.date_buy_purchase = cursor.getString(cursor.getColumnIndex("date_buy_purchase_from_server"));
            purchase.qr_code = cursor.getString(cursor.getColumnIndex("qr_code_from_server"));
            purchase.bar_code = cursor.getString(cursor.getColumnIndex("bar_code_from_server"));
            purchase.color_background_purchase = cursor.getString(cursor.getColumnIndex("color_background_purchase_from_server"));
            purchase.color_text_purchase = cursor.getString(cursor.getColumnIndex("color_text_purchase_from_server"));
            purchase.delete_purchase = cursor.getString(cursor.getColumnIndex("delete_purchase_from_server"));
            purchase.display_type_purchase = cursor.getString(cursor.getColumnIndex("display_type_purchase_from_server"));
            purchases.add(purchase);
        }//for
        cursor.close();
        mSQLiteDatabase.close();
        return purchases;
    }//selectPurchaseFromListSharedForUpdate

    /**
     * Writes only display_type_purchase_from_server of the server purchase keyed by
     * purchase.id_purchase.
     */
    public static void updateDisplayTypePurchaseShared(Context context, Purchase purchase){
        DataHelper mDataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = mDataHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("display_type_purchase_from_server", purchase.display_type_purchase);
        mSQLiteDatabase.update("purchase_from_server_table", values, "id_purchase_from_server=?", new String[]{purchase.id_purchase});
        values.clear();
        mSQLiteDatabase.close();
    }//updateDisplayTypePurchaseShared

    /**
     * Writes only cross_purchase_from_server for the server purchase keyed by
     * purchase.id_purchase.
     */
    public static void updateCrossPurchaseShared(Context context, Purchase purchase){
        DataHelper mDataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = mDataHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("cross_purchase_from_server", purchase.cross_purchase);
        mSQLiteDatabase.update("purchase_from_server_table", values, "id_purchase_from_server=?", new String[]{purchase.id_purchase});
        values.clear();
        mSQLiteDatabase.close();
    }//updateCrossPurchaseShared

    /**
     * Writes only marker_purchase_from_server for the server purchase keyed by
     * purchase.id_purchase.
     */
    public static void updateMarkerPurchaseShared(Context context, Purchase purchase){
        DataHelper mDataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = mDataHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("marker_purchase_from_server", purchase.marker_purchase);
        mSQLiteDatabase.update("purchase_from_server_table", values, "id_purchase_from_server=?", new String[]{purchase.id_purchase});
        values.clear();
        mSQLiteDatabase.close();
    }//updateMarkerPurchaseShared

    /**
     * Sets a flag instead of removing the row: delete_purchase_from_server takes the caller's
     * delete_purchase, and the purchase drops out of the visible queries and totals only when that
     * value is not 0.
     */
    public static void deletePurchaseShared(Context context, Purchase purchase){
        DataHelper mDataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = mDataHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("delete_purchase_from_server", purchase.delete_purchase);
        mSQLiteDatabase.update("purchase_from_server_table", values, "id_purchase_from_server=?", new String[]{purchase.id_purchase});
        values.clear();
        mSQLiteDatabase.close();
    }//deletePurchaseShared

    /**
     * Unlike the Purchase overload, this removes every server purchase row of the list, flagged
     * ones included.
     */
    public static void deletePurchaseShared(Context context, ListPurchases listPurchases){
        DataHelper mDataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = mDataHelper.getWritableDatabase();
        mSQLiteDatabase.delete("purchase_from_server_table", "id_list_purchase_from_server=?", new String[]{listPurchases.id_list});
        mSQLiteDatabase.close();
    }//deletePurchaseShared

    /**
     * Writes current_order into order_list_from_server, the column selectListPurchasesShared sorts
     * by; an unknown id changes nothing.
     */
    public static void updateOrderListPurchasesShared(String current_order, ListPurchases listPurchases, Context context){
        DataHelper dataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = dataHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("order_list_from_server", current_order);
        mSQLiteDatabase.update("list_purchases_from_server_table", values, "id_list_from_server=?", new String[]{listPurchases.id_list});
        values.clear();
        mSQLiteDatabase.close();
    }//updateOrderListPurchasesShared

    /**
     * Reads every server purchase, flagged or not, but fills only id_purchase and
     * date_create_purchase; the other fields stay as a new Purchase has them.
     */
    public static ArrayList<Purchase> selectPurchaseSharedForUpdate(Context context){
        ArrayList<Purchase> purchases = new ArrayList<>();
        DataHelper dataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = dataHelper.getReadableDatabase();
        Cursor cursor = mSQLiteDatabase.rawQuery("select * from purchase_from_server_table", null);
        for (cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()){
            Purchase purchase = new Purchase();
            purchase.id_purchase = cursor.getString(cursor.getColumnIndex("id_purchase_from_server"));
            purchase.date_create_purchase = cursor.getString(cursor.getColumnIndex("date_create_purchase_from_server"));
            purchases.add(purchase);
        }//for
        cursor.close();
        mSQLiteDatabase.close();
        return purchases;
    }//selectPurchaseSharedForUpdate

    /**
     * query with only the table name and every other argument null selects all columns of all rows
     * with no filter or order; only id_list and date_create_list are filled.
     */
    public static ArrayList<ListPurchases> selectListPurchasesSharedForUpdate(Context context){
        ArrayList<ListPurchases> listPurchases = new ArrayList<>();
        DataHelper dataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = dataHelper.getReadableDatabase();
        Cursor cursor = mSQLiteDatabase.query("list_purchases_from_server_table",
                null,
                null,
                null,
                null,
                null,
                null);
        for (cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()){
            ListPurchases mListPurchases = new ListPurchases();
            mListPurchases.id_list = cursor.getString(cursor.getColumnIndex("id_list_from_server"));
            mListPurchases.date_create_list = cursor.getString(cursor.getColumnIndex("date_create_list_from_server"));
            listPurchases.add(mListPurchases);
        }
        cursor.close();
        mSQLiteDatabase.close();
        return listPurchases;
    }//selectListPurchasesSharedForUpdate

    /**
     * Writes name, comment and creation date of the server list with this id and returns the
     * number of rows changed; 0 means no row has that id.
     */
    public static int updateListPurchasesShared(Context context, ListPurchases listPurchases){
        DataHelper dataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = dataHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name_list_from_server", listPurchases.name_list);
        values.put("comment_list_from_server", listPurchases.comment_list);
        values.put("date_create_list_from_server", listPurchases.date_create_list);
        // update returns the count of matched rows, which the caller receives unchanged.
        int results = mSQLiteDatabase.update("list_purchases_from_server_table", values, "id_list_from_server=?", new String[]{listPurchases.id_list});
        values.clear();
        mSQLiteDatabase.close();
        return results;
    }//updateListPurchasesShared

    /**
     * Writes twelve columns of a server purchase, delete flag and creation date included, and
     * returns the number of rows changed, 0 when the id is not stored. List, shop, category,
     * order, priority, codes, colours and display type are not written.
     */
    public static int updatePurchaseShared(Context context, Purchase purchase){
        DataHelper mDataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = mDataHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name_purchase_from_server", purchase.name_purchase);
        values.put("comment_purchase_from_server", purchase.comment_purchase);
        values.put("total_price_purchase_from_server", purchase.total_price_purchase);
        values.put("price_purchase_from_server", purchase.price_purchase);
        values.put("currency_purchase_from_server", purchase.currency_purchase);
        values.put("num_purchase_from_server", purchase.num_purchase);
        values.put("unit_purchase_from_server", purchase.unit_purchase);
        values.put("date_create_purchase_from_server", purchase.date_create_purchase);
        values.put("cross_purchase_from_server", purchase.cross_purchase);
        values.put("marker_purchase_from_server", purchase.marker_purchase);
        values.put("delete_purchase_from_server", purchase.delete_purchase);
        values.put("photo_path_purchase_from_server", purchase.photo_path_purchase);
        int results = mSQLiteDatabase.update("purchase_from_server_table", values, "id_purchase_from_server=?", new String[]{purchase.id_purchase});
        values.clear();
        mSQLiteDatabase.close();
        return results;
    }//updatePurchaseShared

    /**
     * Writes order_purchase_from_server, the column the shared purchase selects sort by, for the
     * row keyed by purchase.id_purchase.
     */
    public static void updateOrderPurchasesShared(String current_order, Purchase purchase, Context context){
        DataHelper mDataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = mDataHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("order_purchase_from_server", current_order);
        mSQLiteDatabase.update("purchase_from_server_table", values, "id_purchase_from_server=?", new String[]{purchase.id_purchase});
        values.clear();
        mSQLiteDatabase.close();
    }//updateOrderPurchasesShared

    /**
     * Returns how many saved copies have exactly this name and this comment, every row of the copy
     * table being searched; 0 means no match.
     */
    public static int findCopyPurchases(Context context, Purchase purchase){
        DataHelper dataHelper = new DataHelper(context);
        SQLiteDatabase mSQLiteDatabase = dataHelper.getReadableDatabase();
        // String.valueOf turns a null name or comment into the text "null", so a bound argument is
        // never null and such a field matches only a stored "null".
        Cursor cursor  = mSQLiteDatabase.rawQuery("select * from purchase_copy_table WHERE name_purchase_copy=? AND comment_purchase_copy=?",
                new String[]{String.valueOf(purchase.name_purchase), String.valueOf(purchase.comment_purchase)});
        int count = cursor.getCount();
        cursor.close();
        mSQLiteDatabase.close();
        return count;
    }//findCopyPurchases

}
