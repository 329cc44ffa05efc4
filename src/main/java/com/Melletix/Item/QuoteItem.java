/*
 * Plain data holder for one quote or verse row used by the list adapters: every field is a String
 * with a getter and setter, and nothing is checked or converted on the way in or out. Flags such
 * as isFav are kept as text, and the favourites adapter writes "0" into isFav when an item is
 * unfavourited.
 */
package com.Melletix.Item;

public class QuoteItem {

    private String displaydate;
    private String isDisplay;
    private String isFav;
    private String desc;
    private String id;
    private String title;
    private String verse;

    /**
     * Leaves every field null until its setter is called, so reading a field before setting it
     * yields null.
     */
    public QuoteItem() {
    }

    public String getverse() {
        return verse;
    }

    public void setverse(String verse) {
        this.verse = verse;
    }

    public String getdisplaydate() {
        return displaydate;
    }

    public void setdisplaydate(String displaydate) {
        this.displaydate = displaydate;
    }

    public String getisDisplay() {
        return isDisplay;
    }

    public void setisDisplay(String isDisplay) {
        this.isDisplay = isDisplay;
    }

    public String getisFav() {
        return isFav;
    }

    public void setisFav(String isFav) {
        this.isFav = isFav;
    }

    public String getdesc() {
        return desc;
    }

    public void setdesc(String desc) {
        this.desc = desc;
    }


    public String getid() {
        return id;
    }

    public void setid(String id) {
        this.id = id;
    }

    public String gettitle() {
        return title;
    }

    public void settitle(String title) {
        this.title = title;
    }
}
