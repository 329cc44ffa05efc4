/*
 * Same fields and accessors as Juzitem, plus the String isRed. The two classes share no supertype,
 * so code that handles both has to copy the values across field by field.
 */
package com.Garvalix.Item;

public class Sajdasitem {
	
	String id;
	String sura;
	String aya;
	/**
	 * As a boxed Boolean this starts null, not false, so it must be checked for null before it is
	 * unboxed.
	 */
	Boolean isDownloadallaya;
	String tblqurantext;
	String tblensahih;
	String tblurjalandhry;
	/**
	 * isRed is a String, so what counts as set depends only on the values that callers write and
	 * compare.
	 */
	String isRed;
	
	
	public String getisRed() {
		return isRed;
	}
	public void setisRed(String isRed) {
		this.isRed = isRed;
	}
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
	
	public void setisDownloadallaya(Boolean isDownload) {
		this.isDownloadallaya = isDownload;
	}
	public Boolean getisDownloadallaya() {
		return isDownloadallaya;
	}


	

}
