/*
 * Callback contract for fragments that reload their data when shown.
 */
package com.Garvalix;

public interface FragmentRefereshInterface {
	/**
	 * Called when the fragment is shown so it can reload its list.
	 */
	public void fragmentBecameVisible();
}
