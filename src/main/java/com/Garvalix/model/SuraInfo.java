/*
 * Holds one sura's AudioSura list with its type, number, names and translation as public fields.
 */
package com.Garvalix.model;

import java.util.ArrayList;

public final class SuraInfo {
    public ArrayList<AudioSura> ayas;
    public String type;
    public String number;
    public String arabicName;
    public String englishName;
    public String transliteration;
    public String translation;
}
