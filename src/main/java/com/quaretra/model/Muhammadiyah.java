/*
 * Persists rows of tbl_muhammadiyah through ORMLite. Each annotated field hides the CommonModel
 * field of the same name, and the accessor overrides make calls through a CommonModel reference
 * reach these fields. That is how the inherited writeToParcel sends this row's values. With no
 * CREATOR declared here, Muhammadiyah.CREATOR resolves to CommonModel.CREATOR, which produces a
 * CommonModel.
 */
package com.Quaretra.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tbl_muhammadiyah")
public class Muhammadiyah extends CommonModel {

	/**
	 * ORMLite generates this key on insert and sets it back on the object.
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

	/**
	 * get_id and set_id override CommonModel's pair, so the first writeInt in writeToParcel sends
	 * this row's key. The superclass field is never set on a Muhammadiyah and stays 0.
	 */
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
