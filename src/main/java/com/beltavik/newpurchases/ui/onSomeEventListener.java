/*
 * Host callbacks: open drawer, set activity number, return device id.
 */
package com.beltavik.newpurchases.ui;

public interface onSomeEventListener {
    void openDrawer();
    void setNumberActivity(int numberActivity);
    String getIdDevice();
}
