package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings (obfuscated r) and its
 * Builder (b_2: d setMinimumFetchIntervalInSeconds, c build).
 */
public class r {

    final long minimumFetchIntervalInSeconds;

    r(long minimumFetchIntervalInSeconds) {
        this.minimumFetchIntervalInSeconds = minimumFetchIntervalInSeconds;
    }

    public static class b_2 {

        private long minimumFetchIntervalInSeconds;

        public b_2 d(long seconds) {
            minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public r c() {
            return new r(minimumFetchIntervalInSeconds);
        }
    }
}
