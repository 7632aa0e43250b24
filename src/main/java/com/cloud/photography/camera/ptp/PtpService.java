/*
 * Finds a USB device with a still-image interface, gets USB permission for it when needed, claims
 * that interface and hands the connection and its two bulk endpoints to a new PtpCamera.
 * initialize either connects at once or registers permissionReceiver and sends a permission
 * request whose broadcast comes back to connect. The listener, the current camera and the receiver
 * flag are shared by these paths, and shutdown clears the camera and the receiver so a later
 * initialize starts fresh.
 */
package com.cloud.photography.camera.ptp;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

/**
 * Finds a USB device with a still image (PTP) interface, asks for permission, opens it and starts
 * a PtpCamera on it. Reports to the camera listener on the main thread.
 */
public class PtpService {
    /**
     * Action of the broadcast fired by the permission PendingIntent; the receiver registered in
     * initialize filters on this same string.
     */
    private static final String ACTION_USB_PERMISSION = "com.cloud.photography.USB_PERMISSION";

    public static class Singleton {
        private static PtpService instance;

        /** One service per application (a new application, as in each Robolectric test, gets a new one). */
        public static synchronized PtpService getInstance(Context context) {
            Context app = context.getApplicationContext();
            if (instance == null || instance.context != app) instance = new PtpService(app);
            return instance;
        }
    }

    private final Context context;
    private final UsbManager usbManager;
    /**
     * Bound to the main looper; the no-camera report is posted to it and each PtpCamera is given
     * it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Camera.CameraListener listener;
    private PtpCamera camera;
    /**
     * Keeps repeated initialize calls from registering permissionReceiver twice, and keeps
     * shutdown from unregistering a receiver that was never registered.
     */
    private boolean receiverRegistered;

    private final BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            // A missing device and a denied request both end in onError; a grant goes to connect,
            // which returns at once if a camera is already running.
            if (device != null && intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                connect(device);
            } else if (listener != null) {
                listener.onError("未获得USB设备权限");
            }
        }
    };

    private PtpService(Context context) {
        this.context = context;
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    public void setCameraListener(Camera.CameraListener listener) {
        this.listener = listener;
        if (camera != null) camera.setListener(listener);
    }

    /**
     * Connects to the device of a USB_DEVICE_ATTACHED intent or to the first PTP device attached. A
     * camera already running is reported started again.
     */
    public void initialize(Context context, Intent intent) {
        // A running camera is kept rather than opened again; only a started one is reported again,
        // so a camera still starting gets no second report.
        if (camera != null && camera.isRunning()) {
            if (camera.isStarted()) camera.reportStarted();
            return;
        }
        UsbDevice device = intent == null ? null : intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        // The intent's device is used only if it has a still-image interface; otherwise the first
        // such device in the manager's list is taken, in that list's iteration order.
        if (device == null || ptpInterface(device) == null) {
            device = null;
            for (UsbDevice d : usbManager.getDeviceList().values()) {
                if (ptpInterface(d) != null) {
                    device = d;
                    break;
                }
            }
        }
        if (device == null) {
            // Posted so that onNoCameraFound runs on the main thread; the listener is read when
            // the runnable runs, not when initialize was called.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onNoCameraFound();
                }
            });
        } else if (usbManager.hasPermission(device)) {
            connect(device);
        } else {
            if (!receiverRegistered) {
                this.context.registerReceiver(permissionReceiver, new IntentFilter(ACTION_USB_PERMISSION));
                receiverRegistered = true;
            }
            // setPackage makes the broadcast reach only this app; from Android 12 a PendingIntent
            // must state whether it is mutable, and FLAG_MUTABLE lets the system add the device
            // and grant extras that onReceive reads.
            Intent permission = new Intent(ACTION_USB_PERMISSION).setPackage(this.context.getPackageName());
            usbManager.requestPermission(device, PendingIntent.getBroadcast(this.context, 0, permission,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0));
        }
    }

    public void shutdown() {
        if (camera != null) camera.shutdown();
        // Cleared so that the next initialize or connect does not see the old camera as running.
        camera = null;
        if (receiverRegistered) {
            context.unregisterReceiver(permissionReceiver);
            receiverRegistered = false;
        }
    }

    private static UsbInterface ptpInterface(UsbDevice device) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface intf = device.getInterface(i);
            if (intf.getInterfaceClass() == UsbConstants.USB_CLASS_STILL_IMAGE) return intf;
        }
        return null;
    }

    private void connect(UsbDevice device) {
        if (camera != null && camera.isRunning()) return;
        UsbInterface intf = ptpInterface(device);
        UsbEndpoint in = null, out = null;
        // The last bulk IN and the last bulk OUT endpoint are kept and other transfer types are
        // skipped; a null intf leaves both endpoints null.
        for (int i = 0; intf != null && i < intf.getEndpointCount(); i++) {
            UsbEndpoint endpoint = intf.getEndpoint(i);
            if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
            if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) in = endpoint;
            else out = endpoint;
        }
        // The device is opened only when both bulk endpoints exist; claimInterface with force true
        // detaches any kernel driver bound to the interface.
        UsbDeviceConnection connection = in == null || out == null ? null : usbManager.openDevice(device);
        if (connection == null || !connection.claimInterface(intf, true)) {
            if (connection != null) connection.close();
            if (listener != null) listener.onError("无法打开相机");
            return;
        }
        // The camera gets the shared main-thread handler and the current listener; later listener
        // changes reach it through setCameraListener.
        camera = new PtpCamera(connection, intf, in, out, device.getVendorId(), handler, listener);
    }
}
