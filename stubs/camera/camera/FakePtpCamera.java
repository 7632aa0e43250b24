// Stand-in for a USB still image camera speaking PTP (ISO 15740), for Robolectric's USB shadows.
package camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.shadows.ShadowUsbManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A plain PTP camera whose one storage is a folder: *.jpg files are EXIF/JPEG objects, any other
 * file a RAW object (the format code the app expects for the vendor id). A file put into the folder
 * while connected becomes a new object, which the host finds at its next object check.
 * <p>
 * The device is a UsbDevice with one still image interface (bulk in, bulk out, interrupt in).
 * The responder reads the host's command containers from the connection's outgoing data and
 * writes data and response containers as incoming data. Tests run with
 * {@code @Config(shadows = FakePtpCamera.UsbShadow.class)}, so that a connection opened on the
 * device is handed to its camera.
 */
public class FakePtpCamera {
    public static final int STORAGE_ID = 0x00010001;

    private static final int TYPE_DATA = 2, TYPE_RESPONSE = 3;
    private static final int OK = 0x2001, GENERAL_ERROR = 0x2002, SESSION_NOT_OPEN = 0x2003,
            NOT_SUPPORTED = 0x2005, INVALID_STORAGE = 0x2008, INVALID_HANDLE = 0x2009,
            NO_THUMBNAIL = 0x2010, SESSION_ALREADY_OPEN = 0x201E;
    private static final int JPEG = 0x3801;
    /** Polls of 2 ms without a command after which the host is taken to be gone (about 30 s). */
    private static final int IDLE_LIMIT = 15000;

    private static final Map<String, FakePtpCamera> PLUGGED = new HashMap<>();

    /** UsbManager shadow that hands each connection opened on a plugged camera to that camera. */
    @Implements(UsbManager.class)
    public static class UsbShadow extends ShadowUsbManager {
        @Implementation
        @Override
        protected UsbDeviceConnection openDevice(UsbDevice device) {
            UsbDeviceConnection connection = super.openDevice(device);
            FakePtpCamera camera;
            synchronized (PLUGGED) {
                camera = PLUGGED.get(device.getDeviceName());
            }
            if (camera != null && connection != null) camera.attach(connection);
            return connection;
        }
    }

    private final File folder;
    private final int rawFormat;
    private final UsbDevice device;
    private final Map<String, Integer> handles = new HashMap<>();
    private final Map<String, byte[]> thumbs = new HashMap<>();
    private int nextHandle = 1;
    private volatile ShadowUsbDeviceConnection connection;
    private boolean sessionOpen;

    /** A camera with Canon's USB vendor id. */
    public FakePtpCamera(File folder) {
        this(folder, 0x04a9);
    }

    public FakePtpCamera(File folder, int vendorId) {
        this.folder = folder;
        rawFormat = vendorId == 0x04a9 ? 0x3800 : vendorId == 0x054c ? 0xB101 : 0x3000;
        UsbInterface ptp = new UsbInterface(0, 0, "PTP", UsbConstants.USB_CLASS_STILL_IMAGE, 1, 1);
        ptp.setEndpoints(new Parcelable[]{
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0),
                new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0),
                new UsbEndpoint(0x83, UsbConstants.USB_ENDPOINT_XFER_INT, 8, 16)});
        UsbConfiguration configuration = new UsbConfiguration(1, "PTP", 0x80, 50);
        configuration.setInterfaces(new Parcelable[]{ptp});
        device = new UsbDevice.Builder("/dev/bus/usb/001/002", vendorId, 0x3001, 0, 0, 0, "PTP",
                "PTP Camera", "1.0", new UsbConfiguration[]{configuration}, "0001",
                false, false, false, false, false).build(new IUsbSerialReader.Stub() {
            @Override
            public String getSerial(String packageName) {
                return "0001";
            }
        });
    }

    public UsbDevice getDevice() {
        return device;
    }

    /** Attaches the camera (with permission granted) and sends USB_DEVICE_ATTACHED. */
    public void plugIn(Context context) {
        synchronized (PLUGGED) {
            FakePtpCamera old = PLUGGED.put(device.getDeviceName(), this);
            if (old != null) old.connection = null;
        }
        UsbManager usb = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        ((ShadowUsbManager) Shadow.extract(usb)).addOrUpdateUsbDevice(device, true);
        context.sendBroadcast(new android.content.Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED)
                .putExtra(UsbManager.EXTRA_DEVICE, device));
    }

    /** Detaches the camera: the responder stops, so the host's transfers fail. */
    public void unplug(Context context) {
        synchronized (PLUGGED) {
            PLUGGED.remove(device.getDeviceName());
        }
        connection = null;
        UsbManager usb = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        ((ShadowUsbManager) Shadow.extract(usb)).removeUsbDevice(device);
        context.sendBroadcast(new android.content.Intent(UsbManager.ACTION_USB_DEVICE_DETACHED)
                .putExtra(UsbManager.EXTRA_DEVICE, device));
    }

    private void attach(UsbDeviceConnection usbConnection) {
        final ShadowUsbDeviceConnection shadow = Shadow.extract(usbConnection);
        connection = shadow;
        sessionOpen = false;
        Thread responder = new Thread(new Runnable() {
            @Override
            public void run() {
                serve(shadow);
            }
        }, "FakePtpCamera");
        responder.setDaemon(true);
        responder.start();
    }

    // ---- responder ----

    private void serve(ShadowUsbDeviceConnection c) {
        try {
            byte[] header;
            while ((header = read(c, 12)) != null) {
                ByteBuffer h = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
                int length = h.getInt(), type = h.getShort() & 0xffff, code = h.getShort() & 0xffff, tid = h.getInt();
                byte[] rest = read(c, length - 12);
                if (rest == null) return;
                if (type != 1) continue; // only commands: none of the operations has a host data phase
                ByteBuffer p = ByteBuffer.wrap(rest).order(ByteOrder.LITTLE_ENDIAN);
                int[] params = new int[5];
                for (int i = 0; i < 5 && p.remaining() >= 4; i++) params[i] = p.getInt();
                answer(c, code, tid, params);
            }
        } catch (IOException | InterruptedException e) {
            // host gone
        }
    }

    /** Reads n bytes of the host's outgoing data, or null when unplugged or the host stays silent. */
    private byte[] read(ShadowUsbDeviceConnection c, int n) throws IOException, InterruptedException {
        byte[] bytes = new byte[n];
        int got = 0, idle = 0;
        while (got < n) {
            if (connection != c) return null;
            InputStream in = c.getOutgoingDataStream(); // the pipe exists once the interface is claimed
            int available;
            try {
                available = in.available();
            } catch (NullPointerException e) {
                available = 0;
            }
            if (available > 0) {
                got += in.read(bytes, got, Math.min(available, n - got));
                idle = 0;
            } else if (++idle > IDLE_LIMIT) {
                return null;
            } else {
                // Polled rather than blocking: the pipe wakes a blocked reader only once a second.
                Thread.sleep(2);
            }
        }
        return bytes;
    }

    private void send(ShadowUsbDeviceConnection c, int type, int code, int tid, byte[] payload) throws IOException {
        ByteBuffer b = ByteBuffer.allocate(12 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(b.capacity()).putShort((short) type).putShort((short) code).putInt(tid).put(payload);
        c.writeIncomingData(b.array());
        // Robolectric's UsbRequest pipe wakes a waiting reader only on flush (else after up to 1 s).
        Object listener = ReflectionHelpers.getField(c, "dataListener");
        Object request = ReflectionHelpers.getField(listener, "this$0");
        ((PipedOutputStream) ReflectionHelpers.getField(request, "incomingDataPipedOutputStream")).flush();
    }

    private synchronized void answer(ShadowUsbDeviceConnection c, int code, int tid, int[] p) throws IOException {
        Data data = null;
        int response = OK;
        Map<Integer, File> objects = scan();
        // Like a real PTP responder, it allows only GetDeviceInfo and OpenSession outside a
        // session; the transaction id is echoed back but never checked, unlike the standard's rule
        // that ids increase within a session.
        if (code != 0x1001 && code != 0x1002 && !sessionOpen) {
            response = SESSION_NOT_OPEN;
        } else switch (code) {
            case 0x1001: // GetDeviceInfo
                data = new Data().u16(100).u32(0).u16(0).str("").u16(0)
                        .u16s(0x1001, 0x1002, 0x1003, 0x1004, 0x1005, 0x1007, 0x1008, 0x1009, 0x100A)
                        .u16s().u16s().u16s().u16s(JPEG, rawFormat)
                        .str("PTP").str("PTP Camera").str("1.0").str("0001");
                break;
            case 0x1002: // OpenSession
                response = sessionOpen ? SESSION_ALREADY_OPEN : OK;
                sessionOpen = true;
                break;
            case 0x1003: // CloseSession
                sessionOpen = false;
                break;
            case 0x1004: // GetStorageIDs
                data = new Data().u32s(STORAGE_ID);
                break;
            case 0x1005: // GetStorageInfo: removable RAM, generic hierarchical, read-write
                if (p[0] != STORAGE_ID) {
                    response = INVALID_STORAGE;
                    break;
                }
                data = new Data().u16(4).u16(2).u16(0).u64(folder.getTotalSpace()).u64(folder.getUsableSpace())
                        .u32(0xFFFFFFFF).str("SD").str("");
                break;
            case 0x1007: { // GetObjectHandles(storage, format)
                if (p[0] != STORAGE_ID && p[0] != 0xFFFFFFFF) {
                    response = INVALID_STORAGE;
                    break;
                }
                int n = 0;
                int[] found = new int[objects.size()];
                for (Map.Entry<Integer, File> e : objects.entrySet()) {
                    if (p[1] == 0 || p[1] == format(e.getValue())) found[n++] = e.getKey();
                }
                data = new Data().u32s(Arrays.copyOf(found, n));
                break;
            }
            case 0x1008: // GetObjectInfo
            case 0x1009: // GetObject
            case 0x100A: { // GetThumb
                File file = objects.get(p[0]);
                if (file == null) {
                    response = INVALID_HANDLE;
                    break;
                }
                byte[] thumb = thumb(file);
                if (code == 0x1008) {
                    data = objectInfo(file, thumb);
                } else if (code == 0x1009) {
                    data = new Data().bytes(Files.readAllBytes(file.toPath()));
                } else if (thumb == null) {
                    response = NO_THUMBNAIL;
                } else {
                    data = new Data().bytes(thumb);
                }
                break;
            }
            default:
                response = NOT_SUPPORTED;
        }
        if (data != null) send(c, TYPE_DATA, code, tid, data.toByteArray());
        send(c, TYPE_RESPONSE, response, tid, new byte[0]);
    }

    /** The folder's files by handle; a file keeps its handle while it stays. */
    private Map<Integer, File> scan() {
        Map<Integer, File> objects = new LinkedHashMap<>();
        File[] files = folder.listFiles();
        if (files == null) return objects;
        Arrays.sort(files);
        for (File file : files) {
            if (!file.isFile()) continue;
            Integer handle = handles.get(file.getName());
            if (handle == null) handles.put(file.getName(), handle = nextHandle++);
            objects.put(handle, file);
        }
        return objects;
    }

    private int format(File file) {
        String name = file.getName().toLowerCase(Locale.US);
        return name.endsWith(".jpg") || name.endsWith(".jpeg") ? JPEG : rawFormat;
    }

    /** A JPEG thumbnail (at most 160 px wide) of a JPEG object, null for RAW. */
    private byte[] thumb(File file) {
        if (format(file) != JPEG) return null;
        String key = file.getPath() + file.lastModified();
        if (!thumbs.containsKey(key)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            int sample = 1;
            while (options.outWidth / sample > 160) sample *= 2;
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            thumbs.put(key, bitmap == null ? null : out.toByteArray());
        }
        return thumbs.get(key);
    }

    private Data objectInfo(File file, byte[] thumb) {
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        if (thumb != null) BitmapFactory.decodeFile(file.getPath(), size);
        BitmapFactory.Options thumbSize = new BitmapFactory.Options();
        thumbSize.inJustDecodeBounds = true;
        if (thumb != null) BitmapFactory.decodeByteArray(thumb, 0, thumb.length, thumbSize);
        String date = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US).format(new Date(file.lastModified()));
        return new Data().u32(STORAGE_ID).u16(format(file)).u16(0).u32((int) file.length())
                .u16(thumb == null ? 0 : JPEG).u32(thumb == null ? 0 : thumb.length)
                .u32(Math.max(thumbSize.outWidth, 0)).u32(Math.max(thumbSize.outHeight, 0))
                .u32(Math.max(size.outWidth, 0)).u32(Math.max(size.outHeight, 0)).u32(24)
                .u32(0).u16(0).u32(0).u32(0) // parent, association type and desc, sequence number
                .str(file.getName()).str(date).str(date).str("");
    }

    /** A PTP dataset being written: little-endian integers, arrays with a 32-bit count, UTF-16 strings. */
    private static class Data extends ByteArrayOutputStream {
        Data u16(int v) {
            write(v);
            write(v >> 8);
            return this;
        }

        Data u32(int v) {
            return u16(v).u16(v >> 16);
        }

        Data u64(long v) {
            return u32((int) v).u32((int) (v >> 32));
        }

        Data u16s(int... values) {
            u32(values.length);
            for (int v : values) u16(v);
            return this;
        }

        Data u32s(int... values) {
            u32(values.length);
            for (int v : values) u32(v);
            return this;
        }

        Data str(String s) {
            if (s.isEmpty()) {
                write(0);
                return this;
            }
            write(s.length() + 1);
            for (char ch : s.toCharArray()) u16(ch);
            return u16(0);
        }

        Data bytes(byte[] b) {
            write(b, 0, b.length);
            return this;
        }
    }
}
