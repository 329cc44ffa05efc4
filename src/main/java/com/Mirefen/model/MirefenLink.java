/*
 * Holds one link's display title and the address its row opens.
 */
package com.Mirefen.model;

public final class MirefenLink {
    public String title;
    public String url;
}
