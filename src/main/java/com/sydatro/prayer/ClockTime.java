package com.sydatro.prayer;

/** A time of day */
public final class ClockTime {

	/** Time expressed as:{hours,minutes} */
	public int hour;
	/**
	 * A long, so callers cast it to int when setting a Calendar field.
	 */
	public long minute;

}
