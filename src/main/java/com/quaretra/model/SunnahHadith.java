package com.quaretra.model;

/**
 * Uses 4-suffixed fields plus reference5 and note3, with id, reference5 and note3 public, and
 * overrides each accessor, so HadithBase's private fields are never set through this class.
 */
@com.g.a.i.a_2(a = "tbl_sunnah")
public class SunnahHadith extends HadithBase {
    @com.g.a.d.e(e = false, g = true)
    public int id;
    @com.g.a.d.e
    private String hadithTitle4;
    @com.g.a.d.e
    private boolean favorite;
    @com.g.a.d.e
    private String englishText4;
    @com.g.a.d.e
    private boolean bookmarked;
    @com.g.a.d.e
    private String chapterTitle4;
    @com.g.a.d.e
    public String reference5;
    @com.g.a.d.e
    private String arabicText4;
    @com.g.a.d.e
    public String note3;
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
        this.hadithTitle4 = str;
    }

    @Override
    public final void setFavorite(boolean z) {
        this.favorite = z;
    }

    @Override
    public final String getHadithTitle() {
        return this.hadithTitle4;
    }

    @Override
    public final void setEnglishText(String str) {
        this.englishText4 = str;
    }

    @Override
    public final void setBookmarked(boolean z) {
        this.bookmarked = z;
    }

    @Override
    public final String getArabicText() {
        return this.arabicText4;
    }

    @Override
    public final void setChapterTitle(String str) {
        this.chapterTitle4 = str;
    }

    @Override
    public final String getEnglishText() {
        return this.englishText4;
    }

    /**
     * Writes reference5, the public field, so it can also be changed directly without this setter.
     */
    @Override
    public final void setReference(String str) {
        this.reference5 = str;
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
     * Returns note3 rather than HadithBase's note; there is no setter, so only direct assignment
     * to the public field changes it.
     */
    @Override
    public final String getNote() {
        return this.note3;
    }
}
