/*
 * Maps one row of tbl_salihin through ORMLite behind the HadithBase accessors. All of them except
 * getNote are overridden to use the annotated fields below, which are distinct from the base
 * class's private fields of the same names. HadithBase.writeToParcel reads through these getters,
 * so parceling writes the values loaded from the row.
 */
package com.quaretra.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tbl_salihin")
public class RiyadhusSalihinHadith extends HadithBase {
    /**
     * ORMLite fills this indexID key on insert; only the annotated fields in this class are
     * persisted.
     */
    @DatabaseField(canBeNull = false, generatedId = true, columnName = "indexID")
    private int id;
    /**
     * Each column is picked by columnName, not by field name: this field holds hadithNumber, and
     * getArabicText returns the bookName column.
     */
    @DatabaseField(columnName = "hadithNumber")
    private String hadithTitle;
    @DatabaseField(columnName = "isBookmark")
    private boolean favorite;
    @DatabaseField(columnName = "chapterName")
    private String englishText;
    @DatabaseField(columnName = "isTag")
    private boolean bookmarked;
    @DatabaseField(columnName = "chapterNumber")
    private String chapterTitle;
    @DatabaseField(columnName = "hadith")
    private String reference;
    @DatabaseField(columnName = "bookName")
    private String arabicText;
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
        this.hadithTitle = hadithTitle;
    }

    @Override
    public final void setFavorite(boolean favorite) {
        this.favorite = favorite;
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
        this.bookmarked = bookmarked;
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
        this.reference = reference;
    }

    @Override
    public final String getChapterTitle() {
        return this.chapterTitle;
    }

    @Override
    public final String getReference() {
        return this.reference;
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
