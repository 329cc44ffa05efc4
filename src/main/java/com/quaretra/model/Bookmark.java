package com.quaretra.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tbl_bookmark")
public class Bookmark {
    @DatabaseField(canBeNull = false, generatedId = true)
    public int id;
    @DatabaseField(columnName = "chapterNumber")
    public String bookName;
    @DatabaseField(columnName = "hadithNumber")
    public String chapterName;
    @DatabaseField(columnName = "tableName")
    public String note;
    @DatabaseField(columnName = "indexID")
    public int position;
    @DatabaseField(columnName = "bookName")
    public String createdAt;
    @DatabaseField(columnName = "hadith")
    public String hadithText;
    @DatabaseField(columnName = "chapterName")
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
