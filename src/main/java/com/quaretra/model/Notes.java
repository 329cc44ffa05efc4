/*
 * Maps one row of tbl_notes through ORMLite, holding a note's text beside copies of the book,
 * chapter and hadith fields. noteID is the generated key that get_id returns. indexID and
 * tableName are ordinary columns filled by the caller, and nothing here links them to another
 * table or checks that they match an existing row.
 */
package com.Quaretra.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tbl_notes")
public class Notes {

    /**
     * The database assigns this key when the note is created; get_id and set_id work on this
     * field, not on indexID.
     */
    @DatabaseField(generatedId = true, canBeNull = false)
    private int noteID;
    /**
     * This is a plain column with no generation or foreign-key setting, so it holds whatever
     * setIndexID last stored, or 0 if it was never set.
     */
    @DatabaseField
    private int indexID;
    @DatabaseField
    private String chapterNumber;
    @DatabaseField
    private String hadithNumber;
    @DatabaseField
    private String hadith;
    @DatabaseField
    private String bookName;
    @DatabaseField
    private String chapterName;
    @DatabaseField
    private String note;
    /**
     * This is stored as free text; nothing here limits it to the names of existing tables.
     */
    @DatabaseField
    private String tableName;
    @DatabaseField
    private String sortName;


    public Notes(){

    }

    public int get_id() {
        return noteID;
    }

    public void set_id(int _id) {
        this.noteID = _id;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getHadith() {
        return hadith;
    }

    public void setHadith(String hadith) {
        this.hadith = hadith;
    }

    public int getIndexID() {
        return indexID;
    }

    public void setIndexID(int indexID) {
        this.indexID = indexID;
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

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }
}
