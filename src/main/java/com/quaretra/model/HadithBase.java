/*
 * Holds the common hadith values and converts them to and from an Android Parcel. Subclasses keep
 * their own ORMLite-mapped fields and override the accessors. writeToParcel reads most values
 * through those accessors, so a subclass instance writes its own values. The read and pinned flags
 * are written straight from this class's fields instead. Unparceling goes through CREATOR and the
 * Parcel constructor, which produce a HadithBase whatever type was written.
 */
package com.quaretra.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HadithBase implements Parcelable {
    /**
     * Declared with the raw Creator type, so createFromParcel and newArray are typed Object and
     * Object[] and need a cast to HadithBase.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public final Object[] newArray(int size) {
            return new HadithBase[size];
        }

        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new HadithBase(parcel);
        }
    };
    private int id;
    private String hadithTitle;
    private boolean favorite;
    private String englishText;
    private boolean bookmarked;
    private String chapterTitle;
    private String reference;
    private String arabicText;
    private boolean read;
    /**
     * pinned and note have no setters; in this class only the Parcel constructor gives them a
     * value other than the default.
     */
    private boolean pinned;
    private String note;

    /**
     * Leaves every field at its Java default: 0, null or false.
     */
    public HadithBase() {}

    /**
     * Package-private, so only CREATOR and classes in com.quaretra.model can call it. Each boolean
     * comes back from a single byte; any nonzero value reads as true.
     */
    HadithBase(Parcel parcel) {
        // Same order as writeToParcel
        this.id = parcel.readInt();
        this.note = parcel.readString();
        this.arabicText = parcel.readString();
        this.englishText = parcel.readString();
        this.chapterTitle = parcel.readString();
        this.hadithTitle = parcel.readString();
        this.reference = parcel.readString();
        this.favorite = parcel.readByte() != (byte) 0;
        this.read = parcel.readByte() != (byte) 0;
        this.bookmarked = parcel.readByte() != (byte) 0;
        this.pinned = parcel.readByte() != (byte) 0;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setHadithTitle(String hadithTitle) {
        this.hadithTitle = hadithTitle;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getHadithTitle() {
        return this.hadithTitle;
    }

    public void setEnglishText(String englishText) {
        this.englishText = englishText;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    public String getArabicText() {
        return this.arabicText;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public String getEnglishText() {
        return this.englishText;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getChapterTitle() {
        return this.chapterTitle;
    }

    public String getReference() {
        return this.reference;
    }

    public boolean isFavorite() {
        return this.favorite;
    }

    public boolean isBookmarked() {
        return this.bookmarked;
    }

    public void markRead() {
        this.read = true;
    }

    /**
     * NawawiHadith and SunnahHadith override this to return their persisted note. Otherwise it
     * returns the note read by the Parcel constructor, or null for an instance built with the
     * no-argument constructor.
     */
    public String getNote() {
        return this.note;
    }

    /**
     * The write order must match the Parcel constructor: the int id, then six strings from note to
     * reference, then four flag bytes written as 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(getId());
        parcel.writeString(getNote());
        parcel.writeString(getArabicText());
        parcel.writeString(getEnglishText());
        parcel.writeString(getChapterTitle());
        parcel.writeString(getHadithTitle());
        parcel.writeString(getReference());
        parcel.writeByte(isFavorite() ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.read ? (byte) 1 : (byte) 0);
        parcel.writeByte(isBookmarked() ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.pinned ? (byte) 1 : (byte) 0);
    }
}
