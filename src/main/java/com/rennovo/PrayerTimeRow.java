/*
 * Plain holder for one prayer table row's eight display strings.
 */
package com.rennovo;

public final class PrayerTimeRow {
    String hijri;

    String date;

    String fajr;

    String sunrise;

    String dhuhr;

    String asr;

    String maghrib;

    String isha;

}
