/*
 * Maps a row of tbl_bookmark through ORMLite. The fields are public and each setter writes one of
 * them directly. The columnName values, not the field names, decide where each value is stored:
 * createdAt is kept in the bookName column, and bookName is kept in chapterNumber.
 */
package com.quaretra.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tbl_bookmark")
public class Bookmark {
    /**
     * No columnName is given, so the column is named id; ORMLite generates its value on insert.
     */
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

    /**
     * Returns the value stored in the tableName column.
     */
    public final String getNote() {
        return this.note;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public final void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public final void setHadithText(String hadithText) {
        this.hadithText = hadithText;
    }

    public final void setTranslation(String translation) {
        this.translation = translation;
    }

    public final void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public final void setNote(String note) {
        this.note = note;
    }
}
