/*
 * Drives a USB camera session screen through the shared PtpService. In onStart it registers itself
 * as the camera listener, passes the current intent to initialize, and listens for USB attach and
 * detach while started. Camera callbacks update the camera field and are mostly forwarded to the
 * SessionView that registered through setSessionView. A popup under the right title button
 * switches the fragment container between GalleryFragment and PhotoXcenderFragment and shows the
 * chosen label on the button. The service is shut down only when the activity is finishing.
 */
package com.cloud.photography.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cloud.photography.R;
import com.cloud.photography.camera.ptp.Camera;
import com.cloud.photography.camera.ptp.PtpService;
import com.cloud.photography.camera.ptp.model.LiveViewData;
import com.cloud.photography.camera.view.GalleryFragment;
import com.cloud.photography.camera.view.PhotoXcenderFragment;
import com.cloud.photography.camera.view.SessionActivity;
import com.cloud.photography.camera.view.SessionView;
import com.zyyoona7.popup.EasyPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fast passing
 */
public class PhotoXcenderActivity extends SessionActivity implements Camera.CameraListener {
    /**
     * Ids for showDialog and onCreateDialog: progress is 1 and the no-camera alert is 2.
     */
    private static final int DIALOG_PROGRESS = 1;
    private static final int DIALOG_NO_CAMERA = DIALOG_PROGRESS + 1;

    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.right_btn)
    TextView mChangeUploadWay;
    Camera.CameraListener cameraListener;
    private final String TAG = PhotoXcenderActivity.class.getSimpleName();

    /**
     * Set only through setSessionView; the forwarding callbacks below assume it has been set
     * before the service reports anything.
     */
    private SessionView sessionFrag;

    private AppSettings settings;

    private PtpService ptp;

    /**
     * Holds the camera from onCameraStarted until onCameraStopped clears it, so getCamera returns
     * null between sessions.
     */
    private Camera camera;

    Activity mContext;

    /**
     * if activity in startState
     */
    private boolean isInStart;
    /**
     * if activity in resumeState
     */
    private boolean isInResume;

    private EasyPopup mUploadPopu;
    private ListView mListView;

    @Override
    public Camera getCamera() {
        return camera;
    }

    @Override
    public void setSessionView(SessionView sessionView) {
        sessionFrag = sessionView;
    }

    @Override
    public AppSettings getSettings() {
        return settings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.session);
        // Kept so the USB receiver, an inner object, can pass the activity and this listener to
        // the service.
        mContext = this;
        cameraListener = this;
        ButterKnife.inject(this);
        settings = new AppSettings(this);
        // 设置默认的
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // GalleryFragment is the starting content, which matches label 0 set on the button below.
        transaction.add(R.id.fragment_container, new GalleryFragment());
        transaction.commit();

        // One shared service instance; the listener is attached in onStart and detached in
        // onDestroy.
        ptp = PtpService.Singleton.getInstance(this);

        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        String[] vals = {"手动点传", "即拍即传"};
        // Same two choices as vals, split over two lines so they fit on the title button; the list
        // shows vals, and the button shows the entry at the same index.
        final String[] datas = {"手动\n点传", "即拍\n即传"};
        mChangeUploadWay.setText(datas[0]);


        final ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, vals);
        mUploadPopu = EasyPopup.create()
                .setContentView(this, R.layout.layout_uploadway_popu)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4f)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, EasyPopup basePopup) {

                        mListView = (ListView) view.findViewById(R.id.listview);
                        mListView.setAdapter(adapter);
                    }
                })
                //is focusable and outside cancel enable
                .setFocusAndOutsideEnable(true)
                //build popup
                .apply();
        // mListView is assigned only inside initViews, so this line needs that callback to have
        // run by the time apply() returns.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String s = datas[position];
                mChangeUploadWay.setText(s);
                mUploadPopu.dismiss();
                // replace rather than add keeps one fragment in the container: index 0 brings back
                // GalleryFragment and index 1 shows PhotoXcenderFragment, each time as a new
                // instance.
                switch (position) {
                    case 0:
                        FragmentTransaction galleryTransaction = getSupportFragmentManager().beginTransaction();
                        galleryTransaction.replace(R.id.fragment_container, new GalleryFragment());
                        galleryTransaction.commit();
                        break;
                    case 1:
                        FragmentTransaction xcenderTransaction = getSupportFragmentManager().beginTransaction();
                        xcenderTransaction.replace(R.id.fragment_container, new PhotoXcenderFragment());
                        xcenderTransaction.commit();
                        break;
                }
            }
        });
    }

    @OnClick(R.id.right_btn)
    public void uploadWay() {
        // Moves the popup by half the button's height, e.g. a 96-pixel button gives an offset of
        // 48.
        int offsetY = mChangeUploadWay.getHeight() / 2;
        mUploadPopu.showAtAnchorView(mChangeUploadWay, 2, 2, 0, offsetY);
    }


    @Override
    protected void onInitView() {
        super.onInitView();
        mTitle.setText("闪传");
    }

    @OnClick(R.id.left_btn)
    void back() {
        finish();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls in onStart and the USB receiver see it.
        // Initialization runs right away only while started; otherwise the next onStart does it.
        setIntent(intent);
        if (isInStart)
            ptp.initialize(this, intent);
    }

    /**
     * Register ptp and BroadcastReceiver when activity in startState
     */
    @Override
    protected void onStart() {
        super.onStart();
        isInStart = true;
        ptp.setCameraListener(this);
        ptp.initialize(this, getIntent());
        // Attach and detach broadcasts are received only between onStart and onStop.
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // Registered in onStart and unregistered in onStop, so it is held once while started.
        registerReceiver(mUsbReceiver, filter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        isInResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isInResume = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isInStart = false;
        // Pairs with the registration in onStart; both run once per start and stop cycle.
        unregisterReceiver(mUsbReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        isInStart = false;
        // Detaching the listener stops callbacks to a destroyed activity. Shutdown waits for a
        // real finish, so the shared service survives a recreation such as a rotation.
        ptp.setCameraListener(null);
        if (isFinishing())
            ptp.shutdown();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_PROGRESS:
                // Indeterminate progress dialog with an empty title.
                return ProgressDialog.show(this, "", "Generating information. Please wait...", true);
            // Alert with a single OK button that only closes it.
            case DIALOG_NO_CAMERA:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.dialog_no_camera_title);
                builder.setMessage(R.string.dialog_no_camera_message);
                builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                return builder.create();
            default:
                return super.onCreateDialog(id);
        }
    }

    @Override
    public void onCameraStarted(Camera camera) {
        this.camera = camera;
        //dismiss the no-camera dialog once the camera has started
        try {
            // dismissDialog throws IllegalArgumentException when that dialog was never shown,
            // which is the usual case when a camera is found right away, so the throw is
            // swallowed.
            dismissDialog(DIALOG_NO_CAMERA);
        } catch (IllegalArgumentException x) {
        }
        //set CapturedPictureSampleSize
        camera.setCapturedPictureSampleSize(settings.getCapturedPictureSampleSize());
        sessionFrag.cameraStarted(camera);
    }


    @Override
    public void onCameraStopped(Camera camera) {
        //keep the screen on
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Cleared so getCamera reports no camera until the next onCameraStarted.
        this.camera = null;
    }

    @Override
    public void onNoCameraFound() {
        showDialog(DIALOG_NO_CAMERA);
    }

    @Override
    public void onError(String msg) {
        // The UI is disabled, and the fragment is told the camera stopped with null, since an
        // error leaves no usable camera.
        sessionFrag.enableUi(false);
        sessionFrag.cameraStopped(null);
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPropertyChanged(int property, int value) {
        sessionFrag.propertyChanged(property, value);
    }

    @Override
    public void onPropertyDescChanged(int property, int[] values) {
        sessionFrag.propertyDescChanged(property, values);
    }

    @Override
    public void onPropertyStateChanged(int property, boolean enabled) {
    }

    @Override
    public void onLiveViewStarted() {
        sessionFrag.liveViewStarted();
    }

    @Override
    public void onLiveViewStopped() {
        sessionFrag.liveViewStopped();
    }

    @Override
    public void onLiveViewData(LiveViewData data) {
        // Frames that arrive while the activity is not resumed are dropped rather than drawn.
        if (!isInResume)
            return;
        sessionFrag.liveViewData(data);
    }

    @Override
    public void onCapturedPictureReceived(int objectHandle, String filename, Bitmap thumb, Bitmap image) {
        // A capture without a thumbnail is not forwarded; only a short toast is shown.
        if (thumb != null) {

            sessionFrag.capturedPictureReceived(objectHandle, filename, thumb, image);
        } else
            Toast.makeText(this, "No thumbnail available", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onBulbStarted() {
    }

    @Override
    public void onBulbStopped() {
    }

    @Override
    public void onBulbExposureTime(int seconds) {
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

    @Override
    public void onObjectAdded(int handle, int format) {
        sessionFrag.objectAdded(handle, format);
    }

    BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Detach only posts a String event; the camera field is left to onCameraStopped.
            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                Log.e(TAG, "拔出usb了");
                EventBus.getDefault().post("拔出usb");
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                // Attach repeats what onStart does: it marks the activity started and
                // re-initializes the service with this listener and the current intent.
                isInStart = true;
                ptp.setCameraListener(cameraListener);
                ptp.initialize(mContext, getIntent());
                Log.e(TAG, "插入usb了");
                EventBus.getDefault().post("插入usb");
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
    }
}
