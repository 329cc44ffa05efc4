package com.Garvalix.model;

/**
 * One aya of tbl_quranText with its translation(s) and its flags ("0"/"1").
 */
public final class AyaItem {
    public String type;
    public String indexId;
    public String sura;
    public String aya;
    public String translationText;
    public String secondTranslationText;
    public String plainArabicText;
    public String arabicText;
    public String isBookmarked;
    public String isNote;
    public String tagText;
    public String isTagged;
    public String tagId;
    public String isAudio;
    public String isArabicDownloaded;
    public String isEnglishDownloaded;
    public String isUrduDownloaded;
}
