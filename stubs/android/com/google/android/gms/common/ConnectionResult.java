package com.google.android.gms.common;

/** Stand-in for Play services' ConnectionResult: the status codes of a Play services check. */
public class ConnectionResult {

    public static final int SUCCESS = 0;
}
