/*
 * Maps rows of tbl_bukhari through ORMLite: one generated integer key, four boolean flags and five
 * text columns. Its fields hide CommonModel's private fields of the same names. Because each
 * accessor is overridden, code written against CommonModel, including writeToParcel, reads and
 * writes these column values. No CREATOR is declared, so Bukhari.CREATOR resolves to
 * CommonModel.CREATOR, which builds a CommonModel rather than a Bukhari.
 */
package com.Quaretra.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** The persistent class for the tbl_bukhari database table. */
@DatabaseTable(tableName = "tbl_bukhari")
public class Bukhari extends CommonModel {

	/**
	 * ORMLite assigns this key when the row is created and writes it back into the field. Until
	 * then get_id returns the int default, 0.
	 */
	@DatabaseField(generatedId = true, canBeNull = false)
	private int indexID;

	@DatabaseField
	private boolean isBookmark;

	@DatabaseField
	private boolean isTag;

	@DatabaseField
	private boolean isNote;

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

	/**
	 * getChapterTitle is not overridden, so a chapter title stays in CommonModel's own field and
	 * has no column in tbl_bukhari.
	 */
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
