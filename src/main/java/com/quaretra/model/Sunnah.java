/*
 * Maps one row of tbl_sunnah through ORMLite: book, chapter, title and hadith text, four boolean
 * flags and a generated indexID key. Every accessor carries @Override, so each one is declared on
 * CommonModel, and callers can read and update a Sunnah row through that type alone. Each getter
 * returns its field and each setter replaces it without checks.
 */
package com.Quaretra.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tbl_sunnah")
public class Sunnah extends CommonModel {

    @DatabaseField
    private String bookName;
    @DatabaseField
    private String chapterName;
    @DatabaseField
    private String chapterTitle;
    /**
     * Chapter and hadith numbers are strings, so text ordering applies: "9" sorts after "12".
     */
    @DatabaseField
    private String chapterNumber;
    @DatabaseField
    private String hadithNumber;
    @DatabaseField
    private String hadith;
    /**
     * The four flags are separate columns stored with the hadith, and a setter change reaches the
     * table only when the object is passed to a DAO update.
     */
    @DatabaseField
    private boolean isBookmark;
    @DatabaseField
    private boolean isTag;
    @DatabaseField
    private boolean isNote;
    @DatabaseField
    private boolean isLocked;

    /**
     * The database assigns this key on create and ORMLite writes it back. set_id only changes the
     * object; on insert the database chooses the key.
     */
    @DatabaseField(generatedId = true, canBeNull = false)
    private int indexID;


    public Sunnah(){

    }

    @Override
    public int get_id() {
        return indexID;
    }

    @Override
    public void set_id(int _id) {
        this.indexID = _id;
    }

    @Override
    public String getChapterName() {
        return chapterName;
    }

    @Override
    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    @Override
    public String getBookName() {
        return bookName;
    }

    @Override
    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    @Override
    public String getChapterNumber() {
        return chapterNumber;
    }

    @Override
    public void setChapterNumber(String chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    @Override
    public String getHadithNumber() {
        return hadithNumber;
    }

    @Override
    public void setHadithNumber(String hadithNumber) {
        this.hadithNumber = hadithNumber;
    }

    @Override
    public String getHadith() {
        return hadith;
    }

    @Override
    public void setHadith(String hadith) {
        this.hadith = hadith;
    }

    @Override
    public boolean isBookmark() {
        return isBookmark;
    }

    @Override
    public void setBookmark(boolean bookmark) {
        isBookmark = bookmark;
    }

    @Override
    public boolean isTag() {
        return isTag;
    }

    @Override
    public void setTag(boolean tag) {
        isTag = tag;
    }

    @Override
    public boolean isNote() {
        return isNote;
    }

    @Override
    public void setNote(boolean note) {
        isNote = note;
    }

    @Override
    public boolean isLocked() {
        return isLocked;
    }

    @Override
    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    /**
     * The title is returned as stored and can be null for rows created without one, because the
     * column has no canBeNull restriction.
     */
    @Override
    public String getChapterTitle() {
        return chapterTitle;
    }

    @Override
    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }
}
