/*
 * Holds the fields shared by the hadith collection classes and defines how any of them is
 * flattened into an Android Parcel. writeToParcel reads every value through the public getters, so
 * a subclass that overrides them has its own fields written. The Parcel constructor, in contrast,
 * fills only this class's private fields. Writer and reader must keep the same sequence: one int,
 * six strings, then four flag bytes.
 */
package com.Quaretra.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CommonModel implements Parcelable {

	private int indexID;
	private String chapterTitle;
	private String bookName;
	private String chapterName;
	private String tablename;
	private String chapterNumber;
	private String hadithNumber;
	private String hadith;
	private boolean isBookmark;
	private boolean isTag;
	private boolean isNote;
	private boolean isLocked;

	public int get_id() {
		return indexID;
	}

	public void set_id(int id) {
		this.indexID = id;
	}

	/**
	 * ORMLite needs a no-argument constructor, and the subclasses' implicit constructors call this
	 * one.
	 */
	public CommonModel() {
	}

	public String getChapterTitle() {

		return chapterTitle;
	}

	public void setChapterTitle(String chapterTitle) {
		this.chapterTitle = chapterTitle;
	}

	public String getHadithNumber() {
		return hadithNumber;
	}

	public void setHadithNumber(String hadithNumber) {
		this.hadithNumber = hadithNumber;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public String getChapterNumber() {
		return chapterNumber;
	}

	public void setChapterNumber(String chapterNumber) {
		this.chapterNumber = chapterNumber;
	}

	public String getHadith() {
		return hadith;
	}

	public void setHadith(String hadith) {
		this.hadith = hadith;
	}

	public boolean isBookmark() {
		return isBookmark;
	}

	public void setBookmark(boolean isBookmark) {
		this.isBookmark = isBookmark;
	}

	public boolean isTag() {
		return isTag;
	}

	public void setTag(boolean isTag) {
		this.isTag = isTag;
	}

	public boolean isNote() {
		return isNote;
	}

	public void setNote(boolean isNote) {
		this.isNote = isNote;
	}

	public boolean isLocked() {
		return isLocked;
	}

	public void setLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}

	@Override
	public int describeContents() {
		// Zero means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(get_id());
		// writeString accepts null and readString gives null back, so text fields that were never
		// set survive the trip.
		out.writeString(getChapterTitle());
		out.writeString(getBookName());
		out.writeString(getChapterName());
		out.writeString(getChapterNumber());
		out.writeString(getHadithNumber());
		out.writeString(getHadith());
		// Each flag is written as one byte, 1 for true and 0 for false. A bookmarked, locked row
		// with no tag and no note writes 1, 0, 0, 1. The order is bookmark, note, tag, locked,
		// which is not the order the fields are declared in.
		out.writeByte((byte) (isBookmark() ? 1 : 0));
		out.writeByte((byte) (isNote() ? 1 : 0));
		out.writeByte((byte) (isTag() ? 1 : 0));
		out.writeByte((byte) (isLocked() ? 1 : 0));
	}

	// Reads fields in the same order writeToParcel writes them
	CommonModel(Parcel in) {
		indexID = in.readInt();
		chapterTitle = in.readString();
		bookName = in.readString();
		chapterName = in.readString();
		chapterNumber = in.readString();
		hadithNumber = in.readString();
		hadith = in.readString();
		isBookmark = in.readByte() != 0;
		isNote = in.readByte() != 0;
		isTag = in.readByte() != 0;
		isLocked = in.readByte() != 0;
	}

	/**
	 * This is a raw Creator, so callers get Object back and must cast, as Abudawud.CREATOR does.
	 * Subclasses that declare no CREATOR of their own resolve to this one.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public CommonModel createFromParcel(Parcel in) {
			return new CommonModel(in);
		}

		public CommonModel[] newArray(int size) {
			return new CommonModel[size];
		}
	};
}
