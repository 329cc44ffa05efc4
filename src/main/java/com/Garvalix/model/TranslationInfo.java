package com.Garvalix.model;

/**
 * One row of tbl_TableList: a translation table and whether it is downloaded and chosen.
 */
public final class TranslationInfo {
    public String tableId;
    public String tableName;
    public String languageShort;
    public String translator;
    public String language;
    public String audio;
    public String isSelected;
    public String isDownloaded;
    public String isSelectedVerse;
    public boolean checked;
}
