/*
 * Holds one key and one value as static strings shared by every caller.
 */
package com.dralafen;

public final class SessionCache {
    public static String cachedKey = "";
    public static String cachedValue = "";
}
