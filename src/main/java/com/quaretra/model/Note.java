package com.quaretra.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tbl_notes")
public class Note {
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

    public final String getContent() {
        return this.content;
    }

    public final void setChapter(int i) {
        this.chapter = i;
    }

    public final void setTitle(String str) {
        this.title = str;
    }

    public final void setContent(String str) {
        this.content = str;
    }

    public final void setSource(String str) {
        this.source = str;
    }

    public final void setTags(String str) {
        this.tags = str;
    }

    public final void setColor(String str) {
        this.color = str;
    }

    public final void setUpdatedAt(String str) {
        this.updatedAt = str;
    }
}
