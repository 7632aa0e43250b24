/*
 * Renders a view into a bitmap, and puts plain text on the clipboard.
 */
package com.cloud.photography.kit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 视图工具
 */
public class ViewKit {

    /**
     * Draws the view at its current size into a new bitmap.
     */
    public static Bitmap viewToBitmap(View view, Bitmap.Config config) {
        // A view not yet laid out reports 0 width or height, which createBitmap rejects, so each
        // side is kept at least 1 pixel.
        int w = Math.max(view.getWidth(), 1);
        int h = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void copyStr(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // "text" is only the clip's label; the copied content is text.
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
