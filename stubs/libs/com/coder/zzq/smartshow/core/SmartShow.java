// Stand-in for SmartShow's SmartShow (not served by any registry): only the members the app calls.
package com.coder.zzq.smartshow.core;

import android.app.Application;
import android.content.Context;

public final class SmartShow {

    private static Application sApp;

    private SmartShow() {
    }

    /** Call once from Application.onCreate; toasts need the application context. */
    public static void init(Application app) {
        sApp = app;
    }

    public static Context getContext() {
        if (sApp == null) {
            throw new IllegalStateException("SmartShow.init(Application) was not called");
        }
        return sApp;
    }
}
