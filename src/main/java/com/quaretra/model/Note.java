/*
 * Maps a row of tbl_notes through ORMLite. The fields are public and each setter writes one
 * directly. Storage follows columnName rather than the field name, so content is kept in the
 * tableName column, title in note, and chapter in indexID.
 */
package com.quaretra.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tbl_notes")
public class Note {
    /**
     * The key column is noteID; ORMLite generates its value on insert.
     */
    @DatabaseField(canBeNull = false, generatedId = true, columnName = "noteID")
    public int id;
    @DatabaseField(columnName = "note")
    public String title;
    @DatabaseField(columnName = "chapterNumber")
    public String source;
    @DatabaseField(columnName = "hadithNumber")
    public String tags;
    @DatabaseField(columnName = "hadith")
    public String createdAt;
    @DatabaseField(columnName = "chapterName")
    public String color;
    @DatabaseField(columnName = "tableName")
    public String content;
    @DatabaseField(columnName = "bookName")
    public String updatedAt;
    @DatabaseField(columnName = "indexID")
    public int chapter;

    /**
     * Returns the value stored in the tableName column.
     */
    public final String getContent() {
        return this.content;
    }

    public final void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final void setTags(String tags) {
        this.tags = tags;
    }

    public final void setColor(String color) {
        this.color = color;
    }

    public final void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
