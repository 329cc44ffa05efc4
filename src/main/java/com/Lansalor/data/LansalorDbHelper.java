package com.Lansalor.data;

/**
 * One tasbih row (tblTasbih) with its today and total counts, or one saved count record
 * (tblTasbihData: tId, date, total), as Tasbih and LansalorCounter read them for the adapters.
 */
public class LansalorDbHelper {

	public String tasbihTitleId, tasbihWord, meaning, userCreated, isSelected, arabicText;
	public String date, total, todayTotal, userTotal, tId;

	public LansalorDbHelper() {
	}
}
