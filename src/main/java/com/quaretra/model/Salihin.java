/*
 * Maps one row of tbl_salihin through ORMLite, with no chapterTitle column, unlike tbl_nawawis and
 * tbl_sunnah. get_id and set_id override CommonModel and read or write the generated indexID. Code
 * that handles any CommonModel therefore reaches this row's key the same way. The other accessors
 * read and write fields that a DAO loads and saves.
 */
package com.Quaretra.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tbl_salihin")
public class Salihin extends CommonModel {

    @DatabaseField
    private String bookName;
    @DatabaseField
    private String chapterName;
    @DatabaseField
    private String chapterNumber;
    /**
     * Hadith numbers are text, so SQL compares two of them character by character: "100" orders
     * before "20".
     */
    @DatabaseField
    private String hadithNumber;
    @DatabaseField
    private String hadith;
    @DatabaseField
    private boolean isBookmark;
    @DatabaseField
    private boolean isTag;
    @DatabaseField
    private boolean isNote;
    @DatabaseField
    private boolean isLocked;

    /**
     * The database generates this value on insert and ORMLite copies it back into the object, so a
     * new Salihin holds 0 here until it is created.
     */
    @DatabaseField(generatedId = true, canBeNull = false)
    private int indexID;

    /**
     * ORMLite builds each queried row with this no-argument constructor and then fills the fields.
     */
    public Salihin() {

    }

    @Override
    public int get_id() {
        return indexID;
    }

    @Override
    public void set_id(int _id) {
        this.indexID = _id;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getChapterNumber() {
        return chapterNumber;
    }

    public void setChapterNumber(String chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    public String getHadithNumber() {
        return hadithNumber;
    }

    public void setHadithNumber(String hadithNumber) {
        this.hadithNumber = hadithNumber;
    }

    public String getHadith() {
        return hadith;
    }

    public void setHadith(String hadith) {
        this.hadith = hadith;
    }

    public boolean isBookmark() {
        return isBookmark;
    }

    public void setBookmark(boolean bookmark) {
        isBookmark = bookmark;
    }

    public boolean isTag() {
        return isTag;
    }

    public void setTag(boolean tag) {
        isTag = tag;
    }

    public boolean isNote() {
        return isNote;
    }

    public void setNote(boolean note) {
        isNote = note;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }
}
