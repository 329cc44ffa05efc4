/*
 * Reads the device's API level and tests it against the Honeycomb, Ice Cream Sandwich and Jelly
 * Bean thresholds, so callers can choose behaviour by platform version.
 */
package com.Quaretra.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;

public class CompatibilityUtil {
	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static boolean isHoneycomb() {
		return getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean isIceCreamSandwich() {
		return getSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	public static boolean isJellyBean() {
		return getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN;
	}

	@SuppressLint("NewApi")
	public static void removeOnGlobalLayoutListenerSupport(final View view,
			final OnGlobalLayoutListener globalLayoutListener) {
		// Jelly Bean added removeOnGlobalLayoutListener; older releases have only the earlier
		// removeGlobalOnLayoutListener.
		if (isJellyBean())
			view.getViewTreeObserver().removeOnGlobalLayoutListener(
					globalLayoutListener);
		else
			view.getViewTreeObserver().removeGlobalOnLayoutListener(
					globalLayoutListener);
	}
}
