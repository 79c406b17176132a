// Stand-in for Mintegral's NetworkErrorMessages: the text reported for a NetworkError.
package com.mbridge.msdk.foundation.same.net.utils;

import com.mbridge.msdk.foundation.same.net.error.NetworkError;

public final class NetworkErrorMessages {
    public static String getErrorMessage(NetworkError error) {
        if (error.cause != null && error.cause.getMessage() != null) {
            return error.cause.getMessage();
        }
        return "network error " + error.code;
    }
}
