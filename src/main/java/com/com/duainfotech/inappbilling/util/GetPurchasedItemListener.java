/*
 * Callback that receives the SKUs of purchased items together with a list of their prices.
 */
package com.com.duainfotech.inappbilling.util;

import java.util.ArrayList;

public interface GetPurchasedItemListener {
	
	void getPurchasedItems(ArrayList<String> lstSku, ArrayList<String> lstPrice);

}
