package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Play services' GoogleSignInOptions; c is the obfuscated name of the Play Games
 * default (DEFAULT_GAMES_SIGN_IN).
 */
public class GoogleSignInOptions {

    public static final GoogleSignInOptions c = new GoogleSignInOptions();

    public static class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        public GoogleSignInOptions build() {
            // Ignores the options passed to Builder; the real builder starts from them.
            return new GoogleSignInOptions();
        }
    }
}
