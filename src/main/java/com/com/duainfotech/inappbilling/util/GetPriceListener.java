/*
 * Callback interface through which a retrieved price is passed back as an int.
 */
package com.com.duainfotech.inappbilling.util;

public interface GetPriceListener {
	
	void retrivedPrice(int price);

}
