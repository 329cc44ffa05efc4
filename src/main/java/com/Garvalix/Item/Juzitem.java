/*
 * Holds one row of id and text strings plus a Boolean flag, read and written through plain
 * accessors with no checks. Sajdasitem repeats these fields and adds isRed, but the two classes
 * share no supertype.
 */
package com.Garvalix.Item;

/**
 * Fields are package-private, so classes in com.Garvalix.Item can read and write them without the
 * accessors.
 */
public class Juzitem {

	String id;
	String sura;
	String aya;
	/**
	 * This is a boxed Boolean, so it starts null rather than false, and unboxing it in a condition
	 * before setisDownloadallaya has run throws a NullPointerException.
	 */
	Boolean isDownloadallaya;
	String tblqurantext;
	String tblensahih;
	String tblurjalandhry;
	
	public String gettblurjalandhry() {
		return tblurjalandhry;
	}
	public void settblurjalandhry(String tblurjalandhry) {
		this.tblurjalandhry = tblurjalandhry;
	}
	public String gettblensahih() {
		return tblensahih;
	}
	public void settblensahih(String tblensahih) {
		this.tblensahih = tblensahih;
	}
	public String gettblqurantext() {
		return tblqurantext;
	}
	public void settblqurantext(String tblqurantext) {
		this.tblqurantext = tblqurantext;
	}
	
	public String getid() {
		return id;
	}
	public void setid(String id) {
		this.id = id;
	}
	public String getsura() {
		return sura;
	}
	public void setsura(String sura) {
		this.sura = sura;
	}

	public String getaya() {
		return aya;
	}
	public void setaya(String aya) {
		this.aya = aya;
	}
	
	public Boolean getisDownloadallaya() {
		return isDownloadallaya;
	}
	public void setisDownloadallaya(Boolean isDownload) {
		this.isDownloadallaya = isDownload;
	}


	
}
