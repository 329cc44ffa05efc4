package com.quaretra.model;

/**
 * Keeps private copies of all stored fields and overrides every accessor, so values set here stay
 * in this class and never reach HadithBase's fields.
 */
@com.g.a.i.a_2(a = "tbl_muslim")
public class MuslimHadith extends HadithBase {
    @com.g.a.d.e(e = false, g = true)
    private int id;
    @com.g.a.d.e
    private String hadithTitle;
    @com.g.a.d.e
    private boolean favorite;
    @com.g.a.d.e
    private String englishText;
    @com.g.a.d.e
    private boolean bookmarked;
    @com.g.a.d.e
    private String chapterTitle;
    @com.g.a.d.e
    private String reference;
    @com.g.a.d.e
    private String arabicText;
    @com.g.a.d.e
    private boolean read;

    @Override
    public final int getId() {
        return this.id;
    }

    @Override
    public final void setId(int i) {
        this.id = i;
    }

    @Override
    public final void setHadithTitle(String str) {
        this.hadithTitle = str;
    }

    @Override
    public final void setFavorite(boolean z) {
        this.favorite = z;
    }

    @Override
    public final String getHadithTitle() {
        return this.hadithTitle;
    }

    @Override
    public final void setEnglishText(String str) {
        this.englishText = str;
    }

    /**
     * Bookmarking does not affect favorite, and favoriting does not affect bookmarked.
     */
    @Override
    public final void setBookmarked(boolean z) {
        this.bookmarked = z;
    }

    @Override
    public final String getArabicText() {
        return this.arabicText;
    }

    @Override
    public final void setChapterTitle(String str) {
        this.chapterTitle = str;
    }

    @Override
    public final String getEnglishText() {
        return this.englishText;
    }

    @Override
    public final void setReference(String str) {
        this.reference = str;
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

    /**
     * Only ever sets read to true; nothing in this class clears it or returns it.
     */
    @Override
    public final void markRead() {
        this.read = true;
    }
}
