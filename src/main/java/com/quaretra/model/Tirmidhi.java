/*
 * Maps one row of tbl_tirmidhi through ORMLite with the same columns as Salihin: book, chapter and
 * hadith text, four boolean flags and a generated indexID key, but no chapterTitle. Each accessor
 * overrides a CommonModel method, so shared code can handle this row through that type. The
 * getters return fields as a DAO loaded them, and the setters change only the object until it is
 * saved.
 */
package com.Quaretra.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tbl_tirmidhi")
public class Tirmidhi extends CommonModel {

    @DatabaseField
    private String bookName;
    @DatabaseField
    private String chapterName;
    /**
     * Numbers are kept as strings, so numeric order needs parsing or a cast; as text, "2" sorts
     * after "11".
     */
    @DatabaseField
    private String chapterNumber;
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
     * The database fills this key on create and ORMLite writes it back into the object, so a fresh
     * instance holds 0 until it is inserted.
     */
    @DatabaseField(generatedId = true, canBeNull = false)
    private int indexID;

    /**
     * ORMLite needs this constructor to build rows read from the table before it sets their
     * fields.
     */
    public Tirmidhi() {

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
    public String getBookName() {
        return bookName;
    }

    @Override
    public void setBookName(String bookName) {
        this.bookName = bookName;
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
}
