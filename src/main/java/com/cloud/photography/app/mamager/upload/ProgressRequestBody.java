/*
 * Uploads a file as an OkHttp request body and reports progress while it does. writeTo copies the
 * file into the sink in 2048-byte reads and turns the bytes written so far into a whole
 * percentage. Each new value is posted to the listener on the main thread through a Handler.
 * contentLength returns the file size, so the request declares its length up front.
 */
package com.cloud.photography.app.mamager.upload;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * 带上传进度的文件请求体
 */
public class ProgressRequestBody extends RequestBody {

    private static final int CHUNK = 2048;

    private File mFile;
    private String mContentType;
    private UploadCallbacks mListener;
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread OkHttp writes
     * from.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public interface UploadCallbacks {
        /** Called on the main thread with 0..100. */
        void onProgressUpdate(int percentage);
    }

    public ProgressRequestBody(File file, String contentType, UploadCallbacks listener) {
        mFile = file;
        mContentType = contentType;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(mContentType);
    }

    @Override
    public long contentLength() {
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = mFile.length();
        long uploaded = 0;
        // Starts at -1, so the first computed percentage, even 0, differs from it and is posted.
        int last = -1;
        byte[] buffer = new byte[CHUNK];
        try (FileInputStream in = new FileInputStream(mFile)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                // 100 * uploaded is computed as a long before dividing, so large files neither
                // overflow nor lose precision. Example: 1,000 of 4,000 bytes gives 25. A total of
                // 0 is guarded against division by zero.
                int percent = total == 0 ? 100 : (int) (100 * uploaded / total);
                // Only changes are posted, so a large file does not flood the main thread.
                if (percent != last) {
                    last = percent;
                    post(percent);
                }
            }
        }
    }

    private void post(final int percent) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onProgressUpdate(percent);
            }
        });
    }
}
