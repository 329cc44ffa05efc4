/*
 * Plain holder of package-private fields with no logic. The field declarations are spread among
 * the methods, but none has an initialiser, so their position changes nothing and each one starts
 * null. Numeric-looking values such as start, order, rukus and totalayas are stored as Strings, so
 * the caller has to parse them before any arithmetic or numeric ordering.
 */
package com.Garvalix.Item;

public class Surahitem {
	
	String id;
	String start;
	String aya;
	String tname;
	String ename;
	String order;
	String rukus;
	String surasid;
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
	public String getsurasid() {
		return surasid;
	}
	public void setsurasid(String surasid) {
		this.surasid = surasid;
	}
	/**
	 * getname and setname use this lower-case field. No accessor here reads or writes a field
	 * spelled Name.
	 */
	String name;
	public String getstart() {
		return start;
	}
	public void setstart(String start) {
		this.start = start;
	}
	public String getrukus() {
		return rukus;
	}
	public void setrukus(String rukus) {
		this.rukus = rukus;
	}
	public String getorder() {
		return order;
	}
	public void setorder(String order) {
		this.order = order;
	}
	String type;
	/**
	 * Because totalayas is a String, sorting by it compares text: "10" sorts before "9". Parse it
	 * to an int first if order by size matters.
	 */
	String totalayas;
	
	public String gettype() {
		return type;
	}
	public void settype(String type) {
		this.type = type;
	}
	
	
	public String getename() {
		return ename;
	}
	public void setename(String ename) {
		this.ename = ename;
	}
	public String gettname() {
		return tname;
	}
	public void settname(String tname) {
		this.tname = tname;
	}
	public String getname() {
		return name;
	}
	public void setname(String name) {
		this.name = name;
	}
	public String gettotalayas() {
		return totalayas;
	}
	public void settotalayas(String totalayas) {
		this.totalayas = totalayas;
	}
	
	public String getid() {
		return id;
	}
	public void setid(String id) {
		this.id = id;
	}
	public String getaya() {
		return aya;
	}
	public void setaya(String aya) {
		this.aya = aya;
	}

	
	/**
	 * This field is reached only through getisDownloadallaya and setisDownloadallaya, which have
	 * the same names as the accessors in Juzitem and Sajdasitem. As a boxed Boolean it starts
	 * null.
	 */
	Boolean isDownload;
	
	
	public Boolean getisDownloadallaya() {
		return isDownload;
	}
	public void setisDownloadallaya(Boolean isDownload) {
		this.isDownload = isDownload;
	}

	
}
