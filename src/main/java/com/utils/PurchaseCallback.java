/*
 * Callback receiving a result's success, consumable flag and product identifier.
 */
package com.utils;

public interface PurchaseCallback {
	boolean onRateResult(boolean isSuccess, boolean isConsumable, String ProductIdentifier);
}
