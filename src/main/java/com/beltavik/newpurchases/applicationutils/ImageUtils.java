/*
 * Holds no members and no code.
 */
package com.beltavik.newpurchases.applicationutils;

public class ImageUtils {
}
