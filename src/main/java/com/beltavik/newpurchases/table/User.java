/*
 * Holds a user's account fields as strings, left null, plus a select flag.
 */
package com.beltavik.newpurchases.table;

public class User {
    public String id_user;
    public String nickname_user;
    public String email_user;
    public String password_user;
    public String avatar_original;
    public String avatar_small;
    public String id_record;

    public boolean select;
}
