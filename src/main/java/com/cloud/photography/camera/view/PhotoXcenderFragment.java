/*
 * Runs a capture-and-upload page: it tracks whether a camera is attached, lets the user choose an
 * Active, and uploads received pictures to it. onInitView registers for EventBus string events,
 * builds the Active list popup and registers the fragment as the host's session view. onInitData
 * takes a preselected Active from the launching intent and loads the user's Actives into the popup
 * list. Camera callbacks and EventBus events set mCamera and the connection text that testConnect
 * shows. When a JPEG object appears, objectAdded asks the camera for it; capturedPictureReceived
 * uploads the image, with isSubmitting keeping uploads to one at a time.
 */
package com.cloud.photography.camera.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cloud.photography.R;
import com.cloud.photography.app.base.BaseFragment;
import com.cloud.photography.app.mamager.ActiveManager;
import com.cloud.photography.app.mamager.active.ActiveManagerImpl;
import com.cloud.photography.app.modle.Active;
import com.cloud.photography.app.modle.Result;
import com.cloud.photography.app.modle.ResultList;
import com.cloud.photography.camera.ptp.Camera;
import com.cloud.photography.camera.ptp.model.CameraDataSource;
import com.cloud.photography.camera.ptp.model.LiveViewData;
import com.cloud.photography.camera.ptp.model.ObjectInfo;
import com.cloud.photography.kit.AbSharedUtil;
import com.cloud.photography.kit.StrKit;
import com.cloud.photography.kit.Toaster;
import com.cloud.photography.view.ConnectDialog;
import com.coder.zzq.smartshow.toast.SmartToast;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zyyoona7.popup.EasyPopup;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PhotoXcenderFragment extends SessionFragment implements Camera.RetrieveImageInfoListener, Camera.RetrieveImageListener {

    static SimpleDateFormat formatParser = new SimpleDateFormat("yyyyMMdd'T'HHmmss.S");
    @InjectView(android.R.id.empty)
    TextView emptyView;
    @InjectView(R.id.select)
    TextView mSelect;
    @InjectView(R.id.selectLinear)
    LinearLayout mSelectLinear;
    Activity mActivity;
    Camera.RetrieveImageInfoListener listener;
    Camera.RetrieveImageListener imageListener;
    Camera mCamera;
    private final Handler handler = new Handler();
    private StorageAdapter storageAdapter;
    /**
     * Text shown by the connection dialog. It holds the success text after a USB-inserted event or
     * enableUi(true), and the prompt to connect a USB device otherwise.
     */
    String connect = "请确认已链接USB设备";
    private int mLoopNum = 0;
    /**
     * Keeps uploads to one at a time. It is set when an upload begins and cleared on that upload's
     * success or error and in onDestroy; pictures received while it is set are only logged.
     */
    private boolean isSubmitting = false;
    List<String> imgNameList = new ArrayList<>();
    ActiveManager activeManager = new ActiveManagerImpl();
    int firstReadCount;
    int lastReadCount;

    String userId;

    /**
     * 列表的适配器
     */
    QuickAdapter<Active> mListAdapter;
    /**
     * 活动的Popupwindow
     */
    private EasyPopup mActivePopu;
    /**
     * 获取数据的列表
     */
    List<Active> mListDatas = new ArrayList<>();
    ActiveManager mActiveManager = new ActiveManagerImpl();

    /**
     * popu用到的listview
     */
    ListView mListView;
    /**
     * Upload target, taken from the intent extra or picked in the popup. While it is null,
     * received pictures are refused with a toast.
     */
    Active mActive;
    ObjectInfo mObjectInfo;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mActivity = activity;

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        formatParser = new SimpleDateFormat("yyyyMMdd'T'HHmmss.S");

        View v = inflater.inflate(R.layout.photo_xcender_frag, container, false);

        // Binds emptyView, mSelect and mSelectLinear, and wires the select and connect clicks to
        // selectActive and testConnect.
        ButterKnife.inject(this, v);

        return v;
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        // Paired with the unregister in onStop; onMessageEvent receives string events only between
        // the two.
        EventBus.getDefault().register(this);

        storageAdapter = new StorageAdapter(mActivity);
        listener = this;
        imageListener = this;
        emptyView.setText(getString(R.string.gallery_loading));
        // Replaces the loading text just set with the no-camera message; cameraStarted puts the
        // loading text back once a camera arrives.
        enableUi(false);

        ((SessionActivity) mActivity).setSessionView(this);


        mListAdapter = new QuickAdapter<Active>(mActivity, R.layout.listitem_xcender) {
            @Override
            protected void convert(BaseAdapterHelper helper, Active item) {
                helper.setText(R.id.activeName, item.getName());

            }
        };

        mActivePopu = EasyPopup.create()
                .setContentView(mActivity, R.layout.layout_active_popu)
                .setAnimationStyle(R.style.TopPopAnim)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, EasyPopup popu) {
                        mListView = (ListView) view.findViewById(R.id.listview);
                        mListView.setAdapter(mListAdapter);

                    }
                })
                .setFocusAndOutsideEnable(true)
                .apply();

        // mListView is the list found in the popup's initViews callback. Picking a row makes that
        // Active the upload target and shows its name on the selector.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                mActive = mListAdapter.getItem(position);
                mSelect.setText(mActive.getName());
                mActivePopu.dismiss();
            }
        });
    }

    @Override
    protected void onInitData() {
        super.onInitData();

        // Requires the launching intent to carry extras. A missing "item" entry leaves mActive
        // null and the selector text unchanged.
        mActive = (Active) mActivity.getIntent().getExtras().getSerializable("item");
        if (mActive != null) {
            mSelect.setText(mActive.getName());
        }
        userId = AbSharedUtil.getString(mActivity, "userId");
        // Without a stored user id no Actives are loaded, so the popup list stays empty and
        // selectActive only shows a toast.
        if (userId == null)
            return;

        mActiveManager.getCreateActives(userId, 1, 100, new BaseFragment.SubscriberAdapter<ResultList<Active>>() {
            @Override
            public void success(ResultList<Active> data) {
                super.success(data);

                // Results are appended to mListDatas, and the adapter is refilled from the whole
                // list.
                mListDatas.addAll(data.getData());
                mListAdapter.replaceAll(mListDatas);


            }
        });


    }

    @OnClick(R.id.device_connect)
    void testConnect() {
        ConnectDialog dialog;
        // The device name is shown only when cameraStarted has recorded a camera; otherwise the
        // dialog gets an empty name.
        if (mCamera != null) {
            dialog = new ConnectDialog(mActivity, connect, camera().getDeviceName(), new ConnectDialog.OnCustomDialogListener() {
                @Override
                public void back() {

                }
            });
        } else {
            dialog = new ConnectDialog(mActivity, connect, "", new ConnectDialog.OnCustomDialogListener() {
                @Override
                public void back() {

                }
            });
        }
        dialog.show();
    }

    @OnClick(R.id.select)
    void selectActive() {
        if (mListDatas.size() == 0) {
            SmartToast.show("当前没有进行中活动");
            return;
        }

        // Both operands are the same height, so yOff is always 0.
        int yOff = (mSelectLinear.getHeight() - mSelectLinear.getHeight()) / 2; //计算出y偏移量
        mActivePopu.showAtAnchorView(mSelectLinear, 2, 0, 0, yOff); // 显示
    }


    @Override
    public void onStart() {
        super.onStart();
        // A camera started before this page was swapped in
        if (camera() != null)
            cameraStarted(camera());
    }

    @Override
    public void onResume() {
        super.onResume();
        Camera camera = camera();
        if (camera != null && camera.isLiveViewOpen()) {
            camera.getLiveViewPicture(null);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        // Each event first resets the text to the connect prompt, and only the USB-inserted event
        // switches it to the success text. The disconnect, connection-error and USB-removed events
        // also drop the recorded camera.
        connect = "请确认已链接USB设备";
        if (message.equals("断开连接")) {

            mCamera = null;
        } else if (message.equals("连接错误")) {

            mCamera = null;
        } else if (message.equals("拔出usb")) {

            mCamera = null;

        } else if (message.equals("插入usb")) {

            connect = "链接成功";
        }
    }


    @Override
    public void propertyChanged(int propertyCode, int newValue) {
    }

    @Override
    public void propertyDescChanged(int propertyCode, int[] newValues) {
    }

    @Override
    public void liveViewStarted() {
    }

    @Override
    public void liveViewData(LiveViewData newValue) {
    }

    @Override
    public void liveViewStopped() {
    }

    @Override
    public void focusStarted() {
    }

    @Override
    public void focusEnded(boolean focused) {
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends the EventBus registration made in onInitView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onImageRetrieved(List<CameraDataSource> newImages) {
    }

    @Override
    public void enableUi(boolean cameraPresent) {
        // Only the no-camera case changes emptyView; when a camera is present, only the dialog
        // text changes.
        if (!cameraPresent) {
            emptyView.setText(getString(R.string.gallery_no_camera_connected));
            connect = "请确认已链接USB设备";
        } else {
            connect = "链接成功";
        }
    }

    @Override
    public void setCaptureBtnText(String text) {
    }

    @Override
    public void cameraStarted(Camera newCamera) {
        // testConnect reads this recorded camera. cameraStopped leaves it in place; only the
        // EventBus disconnect, error and removal events clear it.
        mCamera = newCamera;
        enableUi(true);
        emptyView.setText(getString(R.string.gallery_loading));
    }

    @Override
    public void cameraStopped(Camera oldCamera) {
        enableUi(false);
    }

    @Override
    public void onImageInfoRetrieved(List<CameraDataSource> newImages) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Camera camera = camera();
                if (PhotoXcenderFragment.this.inStart && camera != null) {
                    return;
                }
            }
        });
    }


    @Override
    public void objectAdded(int objectHandle, int format) {
        // Without a camera the object cannot be fetched, so the event is ignored.
        if (camera() == null) {
            return;
        }

        // 14337 = 0x3801, PTP object format of EXIF/JPEG images
        if (format == 14337) {
            camera().retrievePicture(objectHandle);
        }
    }

    @Override
    public void capturedPictureReceived(final int objHandle, String filename, final Bitmap thumbnail,
                                        final Bitmap image) {
        // Pictures that arrive before an Active is chosen are dropped after the toast.
        if (mActive == null) {
            Toaster.showShort(mActivity, "选择活动后才能上传哦！");
            return;
        }
        if (!isSubmitting) {
            Log.e("gogogo==", "go1");
            isSubmitting = true;

            // The upload gets a fixed directory under external storage and a fixed file name,
            // together with the full-size image; the thumbnail and filename are not sent.
            uploadPhoto(Environment.getExternalStorageDirectory().toString() + "/tencent/MicroMsg/WeiXin", "RawPic.jpg", image);

        } else {
            Log.e("gogogo==", "go2");
        }
    }

    private void compressImg(String diskPath, String fileName, final Bitmap bitmap) {

        Luban.with(mActivity)
                .load(diskPath + "/" + fileName)
                .ignoreBy(100)
                .setTargetDir(diskPath)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Blank paths and GIF files are left out of compression.
                        return !(StrKit.isBlank(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Toaster.showShort(mActivity, "压缩开始");

                    }

                    @Override
                    public void onSuccess(File file) {
                        Toaster.showShort(mActivity, "压缩成功" + file.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toaster.showShort(mActivity, "压缩失败" + e.getMessage());
                    }
                }).launch();
    }

    private void uploadPhoto(final String savePath,
                             final String imageName,
                             final Bitmap bitmap) {
        isSubmitting = true;
        // On success the flag is cleared, the file at savePath/imageName is deleted and the bitmap
        // is recycled, so the caller must not use the bitmap afterwards.
        activeManager.uploadPhotoRx2(mActive.getId(), userId, null, savePath, imageName, bitmap, new BaseFragment.SubscriberAdapter<Result>() {
            @Override
            public void success(Result data) {
                super.success(data);

                isSubmitting = false;

                File file = new File(savePath + "/" + imageName);
                file.delete(); //上传完成后删除本地图片
                bitmap.recycle();
                SmartToast.show("上传成功");

            }

            @Override
            public void onError(Throwable e) {
                // Cleared before the base handler runs, so a later picture can start a new upload
                // whatever that handler does.
                isSubmitting = false;
                super.onError(e);

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the upload guard and loop count together with the fragment's teardown.
        isSubmitting = false;
        mLoopNum = 0;
    }

}
