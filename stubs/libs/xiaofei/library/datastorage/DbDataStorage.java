// Stand-in for AndroidDataStorage's database storage (not served by any registry): only the members the app calls.
package xiaofei.library.datastorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import xiaofei.library.datastorage.annotation.ClassId;
import xiaofei.library.datastorage.annotation.ObjectId;
import xiaofei.library.datastorage.util.Condition;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Objects as Gson JSON in one SQLite table, keyed by class id and object id. */
class DbDataStorage extends SQLiteOpenHelper implements IDataStorage {
    private static final String TABLE = "data_storage";
    private final Gson gson = new Gson();

    DbDataStorage(Context context) {
        super(context, "data_storage.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (class_id TEXT NOT NULL, object_id TEXT NOT NULL, json TEXT,"
                + " PRIMARY KEY (class_id, object_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public synchronized <T> void storeOrUpdate(T element) {
        ContentValues values = new ContentValues();
        values.put("class_id", classId(element.getClass()));
        values.put("object_id", objectId(element));
        values.put("json", gson.toJson(element));
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public synchronized <T> List<T> load(Class<T> clazz, Condition<T> condition) {
        List<T> result = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"json"}, "class_id = ?",
                new String[]{classId(clazz)}, null, null, null)) {
            while (c.moveToNext()) {
                T element = gson.fromJson(c.getString(0), clazz);
                if (condition == null || condition.satisfy(element)) {
                    result.add(element);
                }
            }
        }
        return result;
    }

    private static String classId(Class<?> clazz) {
        ClassId id = clazz.getAnnotation(ClassId.class);
        return id != null ? id.value() : clazz.getName();
    }

    private static String objectId(Object element) {
        for (Field field : element.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(ObjectId.class)) {
                try {
                    field.setAccessible(true);
                    return String.valueOf(field.get(element));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException(element.getClass().getName() + " has no @ObjectId field");
    }
}
