/*
 * Holds one app-wide log tag and writes error lines under it. The tag is static: it reads
 * "photography" until init replaces it with the package name.
 */
package com.cloud.photography.kit;

import android.content.Context;
import android.util.Log;

/**
 * 日志输出
 */
public class LogcatHelper {

    private static LogcatHelper instance;
    private static String tag = "photography";

    /**
     * The context is ignored, and the instance holds no state, because the tag lives in a static
     * field.
     */
    public static synchronized LogcatHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LogcatHelper();
        }
        return instance;
    }

    /**
     * Tags later log lines with the app's package name.
     */
    public void init(Context context) {
        tag = context.getPackageName();
    }

    /**
     * String.valueOf turns a null msg into the text "null", so Log.e always gets a string.
     */
    public static void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
