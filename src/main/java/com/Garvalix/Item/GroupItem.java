/*
 * Pairs a set of header strings with an ArrayList of ChildItem children, using plain accessors
 * with no defaults. Items stays null until setItems is called, so a caller that iterates getItems
 * first must check for null.
 */
package com.Garvalix.Item;

import java.util.ArrayList;

public class GroupItem {
	
	private String ename;
	private String index;
	private String tname;
	private String Name;
	private String recitername;

	private String languagename;
	private ArrayList<ChildItem> Items;
	
	public String getename() {
		return ename;
	}
	public void setename(String ename) {
		this.ename = ename;
	}
	public String getindex() {
		return index;
	}
	public void setindex(String index) {
		this.index = index;
	}
	public String gettname() {
		return tname;
	}
	public void settname(String tname) {
		this.tname = tname;
	}
	public String getName() {
		return Name;
	}
	public void setName(String Name) {
		this.Name = Name;
	}
	public ArrayList<ChildItem> getItems() {
		return Items;
	}
	/**
	 * Stores the caller's list reference without copying it, so later changes made through either
	 * reference show up in getItems.
	 */
	public void setItems(ArrayList<ChildItem> Items) {
		this.Items = Items;
	}
	
	

	public String getrecitername() {
		return recitername;
	}
	public void setrecitername(String recitername) {
		this.recitername = recitername;
	}
	
	
	public String getlanguagename() {
		return languagename;
	}
	public void setlanguagename(String languagename) {
		this.languagename= languagename;
	}

}
