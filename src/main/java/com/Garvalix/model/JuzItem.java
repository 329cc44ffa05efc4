package com.Garvalix.model;

/**
 * One row of tbl_juz: the juz number and the sura and aya it starts at.
 */
public final class JuzItem {
    public String indexId;
    public String sura;
    public String ayas;
    public String quranText;
    public String enSahih;
    public String urJalandhry;
    public Boolean matched = false;
}
