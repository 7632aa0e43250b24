// Stand-in for JPush's JPushInterface (not served by any registry): only the members the app calls.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/** Keeps the device's push alias and tags in SharedPreferences; there is no push server. */
public final class JPushInterface {
    private static final String PREFS = "jpush";

    private JPushInterface() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Nothing to connect to without a push server. */
    public static void init(Context context) {
    }

    /**
     * The sequence argument is ignored; JPush hands it back with the server's result callback.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
    }

    /** Replaces the whole tag set. */
    public static void setTags(Context context, int sequence, Set<String> tags) {
        prefs(context).edit().putStringSet("tags", new HashSet<>(tags)).apply();
    }

    public static String getAlias(Context context) {
        return prefs(context).getString("alias", null);
    }

    public static Set<String> getTags(Context context) {
        return new HashSet<>(prefs(context).getStringSet("tags", new HashSet<String>()));
    }
}
