package com.EllaVik;

/**
 * SKU is public, static and non-final, so any code can change it.
 */
public class Passport {

    // SKU for purchase
    public static String SKU = "android.test.purchased";

}
