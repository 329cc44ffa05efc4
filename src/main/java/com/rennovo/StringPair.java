/*
 * Holds two strings, first and second, with no behaviour of its own.
 */
package com.rennovo;

public final class StringPair {
    String first;

    String second;
}
