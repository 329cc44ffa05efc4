/*
 * Maps one row of tbl_abudawud through ORMLite and carries it between Android components as a
 * Parcelable. Each annotated field hides the CommonModel field of the same name, and every getter
 * and setter is overridden. As a result, the inherited writeToParcel sends this object's own
 * column values. Reading goes the other way: CREATOR first builds a plain CommonModel from the
 * parcel, then copies each value into a new Abudawud.
 */
package com.Quaretra.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** The persistent class for the tbl_abudawud database table. */
@DatabaseTable(tableName = "tbl_abudawud")
@SuppressLint("ParcelCreator")
public class Abudawud extends CommonModel implements Parcelable {

	/**
	 * CREATOR below reads a Parcel through CommonModel.CREATOR and copies the values into an
	 * Abudawud. The database assigns indexID on insert.
	 */
	@DatabaseField(generatedId = true, canBeNull = false)
	private int indexID;

	/**
	 * Column names come from the field names, because no columnName is given, so renaming a field
	 * renames the column ORMLite expects.
	 */
	@DatabaseField
	private boolean isBookmark;

	@DatabaseField
	private boolean isLocked;

	@DatabaseField
	private boolean isNote;

	@DatabaseField
	private boolean isTag;

	@DatabaseField
	private String bookName;

	@DatabaseField
	private String chapterName;

	@DatabaseField
	private String chapterNumber;

	@DatabaseField
	private String hadith;

	@DatabaseField
	private String hadithNumber;

	public static final Parcelable.Creator<Abudawud> CREATOR = new Parcelable.Creator<Abudawud>() {
		@Override
		public Abudawud createFromParcel(Parcel in) {
			// Reading is left to CommonModel so the byte order is defined in one place. A second
			// reader here would have to follow every change to writeToParcel.
			CommonModel m = (CommonModel) CommonModel.CREATOR.createFromParcel(in);
			Abudawud a = new Abudawud();
			a.set_id(m.get_id());
			// chapterTitle has no override or column in this class. The value is kept in the
			// inherited CommonModel field, so it survives the parcel trip but is not stored in
			// tbl_abudawud.
			a.setChapterTitle(m.getChapterTitle());
			a.setHadithNumber(m.getHadithNumber());
			a.setBookName(m.getBookName());
			a.setChapterName(m.getChapterName());
			a.setChapterNumber(m.getChapterNumber());
			a.setHadith(m.getHadith());
			// The four flags arrive already decoded, and any nonzero byte reads as true.
			a.setBookmark(m.isBookmark());
			a.setTag(m.isTag());
			a.setNote(m.isNote());
			a.setLocked(m.isLocked());
			return a;
		}

		@Override
		public Abudawud[] newArray(int size) {
			return new Abudawud[size];
		}
	};

	@Override
	public int get_id() {
		return indexID;
	}

	@Override
	public void set_id(int id) {
		this.indexID = id;
	}

	@Override
	public String getHadithNumber() {
		return this.hadithNumber;
	}

	@Override
	public void setHadithNumber(String hadithNumber) {
		this.hadithNumber = hadithNumber;
	}

	@Override
	public String getBookName() {
		return this.bookName;
	}

	@Override
	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	@Override
	public String getChapterName() {
		return this.chapterName;
	}

	@Override
	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	@Override
	public String getChapterNumber() {
		return this.chapterNumber;
	}

	@Override
	public void setChapterNumber(String chapterNumber) {
		this.chapterNumber = chapterNumber;
	}

	@Override
	public String getHadith() {
		return this.hadith;
	}

	@Override
	public void setHadith(String hadith) {
		this.hadith = hadith;
	}

	@Override
	public boolean isBookmark() {
		return isBookmark;
	}

	@Override
	public void setBookmark(boolean isBookmark) {
		this.isBookmark = isBookmark;
	}

	@Override
	public boolean isTag() {
		return isTag;
	}

	@Override
	public void setTag(boolean isTag) {
		this.isTag = isTag;
	}

	@Override
	public boolean isNote() {
		return isNote;
	}

	@Override
	public void setNote(boolean isNote) {
		this.isNote = isNote;
	}

	@Override
	public boolean isLocked() {
		return isLocked;
	}

	@Override
	public void setLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}

}
