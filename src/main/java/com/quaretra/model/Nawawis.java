/*
 * Maps one row of tbl_nawawis through ORMLite. Each @DatabaseField becomes a column named after
 * its field, and the generated indexID is the row key that get_id returns to code written against
 * CommonModel. Text columns hold the book, chapter and hadith text. Four boolean flags hold
 * per-row state that callers change with the setters and then save through a DAO.
 */
package com.Quaretra.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tbl_nawawis")
public class Nawawis extends CommonModel{

    @DatabaseField
    private String bookName;
    @DatabaseField
    private String chapterName;
    @DatabaseField
    private String chapterTitle;
    /**
     * Chapter and hadith numbers are stored as text, so an SQL ORDER BY on them compares
     * characters: "10" sorts before "9".
     */
    @DatabaseField
    private String chapterNumber;
    @DatabaseField
    private String hadithNumber;
    @DatabaseField
    private String hadith;
    /**
     * The flags are columns on the hadith row itself, so a setter changes only the object until
     * the object is passed to a DAO update.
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
     * The database assigns this key on insert and ORMLite writes it back into the object, so a new
     * Nawawis holds 0 here until it has been created.
     */
    @DatabaseField(generatedId = true, canBeNull = false)
    private int indexID;


    /**
     * ORMLite builds each row it reads with this no-argument constructor and then fills the
     * fields, so the constructor has to stay.
     */
    public Nawawis(){

    }

    @Override
    public int get_id() {
        return indexID;
    }

    public void set_id(int _id) {
        this.indexID = _id;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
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
