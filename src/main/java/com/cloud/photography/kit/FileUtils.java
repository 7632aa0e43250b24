package com.cloud.photography.kit;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 文件路径工具
 */
public class FileUtils {

    /**
     * Path of relPath under the phone storage root (app files dir when no storage is mounted).
     * The parent folders are created.
     */
    public static String getFilePath(Context context, String relPath) {
        // Without mounted storage the path lands in app files, which the gallery and other apps
        // cannot see.
        File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : context.getFilesDir();
        File file = new File(root, relPath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // Only the folders are made. The file itself is not created.
            parent.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Folder dirName in the app's cache, created when missing.
     */
    public static String getFileCachePath(Context context, String dirName) {
        // Null when external storage is unavailable, hence the internal cache fallback.
        File cache = context.getExternalCacheDir();
        if (cache == null) {
            cache = context.getCacheDir();
        }
        File dir = new File(cache, dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
