package com.cloud.photography.kit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * 图片工具
 */
public class ImgKit {

    /**
     * Writes the bitmap to path (PNG when the name ends in .png, else JPEG), creating parent
     * folders.
     */
    public static boolean saveImageToSD(String path, Bitmap bitmap, int quality) throws IOException {
        // Returns false without touching the file system.
        if (bitmap == null) return false;
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The check ignores case: "A.PNG" is PNG. Every other name, ".webp" included, gets JPEG.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = new FileOutputStream(file);
        try {
            return bitmap.compress(format, quality, out);
        } finally {
            out.close();
        }
    }

    /**
     * Writes the whole buffer (from index 0 to its limit) to path; the buffer's position is not
     * changed.
     */
    public static boolean saveByteBuffer2File(ByteBuffer buffer, String path) {
        if (buffer == null) return false;
        // The duplicate shares content but has its own position. Rewinding it starts at 0:
        // position 10, limit 100 writes all 100 bytes.
        ByteBuffer data = buffer.duplicate();
        data.rewind();
        try (FileOutputStream out = new FileOutputStream(path)) {
            FileChannel channel = out.getChannel();
            // A channel write may write only part of the buffer, so it repeats until nothing
            // remains.
            while (data.hasRemaining()) {
                channel.write(data);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Lets the gallery list the new file.
     */
    public static void scanPhoto(Context context, String path) {
        // The application context keeps the scan from holding an activity.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }

    public static Bitmap base64ToBitmap(String base64) {
        // A bad Base64 string throws. Bytes that are not an image give null.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Downloads the image on a worker thread into /tencent/MicroMsg/WeiXin and tells the user the
     * result.
     */
    public static void netImgToBitmap(final Context context, final String url) {
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] bytes = download(url);
                // A failed download or undecodable bytes give null. saveImageToSD then returns
                // false and the toast reports failure.
                Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // Named by the millisecond, so two downloads in the same millisecond share a path.
                String path = FileUtils.getFilePath(app, "/tencent/MicroMsg/WeiXin/" + System.currentTimeMillis() + ".jpg");
                boolean ok = false;
                try {
                    ok = saveImageToSD(path, bitmap, 100);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (ok) {
                    scanPhoto(app, path);
                }
                final String msg = ok ? "已保存至手机存储/tencent/MicroMsg/WeiXin" : "下载失败";
                // The toast must be shown on the main thread.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        Toaster.showShort(app, msg);
                    }
                });
            }
        }).start();
    }

    /** WeChat refuses a share thumbnail over 64 KB; a JPEG this small stays well below it. */
    private static final int THUMB_SIZE = 150;

    /**
     * Downloads the image at url as a share thumbnail: at most THUMB_SIZE pixels a side, JPEG;
     * null on any failure. Must not run on the main thread.
     */
    public static byte[] netImgToByte(String url) {
        byte[] bytes = download(url);
        if (bytes == null) return null;
        Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (image == null) return null;
        // Scale never exceeds 1, so small images are not enlarged: 600x400 gives 0.25 and then
        // 150x100, while 100x80 stays as it is.
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(image.getWidth(), image.getHeight()));
        // Max(1) stops a thin image losing a side: 6000x10 at 0.025 would round 10 to 0.
        Bitmap thumb = Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() * scale)),
                Math.max(1, Math.round(image.getHeight() * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }

    /**
     * Downloads url; null on any failure. Must not run on the main thread.
     */
    private static byte[] download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // 10 s to connect and 10 s for each read, so a stalled server cannot hold the thread
            // forever.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any status but 200 counts as failure, including redirects the connection did not
            // follow itself.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, releasing the connection after success or failure.
            if (conn != null) conn.disconnect();
        }
    }

    public static byte[] bitmapToBytes(Bitmap bitmap, Bitmap.CompressFormat format, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG ignores the quality value. JPEG is written at full quality.
        bitmap.compress(format, 100, out);
        // Recycled only after compressing. With recycle true the caller must not use the bitmap
        // again.
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
