package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/** Stand-in for Play services' GoogleSignInClient. */
public class GoogleSignInClient {

    /** Status code of a silent sign-in that needs the user (CommonStatusCodes.SIGN_IN_REQUIRED). */
    private static final int SIGN_IN_REQUIRED = 4;

    GoogleSignInClient() {
    }

    /** The intent of the sign-in screen; its result goes to GoogleSignIn.getSignedInAccountFromIntent. */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    /** Signs in without the user when an account is signed in already. */
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.signedIn;
        if (account == null) {
            return Task.forException(new ApiException(SIGN_IN_REQUIRED));
        }
        return Task.forResult(account);
    }
}
