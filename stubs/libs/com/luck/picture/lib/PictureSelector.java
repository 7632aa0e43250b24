// Stand-in for PictureSelector 2.2.x (not served by any registry): only the members the app calls.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the system's picker (see PictureSelectionModel.forResult) and turns its answer into
 * LocalMedia. Content Uris are resolved to a file path, or copied to the cache when they have none.
 */
public final class PictureSelector {
    private static final String EXTRA_SELECT_LIST = "selectList";
    private static Context appContext;
    final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    /** The picked media: the result's ClipData items, else its data Uri. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // PictureSelector itself returns its own picker's selection as a serialized LocalMedia
        // list extra. This stub instead builds the list from the Intent's ClipData items or its
        // data Uri, so each item comes back with duration 0.
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                addMedia(result, clip.getItemAt(i).getUri());
            }
        } else {
            addMedia(result, data.getData());
        }
        return result;
    }

    private static void addMedia(List<LocalMedia> result, Uri uri) {
        if (uri == null) {
            return;
        }
        String path;
        String type = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) && appContext != null) {
            ContentResolver resolver = appContext.getContentResolver();
            type = resolver.getType(uri);
            path = contentPath(resolver, uri);
        } else {
            path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
        }
        if (type == null) {
            type = URLConnection.guessContentTypeFromName(path);
        }
        if (type == null) {
            type = "image/jpeg";
        }
        result.add(new LocalMedia(path, 0, PictureMimeType.isPictureType(type), type));
    }

    private static String contentPath(ContentResolver resolver, Uri uri) {
        try (Cursor c = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getColumnIndex(MediaStore.MediaColumns.DATA) >= 0) {
                String path = c.getString(c.getColumnIndex(MediaStore.MediaColumns.DATA));
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (RuntimeException ignored) {
            // No DATA column: copy below.
        }
        File out = new File(appContext.getCacheDir(), "picture_" + System.currentTimeMillis() + "_" + uri.getLastPathSegment());
        try (InputStream in = resolver.openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                os.write(buf, 0, n);
            }
            return out.getPath();
        } catch (Exception e) {
            return uri.toString();
        }
    }

    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainSelectorList(Bundle bundle) {
        Serializable list = bundle == null ? null : bundle.getSerializable(EXTRA_SELECT_LIST);
        return list == null ? new ArrayList<LocalMedia>() : (List<LocalMedia>) list;
    }

    public static void saveSelectorList(Bundle outState, List<LocalMedia> selectedImages) {
        outState.putSerializable(EXTRA_SELECT_LIST, new ArrayList<>(selectedImages));
    }
}
