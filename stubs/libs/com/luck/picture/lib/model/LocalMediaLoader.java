// Stand-in for PictureSelector 2.2.x's LocalMediaLoader (not served by any registry): only the members the app calls.
package com.luck.picture.lib.model;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's images (or videos) from MediaStore on a worker thread, newest first, and
 * answers on the main thread with an all-media folder first, then one folder per directory.
 */
public class LocalMediaLoader {
    private final ContentResolver resolver;
    private final int type;
    private final boolean isGif;
    private final long videoMaxS;
    private final long videoMinS;

    public LocalMediaLoader(FragmentActivity activity, int type, boolean isGif, long videoMaxS, long videoMinS) {
        this.resolver = activity.getApplicationContext().getContentResolver();
        this.type = type;
        this.isGif = isGif;
        this.videoMaxS = videoMaxS;
        this.videoMinS = videoMinS;
    }

    public void loadAllMedia(final LocalMediaLoadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        // Each call starts a new thread and posts the folders to the main looper whatever the
        // activity's state, whereas PictureSelector loads through the activity's LoaderManager.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<LocalMediaFolder> folders = query();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.loadComplete(folders);
                    }
                });
            }
        }).start();
    }

    private List<LocalMediaFolder> query() {
        boolean video = type == PictureMimeType.ofVideo();
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        StringBuilder where = new StringBuilder("1=1");
        List<String> args = new ArrayList<>();
        if (!video && !isGif) {
            where.append(" AND " + MediaStore.MediaColumns.MIME_TYPE + " != ?");
            args.add("image/gif");
        }
        if (video && videoMaxS > 0) {
            where.append(" AND " + MediaStore.Video.Media.DURATION + " <= ?");
            args.add(String.valueOf(videoMaxS * 1000));
        }
        if (video && videoMinS > 0) {
            where.append(" AND " + MediaStore.Video.Media.DURATION + " >= ?");
            args.add(String.valueOf(videoMinS * 1000));
        }
        String[] columns = video
                ? new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE, MediaStore.Video.Media.DURATION}
                : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE};
        LocalMediaFolder all = new LocalMediaFolder("相机胶卷");
        Map<String, LocalMediaFolder> dirs = new LinkedHashMap<>();
        try (Cursor c = resolver.query(uri, columns, where.toString(), args.toArray(new String[0]),
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                String path = c.getString(1);
                if (path == null) {
                    path = ContentUris.withAppendedId(uri, c.getLong(0)).toString();
                }
                LocalMedia media = new LocalMedia(path, video ? c.getLong(3) : 0, type, c.getString(2));
                all.getImages().add(media);
                File parent = new File(path).getParentFile();
                String dir = parent == null ? "" : parent.getName();
                LocalMediaFolder folder = dirs.get(dir);
                if (folder == null) {
                    folder = new LocalMediaFolder(dir);
                    dirs.put(dir, folder);
                }
                folder.getImages().add(media);
            }
        } catch (RuntimeException e) {
            // No permission or no media provider: nothing to show.
        }
        List<LocalMediaFolder> folders = new ArrayList<>();
        if (all.getImageNum() > 0) {
            folders.add(all);
            List<LocalMediaFolder> sub = new ArrayList<>(dirs.values());
            Collections.sort(sub, (a, b) -> b.getImageNum() - a.getImageNum());
            folders.addAll(sub);
        }
        return folders;
    }

    public interface LocalMediaLoadListener {
        void loadComplete(List<LocalMediaFolder> folders);
    }
}
