package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/** Stand-in for Play services' GoogleSignInAccount: the Google account a user signed in with. */
public class GoogleSignInAccount {

    private final String id;
    private final String displayName;
    private final Uri photoUrl;
    private final String idToken;

    public GoogleSignInAccount(String id, String displayName, Uri photoUrl, String idToken) {
        this.id = id;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The account's profile photo, or null when it has none. */
    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public String getIdToken() {
        return idToken;
    }
}
