package com.quaretra.model;

@com.g.a.i.a_2(a = "tbl_notes")
public class Note {
    @com.g.a.d.e(e = false, g = true)
    public int id;
    @com.g.a.d.e
    public String title;
    @com.g.a.d.e
    public String source;
    @com.g.a.d.e
    public String tags;
    @com.g.a.d.e
    public String createdAt;
    @com.g.a.d.e
    public String color;
    @com.g.a.d.e
    public String content;
    @com.g.a.d.e
    public String updatedAt;
    @com.g.a.d.e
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
