/*
 * Maps rows of tbl_malik to objects through ORMLite, keyed by a generated integer. The annotated
 * fields hide CommonModel's private fields of the same names, and every accessor is overridden to
 * use these copies. Anything that works on a CommonModel, such as the inherited writeToParcel,
 * therefore sees the stored row values. Malik declares no CREATOR, so Malik.CREATOR is
 * CommonModel.CREATOR and yields a CommonModel.
 */
package com.Quaretra.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** The persistent class for the tbl_malik database table. */
@DatabaseTable(tableName = "tbl_malik")
public class Malik extends CommonModel {

	/**
	 * Filled by ORMLite on create and written back into this object, so get_id reports the
	 * database key after an insert.
	 */
	@DatabaseField(generatedId = true, canBeNull = false)
	private int indexID;

	@DatabaseField
	private boolean isBookmark;

	@DatabaseField
	private boolean isTag;

	@DatabaseField
	private boolean isNote;

	/**
	 * Columns take the field names, so renaming isLocked or any other field changes the column
	 * ORMLite looks for in tbl_malik.
	 */
	@DatabaseField
	private boolean isLocked;

	@DatabaseField
	private String bookName;

	@DatabaseField
	private String chapterName;

	@DatabaseField
	private String chapterNumber;

	@DatabaseField
	private String hadithNumber;

	@DatabaseField
	private String hadith;

	@Override
	public int get_id() {
		return indexID;
	}

	@Override
	public void set_id(int id) {
		this.indexID = id;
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
	public String getHadithNumber() {
		return this.hadithNumber;
	}

	@Override
	public void setHadithNumber(String hadithNumber) {
		this.hadithNumber = hadithNumber;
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
