/*
 * Maps one row of the tbl_abudawud table through ORMLite and exposes it through the HadithBase
 * accessors. The annotated fields declared here are separate from HadithBase's private fields of
 * the same names. Every inherited accessor except getNote is overridden, so reads and writes reach
 * the persisted copies. HadithBase.writeToParcel calls these getters, so a parceled instance
 * carries the values loaded from the row.
 */
package com.quaretra.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import android.annotation.SuppressLint;
import android.os.Parcelable;

@DatabaseTable(tableName = "tbl_abudawud")
@SuppressLint("ParcelCreator")
public class AbuDawudHadith extends HadithBase implements Parcelable {
    /**
     * ORMLite assigns this indexID key when the row is inserted because generatedId is set;
     * HadithBase's fields carry no annotations, so only the fields in this class are stored.
     */
    @DatabaseField(canBeNull = false, generatedId = true, columnName = "indexID")
    private int id;
    /**
     * Columns are bound by columnName, not by field name, so renaming a field leaves the mapping
     * unchanged; for example, getArabicText returns the bookName column.
     */
    @DatabaseField(columnName = "hadithNumber")
    private String hadithTitle;
    @DatabaseField(columnName = "isBookmark")
    private boolean favorite2;
    @DatabaseField(columnName = "chapterName")
    private String englishText;
    @DatabaseField(columnName = "isTag")
    private boolean bookmarked2;
    @DatabaseField(columnName = "chapterNumber")
    private String chapterTitle;
    @DatabaseField(columnName = "hadith")
    private String reference2;
    @DatabaseField(columnName = "bookName")
    private String arabicText;
    /**
     * Stored in the isNote column; in this class only markRead changes it, and it always sets it
     * to true.
     */
    @DatabaseField(columnName = "isNote")
    private boolean read2;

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
        this.hadithTitle = hadithTitle;
    }

    @Override
    public final void setFavorite(boolean favorite) {
        this.favorite2 = favorite;
    }

    @Override
    public final String getHadithTitle() {
        return this.hadithTitle;
    }

    @Override
    public final void setEnglishText(String englishText) {
        this.englishText = englishText;
    }

    @Override
    public final void setBookmarked(boolean bookmarked) {
        this.bookmarked2 = bookmarked;
    }

    @Override
    public final String getArabicText() {
        return this.arabicText;
    }

    @Override
    public final void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    @Override
    public final String getEnglishText() {
        return this.englishText;
    }

    @Override
    public final void setReference(String reference) {
        this.reference2 = reference;
    }

    @Override
    public final String getChapterTitle() {
        return this.chapterTitle;
    }

    @Override
    public final String getReference() {
        return this.reference2;
    }

    @Override
    public final boolean isFavorite() {
        return this.favorite2;
    }

    @Override
    public final boolean isBookmarked() {
        return this.bookmarked2;
    }

    @Override
    public final void markRead() {
        this.read2 = true;
    }
}
