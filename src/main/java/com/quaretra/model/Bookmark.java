package com.quaretra.model;

@com.g.a.i.a_2(a = "tbl_bookmark")
public class Bookmark {
    @com.g.a.d.e(e = false, g = true)
    public int id;
    @com.g.a.d.e
    public String bookName;
    @com.g.a.d.e
    public String chapterName;
    @com.g.a.d.e
    public String note;
    @com.g.a.d.e
    public int position;
    @com.g.a.d.e
    public String createdAt;
    @com.g.a.d.e
    public String hadithText;
    @com.g.a.d.e
    public String translation;

    public final String getNote() {
        return this.note;
    }

    public final void setPosition(int i) {
        this.position = i;
    }

    public final void setBookName(String str) {
        this.bookName = str;
    }

    public final void setChapterName(String str) {
        this.chapterName = str;
    }

    public final void setHadithText(String str) {
        this.hadithText = str;
    }

    public final void setTranslation(String str) {
        this.translation = str;
    }

    public final void setCreatedAt(String str) {
        this.createdAt = str;
    }

    public final void setNote(String str) {
        this.note = str;
    }
}
