/*
 * Shows msg as a short toast in the given context.
 */
package com.cloud.photography.kit;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示
 */
public class Toaster {

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
