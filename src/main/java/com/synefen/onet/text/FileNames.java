package com.synefen.onet.text;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileNames {
    /**
     * The same url always gives the same name, made of hex digits only, so it is safe as a file
     * name on every platform.
     */
    public static String toFileName(String url) {
        try {
            // SHA-1 gives 20 bytes, so every name is 40 hex characters. A null url throws
            // NullPointerException.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // %02x pads and reads the byte unsigned: 10 gives "0a", -1 gives "ff".
                name.append(String.format("%02x", b));
            }
            return name.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide SHA-1, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
