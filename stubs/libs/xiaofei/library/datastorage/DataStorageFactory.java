// Stand-in for AndroidDataStorage's DataStorageFactory (not served by any registry): only the members the app calls.
package xiaofei.library.datastorage;

import android.content.Context;

/** One storage per application; only the database type is kept, any type gets it. */
public final class DataStorageFactory {
    public static final int TYPE_DATABASE = 0;
    private static DbDataStorage sStorage;
    private static Context sContext;

    private DataStorageFactory() {
    }

    public static synchronized IDataStorage getInstance(Context context, int type) {
        Context app = context.getApplicationContext();
        if (sStorage == null || sContext != app) {
            sStorage = new DbDataStorage(app);
            sContext = app;
        }
        return sStorage;
    }
}
