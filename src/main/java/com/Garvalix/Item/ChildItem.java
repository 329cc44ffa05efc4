/*
 * Mutable data holder with a no-argument constructor and one getter and setter per field, with no
 * checks, defaults or derived values. Every String field reads null and Image reads 0 until it is
 * set. GroupItem keeps an ArrayList of these as its children.
 */
package com.Garvalix.Item;

public class ChildItem {

	private String Name;
	/**
	 * Image is the only primitive field, so unlike the others it can never be null and starts at
	 * 0.
	 */
	private int Image;
	private String indexID;
	private String sura;
	private String aya;
	private String text;
	private String qurantext;
	/**
	 * Flag-like fields such as isbookmark, isnote, isaudio and istag are Strings, not booleans.
	 * The class sets no rule on their content, so the code that writes them and the code that
	 * reads them must agree on the exact text and compare it as strings.
	 */
	private String isbookmark;
	private String isnote;
	private String notes;
	private String isaudio;
	private String istag;
	private String tagid;
	private String tname;
	private String ename;
	private String colname;
	

	public String getisaudio() {
		return isaudio;
	}
	public void setisaudio(String isaudio) {
		this.isaudio = isaudio;
	}
	public String gettagid() {
		return tagid;
	}
	public void settagid(String tagid) {
		this.tagid = tagid;
	}
	public String getistag() {
		return istag;
	}
	public void setistag(String istag) {
		this.istag = istag;
	}
	public String getnotes() {
		return notes;
	}
	public void setnotes(String notes) {
		this.notes = notes;
	}
	public String getisnote() {
		return isnote;
	}
	public void setisnote(String isnote) {
		this.isnote = isnote;
	}
	public String getisbookmark() {
		return isbookmark;
	}
	public void setisbookmark(String isbookmark) {
		this.isbookmark = isbookmark;
	}
	public String getqurantext() {
		return qurantext;
	}
	public void setqurantext(String qurantext) {
		this.qurantext = qurantext;
	}
	
	public String gettext() {
		return text;
	}
	public void settext(String text) {
		this.text = text;
	}
	public String getaya() {
		return aya;
	}
	public void setaya(String aya) {
		this.aya = aya;
	}
	
	public String getsura() {
		return sura;
	}
	public void setsura(String sura) {
		this.sura = sura;
	}
	
	public String getindexID() {
		return indexID;
	}
	public void setindexID(String indexID) {
		this.indexID = indexID;
	}


	public String getName() {
		return Name;
	}
	public void setName(String Name) {
		this.Name = Name;
	}



	public int getImage() {
		return Image;
	}
	public void setImage(int Image) {
		this.Image= Image;
	}
	
	public String gettname() {
		return tname;
	}
	public void settname(String tname) {
		this.tname = tname;
	}
	public String getename() {
		return ename;
	}
	public void setename(String ename) {
		this.ename = ename;
	}
	public String getcolname() {
		return colname;
	}
	public void setcolname(String colname) {
		this.colname = colname;
	}
}
