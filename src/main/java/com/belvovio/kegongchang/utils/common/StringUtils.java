/*
 * Static helpers for blank checks, trimming a trailing ".0" from numbers, filtering emoji
 * characters and taking the tail of a string after an anchor.
 */
package com.belvovio.kegongchang.utils.common;

public class StringUtils {

    /**
     * Only null or an empty toString() counts as blank, so " " is not blank.
     */
    public static boolean isBlank(Object cs) {
        return null == cs || cs.toString().equals("") ? true : false;
    }

    /**
     * The number is turned to text with Java's default formatting, and only a trailing ".0" is
     * cut: 3.0 gives "3", 10.0 gives "10", and 3.5 stays "3.5".
     */
    public static String double2IntFormat(double value) {
        String vs = value + "";
        if (vs.endsWith(".0")) {
            vs = vs.substring(0, vs.indexOf(".0"));
        }
        return vs;
    }

    public static String doubleStr2IntFromat(String doubleValue) {
        if (doubleValue.endsWith(".0")) {
            doubleValue = doubleValue.substring(0, doubleValue.indexOf(".0"));
        }
        return doubleValue;
    }

    /**
     * Surrogate halves 0xD800–0xDFFF fall outside every accepted range, so each half of an emoji
     * stored as a surrogate pair returns false.
     */
    public static boolean isNotEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    /**
     * Returns the text after the last occurrence of the anchor: "a/b/c" with "/" gives "c".
     * Without the anchor the whole string comes back, and null input gives "".
     */
    public static String subStringEndWith(String allStr, String anchorStr) {
        if (allStr == null) {
            return "";
        }
        int index = allStr.lastIndexOf(anchorStr);
        return index < 0 ? allStr : allStr.substring(index + anchorStr.length());
    }
}
