/*
 * Holds one schedule entry, with its index, clock time and English and Arabic name keys, and
 * formats the time on a 12-hour clock.
 */
package com.sydatro.prayer;

public final class PrayerTime {

	public int index;
	public ClockTime time;
	public String name, nameAr;

	/** @return the time formatted like {6 : 23 PM} */
	public final String formatTime() {
		final int hr = this.time.hour;
		// Only minutes below 10 get a leading zero, so 5 becomes "05".
		final String min = this.time.minute < 10 ? "0" + this.time.minute
				: "" + this.time.minute;

		final StringBuilder sb = new StringBuilder();

		if (this.time.hour < 12) { // am

			sb.append(hr).append(" : ").append(min).append(" AM");

		} else { // pm
			if (this.time.hour == 12) {

				sb.append("12 : ").append(min).append(" PM");

			} else {

				// For example, hour 18 becomes "6 : 05 PM". Hour 0 takes the AM branch unchanged,
				// giving "0 : 05 AM".
				int h_pm = this.time.hour - 12;
				sb.append(h_pm).append(" : ").append(min).append(" PM");

			}
		}

		return sb.toString();
	}

}
