/*
 * Holds one feed entry's ids, type and date as strings, plus nested Message, Purchase and
 * ListPurchases objects.
 */
package com.beltavik.newpurchases.table;

public class Tape {
    public String id_tape;
    public String type_tape;
    public String id_purchase_tape;
    public String id_list_tape;
    public String id_user_tape;
    public String id_message_tape;
    public String date_create_tape;

    /**
     * The nested objects are created with the Tape, so they are never null on a new instance.
     */
    public Message message = new Message();
    public Purchase purchase = new Purchase();
    public ListPurchases listPurchases = new ListPurchases();

    /**
     * Extra display values are plain strings that stay null until set.
     */
    public String user_name;
    public String list_purchases_total_price;
    public String currency_list;
    public String num_purchase_list;
}
