package com.cloud.photography.kit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期解析与格式化
 */
public class DateKit {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Accepts unpadded "yyyy-M-d H:m:s" as well as format()'s padded output. Returns null when
     * the text is not a date.
     */
    public static Date parse(String text) {
        if (text == null) return null;
        try {
            // A new formatter each call, as SimpleDateFormat is not thread-safe. Lenient by
            // default, so an out-of-range field rolls over instead of failing.
            return new SimpleDateFormat("yyyy-M-d H:m:s", Locale.CHINA).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static String format(Date date) {
        // Throws on a null date.
        return new SimpleDateFormat(FORMAT, Locale.CHINA).format(date);
    }
}
