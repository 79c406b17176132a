package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for Play services' GoogleApiAvailability, with the obfuscated names the app calls:
 * l (isUserResolvableError) and n (getErrorDialog). Play services count as present here.
 */
public class GoogleApiAvailability {

    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // Fixed here; the real check can return an error code for the device.
        return ConnectionResult.SUCCESS;
    }

    /** Whether the user can fix the error: services missing (1), out of date (2), disabled (3) or invalid (9). */
    public boolean l(int errorCode) {
        return errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 9;
    }

    /** A dialog telling the user of the error, or null when the user cannot fix it. */
    public Dialog n(Activity activity, int errorCode, int requestCode) {
        if (!l(errorCode)) {
            return null;
        }
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services error " + errorCode)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
