/*
 * Holds one search result, with its coordinates and distance kept as text.
 */
package com.CydeNex;

public final class Venue {
    String address;
    String distance;
    String latitude;
    String longitude;
    String name = "";
    String placeId;
    private String memo = "";
    private String tag = "";

}
