/*
 * Holds one list's fields, all as strings: id, order, priority, date, delete and display fields
 * start at "0", text fields start empty.
 */
package com.beltavik.newpurchases.table;

public class ListPurchases {
    public String id_list ="0";
    public String id_user ="0";
    public String order_list="0";
    public String name_list="";
    public String comment_list="";
    public String priority_list="0";
    public String photo_path_list="";
    /**
     * Both dates are strings that default to "0", not empty.
     */
    public String date_create_list="0";
    public String date_buy_list ="0";
    public String color_background_list ="";
    public String password_list ="";
    public String color_text_list ="";
    public String delete_list ="0";
    public String display_type_list_purchases ="0";
}
