// Stand-in for SmartShow's SmartToast (not served by any registry): only the members the app calls.
package com.coder.zzq.smartshow.toast;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.coder.zzq.smartshow.core.SmartShow;

/** Shows one android.widget.Toast at a time; a new message replaces the one on screen. */
public final class SmartToast {

    private static Toast sToast;

    private SmartToast() {
    }

    public static void show(CharSequence msg) {
        post(msg, Toast.LENGTH_SHORT, false);
    }

    public static void show(int msgRes) {
        show(SmartShow.getContext().getString(msgRes));
    }

    public static void showLong(CharSequence msg) {
        post(msg, Toast.LENGTH_LONG, false);
    }

    public static void showInCenter(CharSequence msg) {
        post(msg, Toast.LENGTH_SHORT, true);
    }

    /** Type toasts (success / waiting) show in the middle of the screen, like the library's. */
    public static void success(CharSequence msg) {
        post(msg, Toast.LENGTH_SHORT, true);
    }

    public static void waiting(CharSequence msg) {
        post(msg, Toast.LENGTH_SHORT, true);
    }

    // Toasts need the main thread; callers such as a JavaScript bridge run on others.
    private static void post(final CharSequence msg, final int duration, final boolean center) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(msg, duration, center);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showNow(msg, duration, center);
            }
        });
    }

    private static void showNow(CharSequence msg, int duration, boolean center) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(SmartShow.getContext(), msg, duration);
        if (center) {
            sToast.setGravity(Gravity.CENTER, 0, 0);
        }
        sToast.show();
    }
}
