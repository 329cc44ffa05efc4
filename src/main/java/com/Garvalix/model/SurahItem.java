package com.Garvalix.model;

/**
 * One row of tbl_sura. unread is set when every aya of the sura has its audio on storage.
 */
public final class SurahItem {
    public String indexId;
    public String ayas;
    public String start;
    public String name;
    public String tname;
    public String ename;
    public String malayMeaning;
    public String type;
    public String order;
    public String rukus;
    public String surasId;
    public String quranTextTable;
    public String enSahihTable;
    public String urJalandhryTable;
    public Boolean unread = false;
}
