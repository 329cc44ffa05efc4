package com.dateinfo;

/**
 * The Hijri reading of one day: baseYear is its Hijri year (RamadanView adds its year offset to it).
 */
public class DateInfo {
    public int baseYear;
    public int month;
    public int day;
}
