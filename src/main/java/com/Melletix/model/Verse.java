package com.Melletix.model;

/**
 * One entry of a daily store (Quran verse, hadith or quote), as the database helpers read it from
 * tbl_verse and the lists and ViewVerse show it.
 */
public class Verse {

	public String verseId, title, desc, verse, isFavorite, isDisplayed, displayDate;
	public String unread = "0";

	public void setUnread(String unread) {
		this.unread = unread == null ? "0" : unread;
	}
}
