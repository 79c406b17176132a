package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Play services' GoogleSignIn. There is no sign-in screen here: setAccount does
 * what the user does there (picks an account, or with null signs out); until then no account is
 * signed in.
 */
public class GoogleSignIn {

    /** Status code when the sign-in screen gave back no result (CommonStatusCodes.INTERNAL_ERROR). */
    private static final int INTERNAL_ERROR = 8;
    /** Status code when the user left the sign-in screen without an account (SIGN_IN_CANCELLED). */
    private static final int SIGN_IN_CANCELLED = 12501;

    static GoogleSignInAccount signedIn;

    public static void setAccount(GoogleSignInAccount account) {
        signedIn = account;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /** Reads the sign-in screen's result; the task is complete on return. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // Only whether data is null counts here; Play services reads the result from the intent
        // itself.
        if (data == null) {
            return Task.forException(new ApiException(INTERNAL_ERROR));
        }
        if (signedIn == null) {
            return Task.forException(new ApiException(SIGN_IN_CANCELLED));
        }
        return Task.forResult(signedIn);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedIn;
    }
}
