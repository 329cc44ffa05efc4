/*
 * Maps one row of tbl_nawawis through ORMLite and serves it through the HadithBase accessors,
 * getNote included. The accessors read and write the annotated fields declared here, not the base
 * class's private fields. Because getNote is overridden as well, HadithBase.writeToParcel writes
 * this row's note together with its other values.
 */
package com.quaretra.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tbl_nawawis")
public class NawawiHadith extends HadithBase {
    /**
     * Public, and generated by ORMLite on insert because generatedId is set; only the annotated
     * fields in this class are persisted.
     */
    @DatabaseField(canBeNull = false, generatedId = true, columnName = "indexID")
    public int id;
    /**
     * Columns follow columnName, not field names: this field holds hadithNumber, and getArabicText
     * returns the bookName column.
     */
    @DatabaseField(columnName = "hadithNumber")
    private String hadithTitle2;
    @DatabaseField(columnName = "isBookmark")
    private boolean favorite;
    @DatabaseField(columnName = "chapterName")
    private String englishText2;
    @DatabaseField(columnName = "isTag")
    private boolean bookmarked;
    @DatabaseField(columnName = "chapterNumber")
    private String chapterTitle2;
    @DatabaseField(columnName = "hadith")
    public String reference3;
    @DatabaseField(columnName = "bookName")
    private String arabicText2;
    /**
     * Stored in the chapterTitle column, while chapterTitle2 above is stored in chapterNumber;
     * getNote returns this value.
     */
    @DatabaseField(columnName = "chapterTitle")
    public String note2;
    /**
     * Stored in isNote; markRead is the only method here that changes it, and it always sets it to
     * true.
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
        this.hadithTitle2 = hadithTitle;
    }

    @Override
    public final void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public final String getHadithTitle() {
        return this.hadithTitle2;
    }

    @Override
    public final void setEnglishText(String englishText) {
        this.englishText2 = englishText;
    }

    @Override
    public final void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    @Override
    public final String getArabicText() {
        return this.arabicText2;
    }

    @Override
    public final void setChapterTitle(String chapterTitle) {
        this.chapterTitle2 = chapterTitle;
    }

    @Override
    public final String getEnglishText() {
        return this.englishText2;
    }

    @Override
    public final void setReference(String reference) {
        this.reference3 = reference;
    }

    @Override
    public final String getChapterTitle() {
        return this.chapterTitle2;
    }

    @Override
    public final String getReference() {
        return this.reference3;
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
     * Returns the persisted chapterTitle column, so the note written by HadithBase.writeToParcel
     * comes from the row rather than from the base class's private field.
     */
    @Override
    public final String getNote() {
        return this.note2;
    }
}
