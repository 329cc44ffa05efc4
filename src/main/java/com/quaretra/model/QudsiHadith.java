/*
 * Maps one row of tbl_qudsi through ORMLite and serves it through the HadithBase accessors. Every
 * accessor except getNote is overridden to use the annotated fields declared here, which are
 * separate from the base class's private fields of the same names. HadithBase.writeToParcel calls
 * these getters, so a parceled instance carries the row's values.
 */
package com.quaretra.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tbl_qudsi")
public class QudsiHadith extends HadithBase {
    /**
     * Public, and assigned by ORMLite on insert because generatedId is set; the unannotated
     * HadithBase fields are not stored.
     */
    @DatabaseField(canBeNull = false, generatedId = true, columnName = "indexID")
    public int id;
    /**
     * The mapping follows columnName, not field names: this field holds hadithNumber, and
     * getArabicText returns the bookName column.
     */
    @DatabaseField(columnName = "hadithNumber")
    private String hadithTitle3;
    @DatabaseField(columnName = "isBookmark")
    private boolean favorite;
    @DatabaseField(columnName = "chapterName")
    private String englishText3;
    @DatabaseField(columnName = "isTag")
    private boolean bookmarked;
    @DatabaseField(columnName = "chapterNumber")
    private String chapterTitle3;
    @DatabaseField(columnName = "hadith")
    public String reference4;
    @DatabaseField(columnName = "bookName")
    private String arabicText3;
    /**
     * Persisted in isNote; only markRead changes it here, and only to true.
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
        this.hadithTitle3 = hadithTitle;
    }

    @Override
    public final void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public final String getHadithTitle() {
        return this.hadithTitle3;
    }

    @Override
    public final void setEnglishText(String englishText) {
        this.englishText3 = englishText;
    }

    @Override
    public final void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    @Override
    public final String getArabicText() {
        return this.arabicText3;
    }

    @Override
    public final void setChapterTitle(String chapterTitle) {
        this.chapterTitle3 = chapterTitle;
    }

    @Override
    public final String getEnglishText() {
        return this.englishText3;
    }

    @Override
    public final void setReference(String reference) {
        this.reference4 = reference;
    }

    @Override
    public final String getChapterTitle() {
        return this.chapterTitle3;
    }

    @Override
    public final String getReference() {
        return this.reference4;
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
}
