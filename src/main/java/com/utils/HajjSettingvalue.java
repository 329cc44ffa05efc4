/*
 * Static tables of resource ids and page file names. hajjimgarr, hajjtextarr and hajjPagearr each
 * have 16 entries. umrahimgarr and hmrahtextarr have 11, while humrhPagearr has 16, so one index
 * is in range for all three of those only from 0 to 10.
 */
package com.utils;

import com.rennovo.R;

public class HajjSettingvalue {

    /**
     * The entries are drawable resource ids generated in R, so they are ints fixed at build time
     * rather than files looked up by name at run time.
     */
    public static int[] hajjimgarr = {
            R.drawable.imghajj1,
            R.drawable.imghajj2,
            R.drawable.imghajj3,
            R.drawable.imghajj4,
            R.drawable.imghajj5,
            R.drawable.imghajj6,
            R.drawable.imghajj7,
            R.drawable.imghajj8,
            R.drawable.imghajj9,
            R.drawable.imghajj10,
            R.drawable.imghajj11,
            R.drawable.imghajj12,
            R.drawable.imghajj13,
            R.drawable.imghajj14,
            R.drawable.imghajj15,
            R.drawable.imghajj16};

    public static int[] umrahimgarr = {
            R.drawable.imgumrah1,
            R.drawable.imgumrah2,
            R.drawable.imgumrah3,
            R.drawable.imgumrah4,
            R.drawable.imgumrah5,
            R.drawable.imgumrah6,
            R.drawable.imgumrah7,
            R.drawable.imgumrah8,
            R.drawable.imgumrah9,
            R.drawable.imgumrah10,
            R.drawable.imgumrah11};

    /**
     * Ids of files under res/raw, with 11 entries, the same count as umrahimgarr.
     */
    public static int[] hmrahtextarr ={
            R.raw.humrhtext1,
            R.raw.humrhtext2,
            R.raw.humrhtext3,
            R.raw.humrhtext4,
            R.raw.humrhtext5,
            R.raw.humrhtext6,
            R.raw.humrhtext7,
            R.raw.humrhtext8,
            R.raw.humrhtext9,
            R.raw.humrhtext10,
            R.raw.humrhtext11};

    public static int[] hajjtextarr ={
            R.raw.hajjtext1,
            R.raw.hajjtext2,
            R.raw.hajjtext3,
            R.raw.hajjtext4,
            R.raw.hajjtext5,
            R.raw.hajjtext6,
            R.raw.hajjtext7,
            R.raw.hajjtext8,
            R.raw.hajjtext9,
            R.raw.hajjtext10,
            R.raw.hajjtext11,
            R.raw.hajjtext12,
            R.raw.hajjtext13,
            R.raw.hajjtext14,
            R.raw.hajjtext15,
            R.raw.hajjtext16};

    /**
     * Plain file names, not resource ids, so whoever loads them must resolve their location. Index
     * i holds the page numbered i+1, so index 0 is hajjpage1.html.
     */
    public static String[] hajjPagearr ={
            "hajjpage1.html",
            "hajjpage2.html",
            "hajjpage3.html",
            "hajjpage4.html",
            "hajjpage5.html",
            "hajjpage6.html",
            "hajjpage7.html",
            "hajjpage8.html",
            "hajjpage9.html",
            "hajjpage10.html",
            "hajjpage11.html",
            "hajjpage12.html",
            "hajjpage13.html",
            "hajjpage14.html",
            "hajjpage15.html",
            "hajjpage16.html"};

    /**
     * Holds 16 names, five more than hmrahtextarr and umrahimgarr.
     */
    public static String[] humrhPagearr ={
            "humrhpage1.html",
            "humrhpage2.html",
            "humrhpage3.html",
            "humrhpage4.html",
            "humrhpage5.html",
            "humrhpage6.html",
            "humrhpage7.html",
            "humrhpage8.html",
            "humrhpage9.html",
            "humrhpage10.html",
            "humrhpage11.html",
            "humrhpage12.html",
            "humrhpage13.html",
            "humrhpage14.html",
            "humrhpage15.html",
            "humrhpage16.html"};
}
