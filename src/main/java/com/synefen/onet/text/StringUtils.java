/*
 * Static string helpers: an emptiness test, and accent stripping done through Unicode canonical
 * decomposition.
 */
package com.synefen.onet.text;

import java.text.Normalizer;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * True for null or zero length; a string of only spaces counts as non-empty.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * NFD splits accented letters into a base letter plus combining marks, which the regex
     * deletes; đ and Đ do not decompose, so they are replaced explicitly, e.g. "Đức" becomes
     * "Duc". A null argument makes Normalizer throw NullPointerException.
     */
    public static String removeAccents(String s) {
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("").replace("đ", "d").replace(
                "Đ", "D");
    }
}
