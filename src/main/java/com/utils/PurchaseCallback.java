package com.utils;

public interface PurchaseCallback {
	boolean onResult(boolean isSuccess, boolean isConsumable, String ProductIdentifier);
}
