// Stand-in for Mintegral's RequestParamsHelper: the fields every request carries, and its
// signature (an MD5 of the fields before it).
package com.mbridge.msdk.foundation.same.net.params;

import android.content.Context;
import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class RequestParamsHelper {
    public static void addCommonParams(RequestParams params, Context context) {
        params.put("ts", String.valueOf(System.currentTimeMillis()));
    }

    public static void addAuthParams(RequestParams params) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(params.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder sign = new StringBuilder();
            for (byte b : digest) {
                sign.append(String.format("%02x", b));
            }
            params.put("sign", sign.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void addExtraInfo(RequestParams params) {
        params.put("api_level", String.valueOf(Build.VERSION.SDK_INT));
    }
}
