// Stand-in for com.google.android.gms.common.api.Status (Google Play services): its one caller does not read it.
package com.google.android.gms.common.api;

public final class Status {
}
