/*
 * Holds one info entry as a display name and a web address, both plain strings that start out
 * null.
 */
package com.Mirefen.Items;

public class MirefenInfoItem {


    String Name;
    String weburl;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getweburl() {
        return weburl;
    }

    public void setweburl(String weburl) {
        this.weburl = weburl;
    }

}
