/*
 * Drives one USB camera session from start to end. The constructor starts the worker at once; the
 * worker opens session 1, reads the device name, takes a first snapshot of object handles and then
 * reports onCameraStarted. Public Camera methods only wrap a request in an Action and queue it,
 * and each Action uses transact, which sends a command container and reads back an optional data
 * container and then a response container. Results reach the handler's thread either directly
 * through a per-request listener or through post to the current CameraListener. After the loop
 * ends, the session is closed, the USB resources are released and onCameraStopped is posted.
 */
package com.cloud.photography.camera.ptp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.cloud.photography.camera.AppConfig;
import com.cloud.photography.camera.ptp.model.CameraDataSource;
import com.cloud.photography.camera.ptp.model.LiveViewData;
import com.cloud.photography.camera.ptp.model.ObjectInfo;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A still image camera spoken to in PTP (ISO 15740) over its USB bulk endpoints. One worker thread
 * runs the session: it opens it, then runs the queued requests one at a time, and when idle for
 * AppConfig.EVENTCHECK_PERIOD it compares the object handles with the last ones to find new
 * objects. Results are posted to the main thread.
 */
public class PtpCamera implements Camera {
    private static final String TAG = "PtpCamera";

    // container types
    private static final int TYPE_COMMAND = 1, TYPE_DATA = 2, TYPE_RESPONSE = 3;
    // operations
    private static final int GET_DEVICE_INFO = 0x1001, OPEN_SESSION = 0x1002, CLOSE_SESSION = 0x1003,
            GET_STORAGE_IDS = 0x1004, GET_STORAGE_INFO = 0x1005, GET_OBJECT_HANDLES = 0x1007,
            GET_OBJECT_INFO = 0x1008, GET_OBJECT = 0x1009, GET_THUMB = 0x100A;
    // responses
    private static final int RESPONSE_OK = 0x2001, SESSION_ALREADY_OPEN = 0x201E;

    /**
     * Unit of work run on the worker thread; any IOException it throws other than
     * ResponseException ends the whole session.
     */
    private interface Action {
        void run() throws IOException;
    }

    /**
     * A callback to the current CameraListener; post runs it on the handler's thread, and only if
     * a listener is set at that moment.
     */
    private interface Call {
        void on(CameraListener listener);
    }

    /** A response other than OK: the request failed, the session goes on. */
    private static class ResponseException extends IOException {
        /**
         * Kept so that callers can tell specific responses apart, as work does for
         * SESSION_ALREADY_OPEN.
         */
        final int code;

        ResponseException(int operation, int code) {
            // Formats both codes as four hex digits, for example operation 0x1009 answered 0x2009
            // gives PTP 0x1009 answered 0x2009.
            super(String.format("PTP 0x%04x answered 0x%04x", operation, code));
            this.code = code;
        }
    }

    private final UsbDeviceConnection connection;
    private final UsbInterface usbInterface;
    private final UsbEndpoint bulkOut;
    /**
     * The single read request on the bulk-in endpoint; it is bound in the constructor, reused for
     * every read and queued only by the worker.
     */
    private final UsbRequest inRequest = new UsbRequest();
    private final int vendorId;
    private final Handler handler;
    /**
     * Requests waiting for the worker; the queue has no bound and is drained one item at a time,
     * so transactions never interleave.
     */
    private final BlockingQueue<Action> queue = new LinkedBlockingQueue<>();
    /**
     * Volatile because setListener may run on a different thread from the worker, and post reads
     * the field on the handler's thread when each callback runs.
     */
    private volatile CameraListener listener;
    /**
     * Cleared by shutdown or by a fatal error; enqueue and the worker loop both check it, so a
     * request made afterwards is dropped without any callback.
     */
    private volatile boolean running = true;
    /**
     * Set only after the session is open, the device info is read and the first handle snapshot is
     * taken.
     */
    private volatile boolean started;
    private volatile String deviceName = "";
    /**
     * Written by setCapturedPictureSampleSize on the caller's thread and read by decode on the
     * worker, hence volatile.
     */
    private volatile int sampleSize = 1;
    /**
     * Only the worker touches this field and knownHandles, so neither needs synchronization; each
     * command takes the next id, starting at 0.
     */
    private int transactionId;
    /**
     * Handles seen at the last check; it is null before the first check, so that check reports
     * nothing.
     */
    private Set<Integer> knownHandles;

    PtpCamera(UsbDeviceConnection connection, UsbInterface usbInterface, UsbEndpoint bulkIn,
              UsbEndpoint bulkOut, int vendorId, Handler handler, CameraListener listener) {
        this.connection = connection;
        this.usbInterface = usbInterface;
        this.bulkOut = bulkOut;
        this.vendorId = vendorId;
        this.handler = handler;
        this.listener = listener;
        // The request is bound before the worker starts, so the first read already has its
        // endpoint.
        inRequest.initialize(connection, bulkIn);
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                work();
            }
        }, TAG);
        // Daemon, so a worker blocked on USB does not keep the process from exiting.
        worker.setDaemon(true);
        // The worker starts inside the constructor, so the listener passed in can receive
        // callbacks as soon as the handler runs them.
        worker.start();
    }

    /** USB vendor id of the device (0x04a9 Canon, 0x04b0 Nikon, 0x054c Sony...). */
    public int getVendorId() {
        return vendorId;
    }

    /**
     * Redirects later posted CameraListener calls, or with null silences them; per-request
     * listeners are still called, because they are posted directly and not through post.
     */
    void setListener(CameraListener listener) {
        this.listener = listener;
    }

    boolean isRunning() {
        return running;
    }

    boolean isStarted() {
        return started;
    }

    /**
     * Each call posts one more onCameraStarted, delivered to whichever listener is current when it
     * runs; the worker calls it once at session start.
     */
    void reportStarted() {
        post(new Call() {
            @Override
            public void on(CameraListener l) {
                l.onCameraStarted(PtpCamera.this);
            }
        });
    }

    /** Closes the session and the connection on the worker thread. */
    void shutdown() {
        running = false;
        // The no-op Action wakes a waiting poll, so the loop sees running as false without waiting
        // out EVENTCHECK_PERIOD.
        queue.offer(new Action() {
            @Override
            public void run() {
            }
        });
    }

    private void work() {
        try {
            try {
                // Uses session id 1; a camera that still has a session open answers
                // SESSION_ALREADY_OPEN, and that answer is accepted as success.
                transact(OPEN_SESSION, 1);
            } catch (ResponseException e) {
                if (e.code != SESSION_ALREADY_OPEN) throw e;
            }
            // The device info is read before onCameraStarted is posted, so a listener already gets
            // the real device name there.
            readDeviceInfo(transact(GET_DEVICE_INFO));
            // Seeds knownHandles, so objects already on the camera are not reported as added.
            checkObjects();
            started = true;
            reportStarted();
            while (running) {
                // Waits up to EVENTCHECK_PERIOD ms; null means no request arrived in that time,
                // and the idle tick then checks for new objects.
                Action action = queue.poll(AppConfig.EVENTCHECK_PERIOD, TimeUnit.MILLISECONDS);
                // Checked again after waking, so a request queued at the same time as shutdown is
                // not run.
                if (!running) break;
                // A ResponseException fails only the current request, so it is logged and the loop
                // goes on; any other exception leaves the loop.
                try {
                    if (action != null) action.run();
                    else checkObjects();
                } catch (ResponseException e) {
                    Log.w(TAG, e.getMessage());
                }
            }
            // Sent only when the loop ends normally; after a transport failure no CLOSE_SESSION is
            // sent to the camera.
            transact(CLOSE_SESSION);
        } catch (final Exception e) {
            // Errors are reported only while running, so a failure during or after shutdown stays
            // silent; an interrupted poll also arrives here.
            if (running) {
                running = false;
                post(new Call() {
                    @Override
                    public void on(CameraListener l) {
                        l.onError("相机连接错误: " + e.getMessage());
                    }
                });
            }
        } finally {
            // Runs on every exit path, including a failed open, so the interface, the request and
            // the connection are always released and onCameraStopped is always posted.
            connection.releaseInterface(usbInterface);
            inRequest.close();
            connection.close();
            post(new Call() {
                @Override
                public void on(CameraListener l) {
                    l.onCameraStopped(PtpCamera.this);
                }
            });
        }
    }

    private void post(final Call call) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the callback runs, not when it was posted, so a change
                // made through setListener also applies to callbacks still waiting.
                CameraListener l = listener;
                if (l != null) call.on(l);
            }
        });
    }

    private void enqueue(Action action) {
        // After shutdown or an error the request is silently dropped and its listener is never
        // called.
        if (running) queue.offer(action);
    }

    // ---- transport: commands out with bulkTransfer, data and responses in with UsbRequest ----

    /** Runs one transaction and returns its data phase (positioned after the header), or null. */
    private ByteBuffer transact(int operation, int... params) throws IOException {
        // Command container: a 12-byte header (length, type, operation code, transaction id) plus
        // 4 bytes per parameter, all little-endian; for example, OPEN_SESSION with one parameter
        // is 16 bytes.
        ByteBuffer command = ByteBuffer.allocate(12 + 4 * params.length).order(ByteOrder.LITTLE_ENDIAN);
        command.putInt(command.capacity()).putShort((short) TYPE_COMMAND).putShort((short) operation)
                .putInt(transactionId++);
        for (int param : params) command.putInt(param);
        // A short or failed send ends the session, unlike an error response, which only fails the
        // request.
        if (connection.bulkTransfer(bulkOut, command.array(), command.capacity(),
                AppConfig.USB_TRANSFER_TIMEOUT) != command.capacity()) {
            throw new IOException("USB send failed");
        }
        ByteBuffer data = null;
        ByteBuffer container = receive();
        // Offset 4 holds the container type; when the operation returns data, a data container
        // comes first and the response container follows it.
        if (container.getShort(4) == TYPE_DATA) {
            data = container;
            container = receive();
        }
        // Offset 6 holds the response code, masked to unsigned 16 bits so that codes from 0x8000
        // up do not become negative.
        int code = container.getShort(6) & 0xffff;
        // Anything other than a response container at this point is a protocol error and ends the
        // session.
        if (container.getShort(4) != TYPE_RESPONSE) throw new IOException("PTP: no response");
        // A code other than OK is thrown as ResponseException, which callers may catch for one
        // request; OK returns the data container, or null when none came.
        if (code != RESPONSE_OK) throw new ResponseException(operation, code);
        return data;
    }

    /** Reads one container: the 12 byte header, then the rest its length gives. */
    private ByteBuffer receive() throws IOException {
        ByteBuffer header = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN);
        read(header);
        // The first 4 bytes hold the whole container length, header included: a response with no
        // parameters is 12 bytes and needs no second read, while one with a single parameter is 16
        // bytes and needs 4 more.
        int length = header.getInt(0);
        if (length < 12) throw new IOException("PTP: bad container");
        ByteBuffer container = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
        header.flip();
        // The header is copied in so that offsets 4 and 6 keep their meaning in the returned
        // buffer; the second read then fills from position 12 to the end.
        container.put(header);
        if (length > 12) read(container);
        // Callers get the buffer positioned at the start of the payload.
        container.position(12);
        return container;
    }

    private void read(ByteBuffer buffer) throws IOException {
        UsbRequest done;
        try {
            // Only one request is ever queued, so the wait can only properly return inRequest.
            if (!inRequest.queue(buffer)) throw new IOException("USB receive failed");
            // On API 26 and above the wait has a timeout; below that it blocks until the transfer
            // ends.
            done = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? connection.requestWait(AppConfig.USB_TRANSFER_TIMEOUT) : connection.requestWait();
        } catch (TimeoutException e) {
            throw new IOException("USB receive timed out");
        }
        // requestWait returns null on failure, and that also fails this check.
        if (done != inRequest) throw new IOException("USB receive failed");
    }

    // ---- datasets ----

    private static String readString(ByteBuffer b) {
        // The length is one unsigned byte counting UTF-16 characters, the ending zero included,
        // and the buffer's little-endian order decodes each char; for example, count 4 followed by
        // A, B, C and 0 gives ABC, and count 0 gives an empty string.
        int n = b.get() & 0xff;
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) {
            char c = b.getChar();
            if (c != 0) s.append(c);
        }
        return s.toString();
    }

    private static int[] readIntArray(ByteBuffer b) {
        // A 32-bit count followed by that many 32-bit values; a count of 0 gives an empty array.
        int[] values = new int[b.getInt()];
        for (int i = 0; i < values.length; i++) values[i] = b.getInt();
        return values;
    }

    private void readDeviceInfo(ByteBuffer b) {
        b.position(b.position() + 8); // standard version, vendor extension id and version
        readString(b);                 // vendor extension description
        b.getShort();                  // functional mode
        for (int i = 0; i < 5; i++) {  // operations, events, properties, capture and image formats
            int n = b.getInt();
            // These arrays hold 16-bit codes, so n entries take 2n bytes.
            b.position(b.position() + 2 * n);
        }
        String manufacturer = readString(b);
        String model = readString(b);
        // Falls back to the manufacturer when the model string is empty.
        deviceName = model.isEmpty() ? manufacturer : model;
    }

    /**
     * Parses the fixed-layout ObjectInfo dataset field by field; each skip must match the field
     * sizes exactly, or every later field, the strings included, is read from the wrong offset.
     */
    private ObjectInfo objectInfo(int handle) throws IOException {
        ByteBuffer b = transact(GET_OBJECT_INFO, handle);
        ObjectInfo info = new ObjectInfo();
        info.storageId = b.getInt();
        // Formats are unsigned 16-bit values, masked so they do not turn negative.
        info.objectFormat = b.getShort() & 0xffff;
        b.getShort(); // protection status
        info.objectCompressedSize = b.getInt();
        info.thumbFormat = b.getShort() & 0xffff;
        info.thumbCompressedSize = b.getInt();
        b.position(b.position() + 8); // thumb width and height
        info.imagePixWidth = b.getInt();
        info.imagePixHeight = b.getInt();
        b.getInt(); // bit depth
        info.parentObject = b.getInt();
        b.position(b.position() + 10); // association type and desc, sequence number
        info.filename = readString(b);
        info.captureDate = readString(b);
        info.modificationDate = readString(b);
        return info;
    }

    private byte[] bytes(int operation, int handle) throws IOException {
        ByteBuffer b = transact(operation, handle);
        // With no data phase the result is an empty array, never null.
        byte[] bytes = new byte[b == null ? 0 : b.remaining()];
        if (b != null) b.get(bytes);
        return bytes;
    }

    /**
     * An error response becomes null, meaning no thumbnail, while transport errors still
     * propagate; bytes that BitmapFactory cannot decode also give null.
     */
    private Bitmap thumb(int handle) throws IOException {
        try {
            byte[] bytes = bytes(GET_THUMB, handle);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (ResponseException e) {
            return null; // no thumbnail
        }
    }

    private Bitmap decode(byte[] bytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads the sample size at decode time, so a change applies to every picture decoded
        // afterwards.
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /** Reports objects that were not there at the last check. */
    private void checkObjects() throws IOException {
        Set<Integer> handles = new HashSet<>();
        // 0xFFFFFFFF asks for all storages and 0 for every format; each handle missing from the
        // previous snapshot costs one extra GET_OBJECT_INFO to learn its format before it is
        // reported.
        for (final int handle : readIntArray(transact(GET_OBJECT_HANDLES, 0xFFFFFFFF, 0))) {
            handles.add(handle);
            if (knownHandles != null && !knownHandles.contains(handle)) {
                final int format = objectInfo(handle).objectFormat;
                post(new Call() {
                    @Override
                    public void on(CameraListener l) {
                        l.onObjectAdded(handle, format);
                    }
                });
            }
        }
        // Replacing the set drops handles that have disappeared; if a lookup above throws, this
        // line is not reached and the older set is kept for the next comparison.
        knownHandles = handles;
    }

    // ---- Camera ----

    @Override
    public void setCapturedPictureSampleSize(int sampleSize) {
        // Values below 1 become 1, so 0 or -3 gives full size, while 4 decodes at a quarter of
        // each dimension.
        this.sampleSize = Math.max(1, sampleSize);
    }

    @Override
    public void retrieveStorages(final StorageInfoListener listener) {
        enqueue(new Action() {
            @Override
            public void run() throws IOException {
                // Storage results go straight to the given listener through handler, without the
                // null check that post makes.
                for (final int id : readIntArray(transact(GET_STORAGE_IDS))) {
                    if ((id & 0xffff) == 0) continue; // no medium in this slot
                    ByteBuffer b = transact(GET_STORAGE_INFO, id);
                    b.position(b.position() + 26); // types, access, capacity, free space
                    String description = readString(b);
                    String label = readString(b);
                    final String name = description.isEmpty() ? label : description;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStorageFound(id, name);
                        }
                    });
                }
                // Posted after every onStorageFound, and handler runs its posts in order, so this
                // marks the end of the list; an error response on any storage aborts the request,
                // and then this end marker is never sent.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAllStoragesFound();
                    }
                });
            }
        });
    }

    @Override
    public void retrieveImageHandles(final StorageInfoListener listener, final int storageId, final int objectFormat) {
        enqueue(new Action() {
            @Override
            public void run() throws IOException {
                // The handles are passed on as returned, and knownHandles is left unchanged.
                final int[] handles = readIntArray(transact(GET_OBJECT_HANDLES, storageId, objectFormat));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onImageHandlesRetrieved(handles);
                    }
                });
            }
        });
    }

    @Override
    public void retrieveImageInfo(final RetrieveImageInfoListener listener, final int[] handles) {
        enqueue(new Action() {
            @Override
            public void run() throws IOException {
                final List<CameraDataSource> images = new ArrayList<>();
                for (int handle : handles) {
                    try {
                        // A handle whose info request fails with an error response is left out, so
                        // the result can be shorter than handles while keeping their order; a
                        // missing thumbnail only leaves the thumb bitmap null.
                        CameraDataSource image = new CameraDataSource(handle, objectInfo(handle));
                        image.setThumbBitmap(thumb(handle));
                        images.add(image);
                    } catch (ResponseException e) {
                        Log.w(TAG, e.getMessage());
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onImageInfoRetrieved(images);
                    }
                });
            }
        });
    }

    /** Reads each object's file; a failed one keeps a null buffer. */
    private void retrieveFiles(List<CameraDataSource> images, boolean decode) throws IOException {
        for (CameraDataSource image : images) {
            try {
                byte[] bytes = bytes(GET_OBJECT, image.getObjectHandle());
                // The buffer wraps the byte array without copying it.
                image.setByteBuffer(ByteBuffer.wrap(bytes));
                // Bitmaps are decoded only for retrieveImage; retrieveRawImage keeps only the
                // bytes.
                if (decode) image.setBitmap(decode(bytes));
            } catch (ResponseException e) {
                Log.w(TAG, e.getMessage());
            }
        }
    }

    @Override
    public void retrieveImage(final RetrieveImageListener listener, final List<CameraDataSource> images) {
        // The list is copied so that later changes to the caller's list do not change what is read
        // or returned; the sources in it are the same objects, and the worker sets their buffers
        // and bitmaps.
        final List<CameraDataSource> list = new ArrayList<>(images);
        enqueue(new Action() {
            @Override
            public void run() throws IOException {
                retrieveFiles(list, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onImageRetrieved(list);
                    }
                });
            }
        });
    }

    @Override
    public void retrieveRawImage(final RetrieveRawImageListener listener, final List<CameraDataSource> images) {
        // Same copy as in retrieveImage; without decoding, each source gets only its byte buffer.
        final List<CameraDataSource> list = new ArrayList<>(images);
        enqueue(new Action() {
            @Override
            public void run() throws IOException {
                retrieveFiles(list, false);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRawImageRetrieved(list);
                    }
                });
            }
        });
    }

    @Override
    public void retrievePicture(final int objectHandle) {
        enqueue(new Action() {
            @Override
            public void run() throws IOException {
                // Info, thumbnail and full file are fetched in that order; an error response from
                // the info or file request aborts this request, so no onCapturedPictureReceived is
                // posted, while a missing thumbnail only gives a null thumb.
                final ObjectInfo info = objectInfo(objectHandle);
                final Bitmap thumb = thumb(objectHandle);
                // A file that BitmapFactory cannot decode gives a null image.
                final Bitmap image = decode(bytes(GET_OBJECT, objectHandle));
                post(new Call() {
                    @Override
                    public void on(CameraListener l) {
                        l.onCapturedPictureReceived(objectHandle, info.filename, thumb, image);
                    }
                });
            }
        });
    }

    @Override
    public String getDeviceName() {
        // Empty until the device info is read at session start.
        return deviceName;
    }

    /** Plain PTP has no live view. */
    @Override
    public boolean isLiveViewOpen() {
        return false;
    }

    /**
     * Does nothing, and the object passed in is left unchanged.
     */
    @Override
    public void getLiveViewPicture(LiveViewData reuse) {
    }
}
