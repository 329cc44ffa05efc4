/*
 * Plain data holder for one tasbih entry or saved count record, with a getter and setter per field
 * and no logic; every value, counts and flags included, is kept as a String. The adapters read
 * tasbihTitleId and tId as database keys, show the text and totals, and compare isSelected with
 * "1".
 */
package com.Lansalor.Item;

public class Tasbihitem {
	
	String tasbihMeaning;
	String userTotal;
	String total;
	String tasbihTitleId;
	String date;
	public String getdate() {
		return date;
	}
	public void setdate(String date) {
		this.date = date;
	}
	public String gettId() {
		return tId;
	}
	public void settId(String tId) {
		this.tId = tId;
	}
	String tId;
	
	public String gettasbihTitleId() {
		return tasbihTitleId;
	}
	public void settasbihTitleId(String tasbihTitleId) {
		this.tasbihTitleId = tasbihTitleId;
	}
	public String getuserTotal() {
		return userTotal;
	}
	public void setuserTotal(String userTotal) {
		this.userTotal = userTotal;
	}
	public String gettotal() {
		return total;
	}
	public void settotal(String total) {
		this.total = total;
	}
	String arabicText;
	/**
	 * Holds "1" for the selected entry and "0" otherwise, as text rather than a boolean.
	 */
	String isSelected;
	String userCreated;
	
	public String getarabicText() {
		return arabicText;
	}
	public void setarabicText(String arabicText) {
		this.arabicText = arabicText;
	}
	public String getisSelected() {
		return isSelected;
	}
	public void setisSelected(String isSelected) {
		this.isSelected = isSelected;
	}
	public String getuserCreated() {
		return userCreated;
	}
	public void setuserCreated(String userCreated) {
		this.userCreated = userCreated;
	}
	
	/**
	 * Separate from tasbihTitleId; the adapters read and write only tasbihTitleId.
	 */
	String TitleId;
	public String gettasbihMeaning() {
		return tasbihMeaning;
	}
	public void settasbihMeaning(String tasbihMeaning) {
		this.tasbihMeaning = tasbihMeaning;
	}
	public String getTitleId() {
		return TitleId;
	}
	public void setTitleId(String titleId) {
		TitleId = titleId;
	}
	
	String tasbihWord;
	public String gettasbihWord() {
		return tasbihWord;
	}
	public void settasbihWord(String tasbihWord) {
		this.tasbihWord = tasbihWord;
	}

}
