package com.google.android.gms.auth.api.signin;

/** Stand-in for Play services' GoogleSignInAccount: the Google account a user signed in with. */
public class GoogleSignInAccount {
}
