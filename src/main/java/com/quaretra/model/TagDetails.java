package com.quaretra.model;

@com.g.a.i.a_2(a = "tbl_tagDetails")
public class TagDetails {
    @com.g.a.d.e(e = false, g = true)
    public int id;
    @com.g.a.d.e
    public boolean isDefault;
    @com.g.a.d.e
    public String name;
}
