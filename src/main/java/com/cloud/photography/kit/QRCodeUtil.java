/*
 * Turns text into a square QR code bitmap, optionally with a logo in the middle, and shows it in
 * an ImageView. showThreadImage picks the side length on the calling thread, then decodes the logo
 * and encodes on a new thread. It posts the finished bitmap back to the UI thread. createQRImage
 * does the ZXing encoding, copies the module matrix into pixels and draws the logo.
 */
package com.cloud.photography.kit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成
 */
public class QRCodeUtil {

    private static final int DEFAULT_SIZE = 500;

    /**
     * Encodes content on a worker thread and shows it in imageView. logoRes -1 means no logo;
     * otherwise the drawable is drawn in the middle.
     */
    public static void showThreadImage(final Activity activity, final String content,
                                       final ImageView imageView, final int logoRes) {
        // Before layout the view's width is 0, so the side falls back to 500 px. The view's height
        // is not consulted.
        final int size = imageView.getWidth() > 0 ? imageView.getWidth() : DEFAULT_SIZE;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap logo = logoRes == -1 ? null
                        : BitmapFactory.decodeResource(activity.getResources(), logoRes);
                final Bitmap bitmap = createQRImage(content, size, logo);
                // Blank content or a failed encode gives null, and the view then keeps whatever
                // image it had.
                if (bitmap == null) return;
                // Views may only be changed on the UI thread, so setImageBitmap is posted there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
    }

    private static Bitmap createQRImage(String content, int size, Bitmap logo) {
        if (StrKit.isBlank(content)) return null;
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // Margin 1 leaves a quiet zone one module wide around the code.
        hints.put(EncodeHintType.MARGIN, 1);
        // A logo hides part of the code, so the highest error correction is used then.
        hints.put(EncodeHintType.ERROR_CORRECTION, logo == null ? ErrorCorrectionLevel.M : ErrorCorrectionLevel.H);
        BitMatrix matrix;
        try {
            // QRCodeWriter scales the code to the requested size, so the matrix is size by size
            // and matches the pixel loops below.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Pixels are stored row by row. With size 500, the module at x 3, y 2 lands at
                // index 2 * 500 + 3 = 1003.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        if (logo != null) {
            // half is a tenth of the side, so the logo is stretched into a centered square one
            // fifth as wide. At 500 px that square runs from 200 to 300 on both axes.
            int half = size / 10;
            new Canvas(bitmap).drawBitmap(logo, null,
                    new Rect(size / 2 - half, size / 2 - half, size / 2 + half, size / 2 + half), null);
        }
        return bitmap;
    }
}
