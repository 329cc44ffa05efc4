// Stand-in for com.google.android.gms.common.GooglePlayServicesRepairableException (Google Play services).
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
    private final int connectionStatusCode;

    public GooglePlayServicesRepairableException(int connectionStatusCode) { this.connectionStatusCode = connectionStatusCode; }

    public int getConnectionStatusCode() { return connectionStatusCode; }
}
