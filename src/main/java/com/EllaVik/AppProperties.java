/*
 * Holds a single constant, a Base64-encoded public key string.
 */
package com.EllaVik;

/**
 * The application properties.
 */
public class AppProperties {

    public static final String BASE_64_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

}
