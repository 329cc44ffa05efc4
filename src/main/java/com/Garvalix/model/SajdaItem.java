package com.Garvalix.model;

/**
 * One row of tbl_sajdas. isRed is "1" for an obligatory sajda.
 */
public final class SajdaItem {
    public String indexId;
    public String sura;
    public String ayas;
    public String isRed;
    public String quranText;
    public String englishText;
    public String urduText;
    public Boolean isRead = false;
}
