package com.beltavik.newpurchases.table;

/**
 * Both price and currenty are strings and start null.
 */
public class Price {
    public String price;
    public String currenty;
}
