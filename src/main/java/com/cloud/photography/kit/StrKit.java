package com.cloud.photography.kit;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StrKit {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * True for null and for a value whose text is empty or only whitespace.
     */
    public static boolean isBlank(Object value) {
        // Takes any object and tests its toString text, so a value whose text is only spaces
        // counts as blank.
        return value == null || value.toString().trim().isEmpty();
    }

    /**
     * Text of the value, "" for null.
     */
    public static String valueOf(Object value) {
        return value == null ? "" : value.toString();
    }

    /**
     * 11-digit mainland mobile number: 1, then 3-9, then nine digits.
     */
    public static boolean isMobile(String value) {
        // Spaces around the number are ignored; null is never a mobile number.
        return value != null && MOBILE.matcher(value.trim()).matches();
    }
}
