package com.quaretra.model;

/**
 * Uses 3-suffixed fields plus reference4, with id and reference4 public, and overrides every
 * accessor, so values set here never reach HadithBase's private fields.
 */
@com.g.a.i.a_2(a = "tbl_qudsi")
public class QudsiHadith extends HadithBase {
    @com.g.a.d.e(e = false, g = true)
    public int id;
    @com.g.a.d.e
    private String hadithTitle3;
    @com.g.a.d.e
    private boolean favorite;
    @com.g.a.d.e
    private String englishText3;
    @com.g.a.d.e
    private boolean bookmarked;
    @com.g.a.d.e
    private String chapterTitle3;
    @com.g.a.d.e
    public String reference4;
    @com.g.a.d.e
    private String arabicText3;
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
        this.hadithTitle3 = str;
    }

    @Override
    public final void setFavorite(boolean z) {
        this.favorite = z;
    }

    @Override
    public final String getHadithTitle() {
        return this.hadithTitle3;
    }

    @Override
    public final void setEnglishText(String str) {
        this.englishText3 = str;
    }

    /**
     * Bookmarked and favorite are independent flags; each setter changes only its own.
     */
    @Override
    public final void setBookmarked(boolean z) {
        this.bookmarked = z;
    }

    @Override
    public final String getArabicText() {
        return this.arabicText3;
    }

    @Override
    public final void setChapterTitle(String str) {
        this.chapterTitle3 = str;
    }

    @Override
    public final String getEnglishText() {
        return this.englishText3;
    }

    @Override
    public final void setReference(String str) {
        this.reference4 = str;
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

    /**
     * Only ever sets read to true; this class has no way to clear it or read it back.
     */
    @Override
    public final void markRead() {
        this.read = true;
    }
}
