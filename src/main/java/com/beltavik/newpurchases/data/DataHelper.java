/*
 * Defines the schema of the app's local SQLite database and opens it through Android's
 * SQLiteOpenHelper. Table and column names are public constants, so other code can build queries
 * from the same strings the create statements use. Five tables are made: lists, purchases, a
 * purchase table with every name suffixed _copy, and two tables shaped like the list and purchase
 * tables with names suffixed _from_server and keys without autoincrement. The helper creates all
 * five the first time the database file is opened. When the stored version is lower than
 * DATABASE_VERSION, it drops and recreates them, which loses every row.
 */
package com.beltavik.newpurchases.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Keeps no state beyond what SQLiteOpenHelper holds. Callers build one from a Context and ask it
 * for a database with getWritableDatabase or getReadableDatabase; that request is the point where
 * onCreate or onUpgrade run.
 */
public class DataHelper extends SQLiteOpenHelper{
    /**
     * File name in the app's databases directory, used exactly as written with no extension added.
     * Changing it opens a fresh, empty database and leaves the old file where it was.
     */
    private static final String DATABASE_NAME = "new_purchases";
    /**
     * Kept in the file's user_version. Raising it makes the next open call onUpgrade, which here
     * drops every table, so any raise wipes all saved data. Lowering it below the stored value
     * makes the open fail, because SQLiteOpenHelper's default onDowngrade throws.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * The column constants double as declared types in the create statement, so their spelling
     * also fixes each column's affinity.
     */
    public static final String LIST_PURCHASES_TABLE = "list_purchases_table";
    /**
     * Declared integer primary key autoincrement, which makes it the rowid alias. SQLite hands out
     * ids above any it has already used, tracked in the sqlite_sequence table, so the id of a
     * deleted list is never given out again.
     */
    public static final String ID_LIST = "id_list";
    public static final String ID_USER = "id_user";
    public static final String ORDER_LIST = "order_list";
    public static final String NAME_LIST = "name_list";
    public static final String COMMENT_LIST = "comment_list";
    public static final String PRIORITY_LIST = "priority_list";
    public static final String PHOTO_PATH_LIST = "photo_path_list";
    public static final String DATE_CREATE_LIST = "date_create_list";
    public static final String DATE_BUY_LIST = "date_buy_list";
    /**
     * NUMERIC affinity: a colour stored as an int stays an integer, while a string such as
     * "#FF0000" is not number-like and stays text.
     */
    public static final String COLOR_BACKGROUND_LIST = "color_background_list";
    public static final String PASSWORD_LIST = "password_list";
    public static final String COLOR_TEXT_LIST = "color_text_list";
    public static final String DELETE_LIST = "delete_list";
    public static final String DISPLAY_TYPE_LIST_PURCHASES = "display_type_list_purchases";

    /**
     * ID_LIST_PURCHASE holds a list id as an ordinary column. The schema declares no foreign key,
     * so SQLite neither checks that the list exists nor removes purchases when the list row is
     * deleted.
     */
    public static final String PURCHASE_TABLE = "purchase_table";
    public static final String ID_PURCHASE = "id_purchase";
    public static final String ID_LIST_PURCHASE = "id_list_purchase";
    public static final String ID_SHOP_PURCHASE = "id_shop_purchase";
    public static final String ORDER_PURCHASE = "order_purchase";
    public static final String NAME_PURCHASE = "name_purchase";
    public static final String COMMENT_PURCHASE = "comment_purchase";
    public static final String ID_CATEGORY_PURCHASE = "id_category_purchase";
    public static final String PRIORITY_PURCHASE = "priority_purchase";
    public static final String MARKER_PURCHASE = "marker_purchase";
    public static final String CROSS_PURCHASE = "cross_purchase";
    public static final String PHOTO_PATH_PURCHASE = "photo_path_purchase";
    public static final String TOTAL_PRICE_PURCHASE = "total_price_purchase";
    /**
     * NUMERIC affinity also turns "3.0" into the integer 3, since a real with no fractional part
     * that fits in an integer is stored as one. Reading it back as text then gives "3".
     */
    public static final String PRICE_PURCHASE = "price_purchase";
    public static final String CURRENCY_PURCHASE = "currency_purchase";
    public static final String NUM_PURCHASE = "num_purchase";
    public static final String UNIT_PURCHASE = "unit_purchase";
    public static final String DATE_CREATE_PURCHASE = "date_create_purchase";
    public static final String DATE_BUY_PURCHASE = "date_buy_purchase";
    public static final String QR_CODE = "qr_code";
    public static final String BAR_CODE = "bar_code";
    public static final String COLOR_BACKGROUND_PURCHASE = "color_background_purchase";
    public static final String COLOR_TEXT_PURCHASE = "color_text_purchase";
    public static final String DELETE_PURCHASE = "delete_purchase";
    public static final String DISPLAY_TYPE_PURCHASE = "display_type_purchase";

    /**
     * Same fields as the purchase table. The _copy suffix adds none of the letter runs SQLite
     * checks for (int, char, clob, text, blob, real, floa, doub), so each copy column keeps the
     * affinity of its original.
     */
    public static final String PURCHASE_COPY_TABLE = "purchase_copy_table";
    public static final String ID_PURCHASE_COPY = "id_purchase_copy";
    public static final String ID_LIST_PURCHASE_COPY = "id_list_purchase_copy";
    public static final String ID_SHOP_PURCHASE_COPY = "id_shop_purchase_copy";
    public static final String ORDER_PURCHASE_COPY = "order_purchase_copy";
    public static final String NAME_PURCHASE_COPY = "name_purchase_copy";
    public static final String COMMENT_PURCHASE_COPY = "comment_purchase_copy";
    public static final String ID_CATEGORY_PURCHASE_COPY = "id_category_purchase_copy";
    public static final String PRIORITY_PURCHASE_COPY = "priority_purchase_copy";
    public static final String MARKER_PURCHASE_COPY = "marker_purchase_copy";
    public static final String CROSS_PURCHASE_COPY = "cross_purchase_copy";
    public static final String PHOTO_PATH_PURCHASE_COPY = "photo_path_purchase_copy";
    public static final String TOTAL_PRICE_PURCHASE_COPY = "total_price_purchase_copy";
    public static final String PRICE_PURCHASE_COPY = "price_purchase_copy";
    public static final String CURRENCY_PURCHASE_COPY = "currency_purchase_copy";
    public static final String NUM_PURCHASE_COPY = "num_purchase_copy";
    public static final String UNIT_PURCHASE_COPY = "unit_purchase_copy";
    public static final String DATE_CREATE_PURCHASE_COPY = "date_create_purchase_copy";
    public static final String DATE_BUY_PURCHASE_COPY = "date_buy_purchase_copy";
    public static final String QR_CODE_COPY = "qr_code_copy";
    public static final String BAR_CODE_COPY = "bar_code_copy";
    public static final String COLOR_BACKGROUND_PURCHASE_COPY = "color_background_purchase_copy";
    public static final String COLOR_TEXT_PURCHASE_COPY = "color_text_purchase_copy";
    public static final String DELETE_PURCHASE_COPY = "delete_purchase_copy";
    public static final String DISPLAY_TYPE_PURCHASE_COPY = "display_type_purchase_copy";

    /**
     * Column for column the same as the lists table, with a from_server suffix; only the key's
     * declaration differs.
     */
    public static final String LIST_PURCHASES_FROM_SERVER_TABLE = "list_purchases_from_server_table";
    public static final String ID_LIST_FROM_SERVER = "id_list_from_server";
    public static final String ID_USER_FROM_SERVER = "id_user_from_server";
    public static final String ORDER_LIST_FROM_SERVER = "order_list_from_server";
    public static final String NAME_LIST_FROM_SERVER = "name_list_from_server";
    public static final String COMMENT_LIST_FROM_SERVER = "comment_list_from_server";
    public static final String PRIORITY_LIST_FROM_SERVER = "priority_list_from_server";
    public static final String PHOTO_PATH_LIST_FROM_SERVER = "photo_path_list_from_server";
    public static final String DATE_CREATE_LIST_FROM_SERVER = "date_create_list_from_server";
    public static final String DATE_BUY_LIST_FROM_SERVER = "date_buy_list_from_server";
    public static final String COLOR_BACKGROUND_LIST_FROM_SERVER = "color_background_list_from_server";
    public static final String PASSWORD_LIST_FROM_SERVER = "password_list_from_server";
    public static final String COLOR_TEXT_LIST_FROM_SERVER = "color_text_list_from_server";
    public static final String DELETE_LIST_FROM_SERVER = "delete_list_from_server";
    public static final String DISPLAY_TYPE_LIST_PURCHASES_FROM_SERVER = "display_type_list_purchases_from_server";

    /**
     * Column for column the same as the purchase table, with a from_server suffix; only the key's
     * declaration differs.
     */
    public static final String PURCHASE_FROM_SERVER_TABLE = "purchase_from_server_table";
    public static final String ID_PURCHASE_FROM_SERVER = "id_purchase_from_server";
    public static final String ID_LIST_PURCHASE_FROM_SERVER = "id_list_purchase_from_server";
    public static final String ID_SHOP_PURCHASE_FROM_SERVER = "id_shop_purchase_from_server";
    public static final String ORDER_PURCHASE_FROM_SERVER = "order_purchase_from_server";
    public static final String NAME_PURCHASE_FROM_SERVER = "name_purchase_from_server";
    public static final String COMMENT_PURCHASE_FROM_SERVER = "comment_purchase_from_server";
    public static final String ID_CATEGORY_PURCHASE_FROM_SERVER = "id_category_purchase_from_server";
    public static final String PRIORITY_PURCHASE_FROM_SERVER = "priority_purchase_from_server";
    public static final String MARKER_PURCHASE_FROM_SERVER = "marker_purchase_from_server";
    public static final String CROSS_PURCHASE_FROM_SERVER = "cross_purchase_from_server";
    public static final String PHOTO_PATH_PURCHASE_FROM_SERVER = "photo_path_purchase_from_server";
    public static final String TOTAL_PRICE_PURCHASE_FROM_SERVER = "total_price_purchase_from_server";
    public static final String PRICE_PURCHASE_FROM_SERVER = "price_purchase_from_server";
    public static final String CURRENCY_PURCHASE_FROM_SERVER = "currency_purchase_from_server";
    public static final String NUM_PURCHASE_FROM_SERVER = "num_purchase_from_server";
    public static final String UNIT_PURCHASE_FROM_SERVER = "unit_purchase_from_server";
    public static final String DATE_CREATE_PURCHASE_FROM_SERVER = "date_create_purchase_from_server";
    public static final String DATE_BUY_PURCHASE_FROM_SERVER = "date_buy_purchase_from_server";
    public static final String QR_CODE_FROM_SERVER = "qr_code_from_server";
    public static final String BAR_CODE_FROM_SERVER = "bar_code_from_server";
    public static final String COLOR_BACKGROUND_PURCHASE_FROM_SERVER = "color_background_purchase_from_server";
    public static final String COLOR_TEXT_PURCHASE_FROM_SERVER = "color_text_purchase_from_server";
    public static final String DELETE_PURCHASE_FROM_SERVER = "delete_purchase_from_server";
    public static final String DISPLAY_TYPE_PURCHASE_FROM_SERVER = "display_type_purchase_from_server";

    /**
     * Names, comments, passwords and the QR and bar codes are declared text, so they come back as
     * written: "0012345" in bar_code stays "0012345". Every other column but the key is declared
     * with its own name as its type, so SQLite picks each column's affinity from that name. Names
     * containing "text" (color_text_list, color_text_purchase and their copies) get TEXT affinity.
     * All the others here get NUMERIC, which turns number-like text into a number on insert. For
     * example, "3.50" in price_purchase is stored as the real 3.5. Renaming a column can therefore
     * change how its values are stored.
     */
    private static final String DATABASE_CREATE_LIST_PURCHASES_TABLE = "create table " +LIST_PURCHASES_TABLE + " ("
            + ID_LIST + " integer primary key autoincrement, "
            + ID_USER + " " +ID_USER +", "
            + ORDER_LIST + " " +ORDER_LIST + ", "
            + NAME_LIST + " text, "
            + COMMENT_LIST + " text, "
            + PRIORITY_LIST + " " +PRIORITY_LIST + ", "
            + PHOTO_PATH_LIST + " " +PHOTO_PATH_LIST + ", "
            + DATE_CREATE_LIST + " " +DATE_CREATE_LIST + ", "
            + DATE_BUY_LIST + " " +DATE_BUY_LIST + ", "
            + COLOR_BACKGROUND_LIST + " " +COLOR_BACKGROUND_LIST + ", "
            + PASSWORD_LIST + " text, "
            + COLOR_TEXT_LIST + " " +COLOR_TEXT_LIST + ", "
            + DELETE_LIST + " " +DELETE_LIST + ", "
            + DISPLAY_TYPE_LIST_PURCHASES + " " +DISPLAY_TYPE_LIST_PURCHASES
            + ")";

    /**
     * Typed the same way as the lists table. Among the columns typed by their own names, only
     * color_text_purchase gets TEXT affinity and the rest get NUMERIC. A num_purchase of "2" comes
     * back as the integer 2, while a photo path that is not number-like stays text.
     */
    private static final String DATABASE_CREATE_PURCHASE_TABLE= "create table " +PURCHASE_TABLE + " ("
            + ID_PURCHASE + " integer primary key autoincrement, "
            + ID_LIST_PURCHASE + " " +ID_LIST_PURCHASE  + ", "
            + ID_SHOP_PURCHASE + " " +ID_SHOP_PURCHASE  + ", "
            + ORDER_PURCHASE + " " +ORDER_PURCHASE  + ", "
            + NAME_PURCHASE + " text, "
            + COMMENT_PURCHASE + " text, "
            + ID_CATEGORY_PURCHASE + " " +ID_CATEGORY_PURCHASE  + ", "
            + PRIORITY_PURCHASE + " " +PRIORITY_PURCHASE + ", "
            + MARKER_PURCHASE + " " + MARKER_PURCHASE + ", "
            + CROSS_PURCHASE + " " + CROSS_PURCHASE + ", "
            + PHOTO_PATH_PURCHASE + " " +PHOTO_PATH_PURCHASE + ", "
            + TOTAL_PRICE_PURCHASE + " " +TOTAL_PRICE_PURCHASE  + ", "
            + PRICE_PURCHASE + " " +PRICE_PURCHASE   + ", "
            + CURRENCY_PURCHASE + " " +CURRENCY_PURCHASE  + ", "
            + NUM_PURCHASE + " " +NUM_PURCHASE  + ", "
            + UNIT_PURCHASE + " " + UNIT_PURCHASE + ", "
            + DATE_CREATE_PURCHASE + " " + DATE_CREATE_PURCHASE + ", "
            + DATE_BUY_PURCHASE + " " + DATE_BUY_PURCHASE + ", "
            + QR_CODE + " text, "
            + BAR_CODE + " text, "
            + COLOR_BACKGROUND_PURCHASE + " " + COLOR_BACKGROUND_PURCHASE + ", "
            + COLOR_TEXT_PURCHASE + " " + COLOR_TEXT_PURCHASE + ", "
            + DELETE_PURCHASE + " " +DELETE_PURCHASE  + ", "
            + DISPLAY_TYPE_PURCHASE + " " +  DISPLAY_TYPE_PURCHASE + ""
            + ")";

    /**
     * Its columns follow the purchase table's order one for one, so the field at each position
     * matches the field at the same position in the original.
     */
    private static final String DATABASE_CREATE_PURCHASE_COPY_TABLE= "create table " +PURCHASE_COPY_TABLE + " ("
            + ID_PURCHASE_COPY + " integer primary key autoincrement, "
            + ID_LIST_PURCHASE_COPY + " " +ID_LIST_PURCHASE_COPY  + ", "
            + ID_SHOP_PURCHASE_COPY + " " +ID_SHOP_PURCHASE_COPY  + ", "
            + ORDER_PURCHASE_COPY + " " +ORDER_PURCHASE_COPY  + ", "
            + NAME_PURCHASE_COPY + " text, "
            + COMMENT_PURCHASE_COPY + " text, "
            + ID_CATEGORY_PURCHASE_COPY + " " +ID_CATEGORY_PURCHASE_COPY  + ", "
            + PRIORITY_PURCHASE_COPY + " " +PRIORITY_PURCHASE_COPY + ", "
            + MARKER_PURCHASE_COPY + " " + MARKER_PURCHASE_COPY + ", "
            + CROSS_PURCHASE_COPY + " " + CROSS_PURCHASE_COPY + ", "
            + PHOTO_PATH_PURCHASE_COPY + " " +PHOTO_PATH_PURCHASE_COPY + ", "
            + TOTAL_PRICE_PURCHASE_COPY + " " +TOTAL_PRICE_PURCHASE_COPY  + ", "
            + PRICE_PURCHASE_COPY + " " +PRICE_PURCHASE_COPY   + ", "
            + CURRENCY_PURCHASE_COPY + " " +CURRENCY_PURCHASE_COPY  + ", "
            + NUM_PURCHASE_COPY + " " +NUM_PURCHASE_COPY  + ", "
            + UNIT_PURCHASE_COPY + " " + UNIT_PURCHASE_COPY + ", "
            + DATE_CREATE_PURCHASE_COPY + " " + DATE_CREATE_PURCHASE_COPY + ", "
            + DATE_BUY_PURCHASE_COPY + " " + DATE_BUY_PURCHASE_COPY + ", "
            + QR_CODE_COPY + " text, "
            + BAR_CODE_COPY + " text, "
            + COLOR_BACKGROUND_PURCHASE_COPY + " " + COLOR_BACKGROUND_PURCHASE_COPY + ", "
            + COLOR_TEXT_PURCHASE_COPY + " " + COLOR_TEXT_PURCHASE_COPY + ", "
            + DELETE_PURCHASE_COPY + " " +DELETE_PURCHASE_COPY  + ", "
            + DISPLAY_TYPE_PURCHASE_COPY + " " +  DISPLAY_TYPE_PURCHASE_COPY + ""
            + ")";

    /**
     * The key is integer primary key without autoincrement: it is still the rowid, and an id
     * supplied on insert is kept as given. With no id supplied, SQLite uses one more than the
     * largest id present. So if id 7 is the largest and is deleted, the next generated id can be 7
     * again, which the autoincrement tables never do.
     */
    private static final String DATABASE_CREATE_LIST_PURCHASES_FROM_SERVER_TABLE = "create table " +LIST_PURCHASES_FROM_SERVER_TABLE + " ("
            + ID_LIST_FROM_SERVER + " integer primary key, "
            + ID_USER_FROM_SERVER + " " +ID_USER_FROM_SERVER +", "
            + ORDER_LIST_FROM_SERVER + " " +ORDER_LIST_FROM_SERVER + ", "
            + NAME_LIST_FROM_SERVER + " text, "
            + COMMENT_LIST_FROM_SERVER + " text, "
            + PRIORITY_LIST_FROM_SERVER + " " +PRIORITY_LIST_FROM_SERVER + ", "
            + PHOTO_PATH_LIST_FROM_SERVER + " " +PHOTO_PATH_LIST_FROM_SERVER + ", "
            + DATE_CREATE_LIST_FROM_SERVER + " " +DATE_CREATE_LIST_FROM_SERVER + ", "
            + DATE_BUY_LIST_FROM_SERVER + " " +DATE_BUY_LIST_FROM_SERVER + ", "
            + COLOR_BACKGROUND_LIST_FROM_SERVER + " " +COLOR_BACKGROUND_LIST_FROM_SERVER + ", "
            + PASSWORD_LIST_FROM_SERVER + " text, "
            + COLOR_TEXT_LIST_FROM_SERVER + " " +COLOR_TEXT_LIST_FROM_SERVER + ", "
            + DELETE_LIST_FROM_SERVER + " " +DELETE_LIST_FROM_SERVER + ", "
            + DISPLAY_TYPE_LIST_PURCHASES_FROM_SERVER + " " +DISPLAY_TYPE_LIST_PURCHASES_FROM_SERVER
            + ")";

    /**
     * Keyed the same way as the server lists table. Inserting a row whose id is already present
     * fails with a constraint error unless the insert names a conflict rule such as replace.
     */
    private static final String DATABASE_CREATE_PURCHASE_FROM_SERVER_TABLE= "create table " +PURCHASE_FROM_SERVER_TABLE + " ("
            + ID_PURCHASE_FROM_SERVER + " integer primary key, "
            + ID_LIST_PURCHASE_FROM_SERVER + " " +ID_LIST_PURCHASE_FROM_SERVER  + ", "
            + ID_SHOP_PURCHASE_FROM_SERVER + " " +ID_SHOP_PURCHASE_FROM_SERVER  + ", "
            + ORDER_PURCHASE_FROM_SERVER + " " +ORDER_PURCHASE_FROM_SERVER  + ", "
            + NAME_PURCHASE_FROM_SERVER + " text, "
            + COMMENT_PURCHASE_FROM_SERVER + " text, "
            + ID_CATEGORY_PURCHASE_FROM_SERVER + " " +ID_CATEGORY_PURCHASE_FROM_SERVER  + ", "
            + PRIORITY_PURCHASE_FROM_SERVER + " " +PRIORITY_PURCHASE_FROM_SERVER + ", "
            + MARKER_PURCHASE_FROM_SERVER + " " + MARKER_PURCHASE_FROM_SERVER + ", "
            + CROSS_PURCHASE_FROM_SERVER + " " + CROSS_PURCHASE_FROM_SERVER + ", "
            + PHOTO_PATH_PURCHASE_FROM_SERVER + " " +PHOTO_PATH_PURCHASE_FROM_SERVER + ", "
            + TOTAL_PRICE_PURCHASE_FROM_SERVER + " " +TOTAL_PRICE_PURCHASE_FROM_SERVER  + ", "
            + PRICE_PURCHASE_FROM_SERVER + " " +PRICE_PURCHASE_FROM_SERVER   + ", "
            + CURRENCY_PURCHASE_FROM_SERVER + " " +CURRENCY_PURCHASE_FROM_SERVER  + ", "
            + NUM_PURCHASE_FROM_SERVER + " " +NUM_PURCHASE_FROM_SERVER  + ", "
            + UNIT_PURCHASE_FROM_SERVER + " " + UNIT_PURCHASE_FROM_SERVER + ", "
            + DATE_CREATE_PURCHASE_FROM_SERVER + " " + DATE_CREATE_PURCHASE_FROM_SERVER + ", "
            + DATE_BUY_PURCHASE_FROM_SERVER + " " + DATE_BUY_PURCHASE_FROM_SERVER + ", "
            + QR_CODE_FROM_SERVER + " text, "
            + BAR_CODE_FROM_SERVER + " text, "
            + COLOR_BACKGROUND_PURCHASE_FROM_SERVER + " " + COLOR_BACKGROUND_PURCHASE_FROM_SERVER + ", "
            + COLOR_TEXT_PURCHASE_FROM_SERVER + " " + COLOR_TEXT_PURCHASE_FROM_SERVER + ", "
            + DELETE_PURCHASE_FROM_SERVER + " " +DELETE_PURCHASE_FROM_SERVER  + ", "
            + DISPLAY_TYPE_PURCHASE_FROM_SERVER + " " +  DISPLAY_TYPE_PURCHASE_FROM_SERVER + ""
            + ")";

    /**
     * Only records the name and version. No file is opened or created until a database is first
     * requested, and the null factory gives queries the default cursor type.
     */
    public DataHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Called by SQLiteOpenHelper only when the file has no schema yet (user_version 0), inside a
     * transaction it opens. If any statement throws, none of the tables are kept and the next open
     * tries again.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // No create statement refers to another table, so the order of these calls carries no
        // dependency.
        db.execSQL(DATABASE_CREATE_LIST_PURCHASES_TABLE);
        db.execSQL(DATABASE_CREATE_PURCHASE_TABLE);
        db.execSQL(DATABASE_CREATE_PURCHASE_COPY_TABLE);
        db.execSQL(DATABASE_CREATE_LIST_PURCHASES_FROM_SERVER_TABLE);
        db.execSQL(DATABASE_CREATE_PURCHASE_FROM_SERVER_TABLE);
    }

    /**
     * Runs when the stored version is below DATABASE_VERSION. Nothing is migrated: every table is
     * dropped and rebuilt empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Logged at warning level with the class name as tag. Going from version 1 to 2, the
        // message reads "Upgrading database from version 1 to 2, which will destroy all old data".
        Log.w(DataHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // IF EXISTS keeps a drop from throwing when the stored database lacks that table, which
        // would otherwise abort the whole upgrade transaction.
        db.execSQL("DROP TABLE IF EXISTS " + LIST_PURCHASES_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + PURCHASE_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + PURCHASE_COPY_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + LIST_PURCHASES_FROM_SERVER_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + PURCHASE_FROM_SERVER_TABLE);
        // Reusing onCreate makes the rebuilt schema match a fresh install exactly. It has to come
        // after the drops, since create table fails on a name that still exists.
        onCreate(db);
    }
}
