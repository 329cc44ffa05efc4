/*
 * Bean of seventeen package-private String fields, each with a plain getter and setter and nothing
 * computed or validated. Because even the flag-like fields are Strings, none of them defaults to
 * false: each reads null until it is set. Callers decide what each value holds and must use the
 * same spelling when they compare it.
 */
package com.Garvalix.Item;

public class Surahdetailitem {

	String id;
	String sura;
	String aya;
	String qurantext;
	String text;
	/**
	 * isbookmark, isnote, isTagged, isaudio and the three download fields are compared as text, so
	 * "1" and "true" count as different values here.
	 */
	String isbookmark;
	String isnote;
	String notes;
	String tagid;
	String isTagged;
	String isaudio;
	String isArabicDownload;
	String isUrduDownload;
	String isEnglishDownload;
	String type;
	String secondtext;
	String arabictextcol;
	
	public String getarabictextcol() {
		return arabictextcol;
	}
	public void setarabictextcol(String arabictextcol) {
		this.arabictextcol = arabictextcol;
	}
	public String getsecondtext() {
		return secondtext;
	}
	public void setsecondtext(String secondtext) {
		this.secondtext = secondtext;
	}
	public String gettype() {
		return type;
	}
	public void settype(String type) {
		this.type = type;
	}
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
	public String getisTagged() {
		return isTagged;
	}
	/**
	 * The parameter is named isTag, but it is written to isTagged, which is the field that
	 * getisTagged returns.
	 */
	public void setisTagged(String isTag) {
		this.isTagged = isTag;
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
	public String getisArabicDownload() {
		return isArabicDownload;
	}
	/**
	 * These three setters take parameters named isDownloadtext, isDownloadaudio and isDownloadaya.
	 * Each one still writes the field that its own method name ends in, and that field is what the
	 * matching getter returns.
	 */
	public void setisArabicDownload(String isDownloadtext) {
		this.isArabicDownload = isDownloadtext;
	}
	public String getaya() {
		return aya;
	}
	public void setaya(String aya) {
		this.aya = aya;
	}
	public String getisEnglishDownload() {
		return isEnglishDownload;
	}
	public void setisEnglishDownload(String isDownloadaudio) {
		this.isEnglishDownload = isDownloadaudio;
	}
	public String getisUrduDownload() {
		return isUrduDownload;
	}
	public void setisUrduDownload(String isDownloadaya) {
		this.isUrduDownload = isDownloadaya;
	}
	

}
