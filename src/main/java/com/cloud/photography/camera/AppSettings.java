package com.cloud.photography.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Camera session settings kept in the default shared preferences.
 */
public class AppSettings {
    private final SharedPreferences prefs;

    public AppSettings(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** BitmapFactory inSampleSize for pictures taken from the camera. */
    public int getCapturedPictureSampleSize() {
        // Gives 1, which means full size, when the key is absent. PtpCamera also raises any value
        // below 1 to 1.
        return prefs.getInt("captured_picture_sample_size", 1);
    }
}
