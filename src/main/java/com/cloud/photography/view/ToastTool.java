/*
 * Shows short messages through one shared Toast that init creates once and show then reuses, so
 * each new message replaces the text of that same Toast.
 */
package com.cloud.photography.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastTool {

    static Toast toast;

    static Handler mainHandler = new Handler(Looper.getMainLooper());

    @SuppressLint("ShowToast")
    public static void init(Context context) {
        // Must be called before show.
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }

    public static void show(final String msg) {
        // Posting to the main looper lets show be called from any thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                toast.setText(msg);
                toast.show();
            }
        });
    }
}
