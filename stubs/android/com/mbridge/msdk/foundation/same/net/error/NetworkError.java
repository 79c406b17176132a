// Stand-in for Mintegral's NetworkError: a failed request's code and cause.
package com.mbridge.msdk.foundation.same.net.error;

public class NetworkError {
    public final int code;
    public final Throwable cause;

    public NetworkError(int code, Throwable cause) {
        this.code = code;
        this.cause = cause;
    }
}
