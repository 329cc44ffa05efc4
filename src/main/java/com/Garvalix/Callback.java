/*
 * A one-method interface whose implementers supply a no-argument, no-result onComplete action.
 */
package com.Garvalix;

public interface Callback {
	
	public void onComplete();
}
