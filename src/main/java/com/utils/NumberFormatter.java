/*
 * Turns an int into a string with at least two characters by adding leading zeros.
 */
package com.utils;

/**
 * Pads numbers to two digits.
 */
public final class NumberFormatter {

    public static NumberFormatter getInstance() {
        if (instance == null) {
            instance = new NumberFormatter();
        }
        return instance;
    }
    
    /**
     * 7 becomes "07", while 12 and 114 are unchanged. -5 already has two characters, so it stays
     * "-5".
     */
    public static String padTwoDigits(int sura) {
        String number = String.valueOf(sura);
        int length = number.length();
        if (length < 2) {
            StringBuilder builder = new StringBuilder(2);
            for (int i = 0, len = 2 - length; i < len; i++) {
                builder.append('0');
            }
            number = builder.append(number).toString();
        }
        return number;
    }

    
    private static NumberFormatter instance;
}
