/*
 * Hosts the upload flow and owns the USB camera link for its fragments. onCreate gets the shared
 * PtpService and shows the camera tab. onStart makes this activity the camera listener and asks
 * the service to connect, and while the activity is started a receiver repeats that on each USB
 * attach. Camera callbacks keep the current Camera in a field, apply the sample size from
 * AppSettings and pass pictures and new objects to whichever SessionView has registered. The phone
 * tab's fragment is created the first time that tab is opened, and after that it is only shown or
 * hidden.
 */
package com.cloud.photography.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.cloud.photography.R;
import com.cloud.photography.camera.ptp.Camera;
import com.cloud.photography.camera.ptp.PtpService;
import com.cloud.photography.camera.ptp.model.LiveViewData;
import com.cloud.photography.camera.view.GalleryFragment;
import com.cloud.photography.camera.view.SessionActivity;
import com.cloud.photography.camera.view.SessionView;
import com.cloud.photography.picselector.PicSelectorFragment;

/**
 * Upload screen with two tabs: 相机 (pictures on a USB camera, GalleryFragment) and 手机 (pictures
 * on the phone, PicSelectorFragment). Extras: "item" (Active, may be null) and "is_personal", both
 * read by the fragments from this intent.
 */
public class PhotoXcenderNewActivity extends SessionActivity implements Camera.CameraListener, View.OnClickListener {

    /**
     * Set by a fragment through setSessionView; it is null until one registers, which is why every
     * forwarding callback checks it.
     */
    private SessionView sessionView;
    private AppSettings settings;
    private PtpService ptp;
    /**
     * Non-null only between onCameraStarted and a stop or an error; fragments read it through
     * getCamera.
     */
    private Camera camera;
    private boolean isPersonal;
    private TextView tabCamera;
    private TextView tabPhone;
    private Fragment galleryFragment;
    private Fragment phoneFragment;

    @Override
    public Camera getCamera() {
        return camera;
    }

    @Override
    public void setSessionView(SessionView sessionView) {
        this.sessionView = sessionView;
    }

    @Override
    public AppSettings getSettings() {
        return settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity is visible, for example during long transfers.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        settings = new AppSettings(this);
        ptp = PtpService.Singleton.getInstance(this);
        isPersonal = mExtras.getBoolean("is_personal");
        setContentView(R.layout.activity_photo_xcender_new);
        tabCamera = (TextView) findViewById(R.id.tab_camera);
        tabPhone = (TextView) findViewById(R.id.tab_phone);
        tabCamera.setOnClickListener(this);
        tabPhone.setOnClickListener(this);
        galleryFragment = GalleryFragment.getInstance(isPersonal);
        // Only the gallery fragment is added here; the phone fragment waits for the first tap on
        // its tab.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, galleryFragment).commit();
        selectTab(true);
    }

    @Override
    public void onClick(View v) {
        boolean toCamera = v.getId() == R.id.tab_camera;
        // Tapping the tab that is already selected returns at once, so the same fragment is never
        // shown or added twice.
        if (toCamera == tabCamera.isSelected()) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (toCamera) {
            // This branch runs only when the phone tab is selected, and that tab can only be
            // selected after phoneFragment was created below, so it is not null here.
            transaction.hide(phoneFragment).show(galleryFragment);
        } else if (phoneFragment == null) {
            phoneFragment = PicSelectorFragment.getInstance(isPersonal);
            transaction.hide(galleryFragment).add(R.id.fragment_container, phoneFragment);
        } else {
            transaction.hide(galleryFragment).show(phoneFragment);
        }
        transaction.commit();
        // PicSelectorFragment loads its pictures once it is told it is visible.
        if (phoneFragment != null) phoneFragment.setUserVisibleHint(!toCamera);
        selectTab(toCamera);
    }

    /**
     * The selected state drives the early return in onClick and the toast in onNoCameraFound, so
     * it must change together with the visible fragment.
     */
    private void selectTab(boolean camera) {
        tabCamera.setSelected(camera);
        tabPhone.setSelected(!camera);
        tabCamera.setTextColor(camera ? Color.BLACK : Color.GRAY);
        tabPhone.setTextColor(camera ? Color.GRAY : Color.BLACK);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is set before initialize so that a camera that starts at once still reports
        // to this activity.
        ptp.setCameraListener(this);
        ptp.initialize(this, getIntent());
        // Registered only while the activity is started; a camera plugged in while the screen is
        // in the background is picked up by the initialize call in the next onStart.
        registerReceiver(usbReceiver, new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED));
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(usbReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ptp.setCameraListener(null);
        // Only a finishing activity shuts the service down; a destroy for recreation keeps the
        // connection for the new instance, which gets the same singleton.
        if (isFinishing()) ptp.shutdown();
    }

    private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Passes the attach broadcast's intent instead of the activity's intent.
            ptp.initialize(PhotoXcenderNewActivity.this, intent);
        }
    };

    @Override
    public void onCameraStarted(Camera camera) {
        this.camera = camera;
        // Applies the stored sample size before pictures are fetched; the default of 1 keeps full
        // resolution, and a stored 2 decodes at half the width and height.
        camera.setCapturedPictureSampleSize(settings.getCapturedPictureSampleSize());
        if (sessionView != null) sessionView.cameraStarted(camera);
    }

    @Override
    public void onCameraStopped(Camera camera) {
        // Only drops the reference; unlike onError, the session view is not told here.
        this.camera = null;
    }

    @Override
    public void onNoCameraFound() {
        // Shown only while the camera tab is selected, so a user on the phone tab is not asked to
        // connect a camera.
        if (tabCamera.isSelected())
            Toast.makeText(this, "未发现相机，请用USB线连接相机", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(String message) {
        // The camera is cleared and the session view is disabled before the message appears, so
        // the UI stops offering camera actions after a failure.
        camera = null;
        if (sessionView != null) {
            sessionView.enableUi(false);
            sessionView.cameraStopped(null);
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCapturedPictureReceived(int objectHandle, String filename, Bitmap thumbnail, Bitmap bitmap) {
        if (sessionView != null) sessionView.capturedPictureReceived(objectHandle, filename, thumbnail, bitmap);
    }

    @Override
    public void onObjectAdded(int handle, int format) {
        if (sessionView != null) sessionView.objectAdded(handle, format);
    }

    // Plain PTP reports no properties, live view, bulb or focus.

    @Override
    public void onPropertyChanged(int property, int value) {
    }

    @Override
    public void onPropertyStateChanged(int property, boolean enabled) {
    }

    @Override
    public void onPropertyDescChanged(int property, int[] values) {
    }

    @Override
    public void onLiveViewStarted() {
    }

    @Override
    public void onLiveViewData(LiveViewData data) {
    }

    @Override
    public void onLiveViewStopped() {
    }

    @Override
    public void onBulbStarted() {
    }

    @Override
    public void onBulbExposureTime(int seconds) {
    }

    @Override
    public void onBulbStopped() {
    }

    @Override
    public void onFocusStarted() {
    }

    @Override
    public void onFocusEnded(boolean hasFocused) {
    }

    @Override
    public void onFocusPointsChanged() {
    }
}
