/*
 * Holds one dua's numeric id, title and text in public fields set by the constructor.
 */
package com.Selteria;

public  final class DuaItem {
    public int duaId;
    public String text;

    public String title;

    public DuaItem(int duaId, String title, String text) {
        this.duaId = duaId;
        this.title = title;
        this.text = text;
    }
}
