package com.quaretra.model;

@com.g.a.i.a_2(a = "tbl_taggedHadith")
public class TaggedHadith {
    @com.g.a.d.e(e = false, g = true)
    public int id;
    @com.g.a.d.e
    public String arabicText;
    @com.g.a.d.e
    public String taggedAt;
    @com.g.a.d.e
    public int chapterNumber;
    @com.g.a.d.e
    public int hadithNumber;
    @com.g.a.d.e
    public String englishText;
    @com.g.a.d.e
    public String tagName;
}
