package com.Garvalix.model;

/**
 * One aya row of a list tab (bookmark, note, tag, search), or one sura row of ManageAudio
 * (sura, transliterationName, englishName and the download column of its reciter).
 */
public final class AudioSura {
    public String indexId;
    public String sura;
    public String aya;
    public String text;
    public String quranText;
    public String isBookmark;
    public String isNote;
    public String notes;
    public String isTagged;
    public String tagId;
    public String isAudio;
    public String transliterationName;
    public String englishName;
    public String downloadColumn;
}
