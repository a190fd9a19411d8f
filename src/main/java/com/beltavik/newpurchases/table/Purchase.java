/*
 * Holds one purchase's fields as strings, plus a selection flag. Id, count, price and date fields
 * default to "0", and text fields default to empty. createValues copies every string field from
 * another Purchase into this one.
 */
package com.beltavik.newpurchases.table;

public class Purchase {

    public String id_purchase = "0";
    public String id_list_purchase ="0";
    public String id_shop_purchase ="0";
    public String order_purchase="0";
    public String name_purchase="";
    public String comment_purchase="";
    public String id_category_purchase="0";
    public String priority_purchase="0";
    public String marker_purchase="0";
    public String cross_purchase="0";
    public String photo_path_purchase="";
    public String total_price_purchase="0";
    public String price_purchase="0";
    /**
     * The currency defaults to "0" like the numeric fields do, not to empty like the text fields.
     */
    public String currency_purchase ="0";
    public String num_purchase="0";
    public String unit_purchase="";
    public String date_create_purchase="0";
    public String date_buy_purchase ="0";
    public String qr_code ="";
    public String bar_code ="";
    public String color_background_purchase ="";
    public String color_text_purchase ="";
    public String delete_purchase ="0";
    public String display_type_purchase ="0";


    /**
     * The selection flag starts false, and createValues does not copy it, so a target keeps its
     * own selection state after a copy.
     */
    public boolean selected = false;

    /**
     * Assigns all 24 string fields from the argument, overwriting this object's values. The
     * argument must be non-null, or the first read throws NullPointerException. Only references
     * are copied, but Strings are immutable, so later changes to one object's fields never show in
     * the other.
     */
    public void createValues(Purchase thisPurchase){
        id_purchase = thisPurchase.id_purchase;
        id_list_purchase =thisPurchase.id_list_purchase;
        id_shop_purchase =thisPurchase.id_shop_purchase;
        order_purchase=thisPurchase.order_purchase;
        name_purchase=thisPurchase.name_purchase;
        comment_purchase=thisPurchase.comment_purchase;
        id_category_purchase=thisPurchase.id_category_purchase;
        priority_purchase=thisPurchase.priority_purchase;
        marker_purchase=thisPurchase.marker_purchase;
        cross_purchase=thisPurchase.cross_purchase;
        photo_path_purchase=thisPurchase.photo_path_purchase;
        total_price_purchase=thisPurchase.total_price_purchase;
        price_purchase=thisPurchase.price_purchase;
        currency_purchase =thisPurchase.currency_purchase;
        num_purchase=thisPurchase.num_purchase;
        unit_purchase=thisPurchase.unit_purchase;
        date_create_purchase=thisPurchase.date_create_purchase;
        date_buy_purchase =thisPurchase.date_buy_purchase;
        qr_code =thisPurchase.qr_code;
        bar_code =thisPurchase.bar_code;
        color_background_purchase =thisPurchase.color_background_purchase;
        color_text_purchase =thisPurchase.color_text_purchase;
        delete_purchase =thisPurchase.delete_purchase;
        display_type_purchase =thisPurchase.display_type_purchase;
    }
}
