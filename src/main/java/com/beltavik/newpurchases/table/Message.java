/*
 * Holds one message's fields as strings, all left null by default.
 */
package com.beltavik.newpurchases.table;

public class Message {
    public String id_message;
    public String id_user_message;
    public String type_message;
    public String text_message;
    public String link_message;
    public String date_create_message;
}
