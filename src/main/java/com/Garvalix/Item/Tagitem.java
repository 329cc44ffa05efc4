/*
 * Holds an index id, a tag name and a selection value, all as Strings with plain accessors.
 * Callers must agree on the text that isselectd holds.
 */
package com.Garvalix.Item;

public class Tagitem {
	
	String indexid;
	String tagname;
	String isselectd;
	
	
	public String getisselectd() {
		return isselectd;
	}
	public void setisselectd(String isselectd) {
		this.isselectd = isselectd;
	}
	public String gettagname() {
		return tagname;
	}
	public void settagname(String tagname) {
		this.tagname = tagname;
	}
	public String getindexid() {
		return indexid;
	}
	public void setindexid(String indexid) {
		this.indexid = indexid;
	}
	
  
}
