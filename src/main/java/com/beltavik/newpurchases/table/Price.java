package com.beltavik.newpurchases.table;

/**
 * Both price and currency are strings and start null.
 */
public class Price {
    public String price;
    public String currency;
}
