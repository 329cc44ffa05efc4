/*
 * Holds one row of the books table as strings, with the PurchaseCheck and Favorite columns kept as
 * isLocked and isFavorite, behind plain getters and setters.
 */
package com.Dordalor;

public class BookTopicItem {
	/**
	 * Every field stays null until its setter runs, and the getters return values without
	 * conversion.
	 */
	private String   VerseID,VerseTitle,VerseDetail,isLocked,isFavorite;
	

	public String getisFavorite() {
		return isFavorite;
	}


	public void setisFavorite(String isFavorite) {
		this.isFavorite = isFavorite;
	}


	public String getisLocked() {
		return isLocked;
	}


	public void setisLocked(String isLocked) {

		this.isLocked = isLocked;
	}


	public String getVerseDetail() {
		return VerseDetail;
	}


	public void setVerseDetail(String verseDetail) {
		VerseDetail = verseDetail;
	}


	public String getVerseTitle() {
		return VerseTitle;
	}


	public void setVerseTitle(String verseTitle) {
		VerseTitle = verseTitle;
	}


	public String getVerseID() {
		return VerseID;
	}


	public void setVerseID(String verseID) {
		VerseID = verseID;
	}


	
}
