/*
 * Maps one row of tbl_sunnah through ORMLite and serves it through the HadithBase accessors,
 * getNote included. The accessors read and write the annotated fields declared here rather than
 * the base class's private fields. Because getNote is also overridden, HadithBase.writeToParcel
 * writes the row's note alongside its other values.
 */
package com.quaretra.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tbl_sunnah")
public class SunnahHadith extends HadithBase {
    /**
     * Public, and generated by ORMLite on insert because generatedId is set; only the annotated
     * fields in this class are stored.
     */
    @DatabaseField(canBeNull = false, generatedId = true, columnName = "indexID")
    public int id;
    /**
     * Columns follow columnName, not field names: this field holds hadithNumber, and getArabicText
     * returns the bookName column.
     */
    @DatabaseField(columnName = "hadithNumber")
    private String hadithTitle4;
    @DatabaseField(columnName = "isBookmark")
    private boolean favorite;
    @DatabaseField(columnName = "chapterName")
    private String englishText4;
    @DatabaseField(columnName = "isTag")
    private boolean bookmarked;
    @DatabaseField(columnName = "chapterNumber")
    private String chapterTitle4;
    @DatabaseField(columnName = "hadith")
    public String reference5;
    @DatabaseField(columnName = "bookName")
    private String arabicText4;
    /**
     * Stored in the chapterTitle column, while chapterTitle4 above is stored in chapterNumber;
     * getNote returns this value.
     */
    @DatabaseField(columnName = "chapterTitle")
    public String note3;
    /**
     * Kept in isNote; only markRead changes it here, and it always sets it to true.
     */
    @DatabaseField(columnName = "isNote")
    private boolean read;

    @Override
    public final int getId() {
        return this.id;
    }

    @Override
    public final void setId(int id) {
        this.id = id;
    }

    @Override
    public final void setHadithTitle(String hadithTitle) {
        this.hadithTitle4 = hadithTitle;
    }

    @Override
    public final void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public final String getHadithTitle() {
        return this.hadithTitle4;
    }

    @Override
    public final void setEnglishText(String englishText) {
        this.englishText4 = englishText;
    }

    @Override
    public final void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    @Override
    public final String getArabicText() {
        return this.arabicText4;
    }

    @Override
    public final void setChapterTitle(String chapterTitle) {
        this.chapterTitle4 = chapterTitle;
    }

    @Override
    public final String getEnglishText() {
        return this.englishText4;
    }

    @Override
    public final void setReference(String reference) {
        this.reference5 = reference;
    }

    @Override
    public final String getChapterTitle() {
        return this.chapterTitle4;
    }

    @Override
    public final String getReference() {
        return this.reference5;
    }

    @Override
    public final boolean isFavorite() {
        return this.favorite;
    }

    @Override
    public final boolean isBookmarked() {
        return this.bookmarked;
    }

    @Override
    public final void markRead() {
        this.read = true;
    }

    /**
     * Returns the persisted chapterTitle column, so parceling writes the row's note instead of the
     * base class's private field.
     */
    @Override
    public final String getNote() {
        return this.note3;
    }
}
