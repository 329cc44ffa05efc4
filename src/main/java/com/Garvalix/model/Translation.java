/*
 * Plain holder pairing a translation text with its language and author.
 */
package com.Garvalix.model;

public final class Translation {
    public String language;
    public String author;
    public String text;
}
