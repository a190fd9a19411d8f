/*
 * Holds a purchase's ids and photo path as strings with defaults.
 */
package com.beltavik.newpurchases.table;

public class ForUploadPhoto {
    public String id_purchase ="0";
    public String id_purchase_shared ="0";
    public String photo_path_purchase="";
}
