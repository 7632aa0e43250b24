/*
 * Shows the images stored on a connected PTP camera in a paged grid and hands the selected ones to
 * an upload screen under a chosen active and album kind. Camera callbacks are posted to a Handler;
 * storages are found first, then the image handles of one storage are listed and reversed, and
 * object info is fetched one page of handles at a time as the user loads more. The done button
 * retrieves the selected originals as JPG or raw, writes them to the cache and opens
 * UploadPicturesActivity. When the upload mode text matches upload_way_jpjc, pictures captured on
 * the camera are uploaded at once and recorded in a local database so the grid can mark them.
 */
package com.cloud.photography.camera.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cloud.photography.R;
import com.cloud.photography.app.activity.main.UploadPicturesActivity;
import com.cloud.photography.app.base.BaseFragment;
import com.cloud.photography.app.mamager.ActiveManager;
import com.cloud.photography.app.mamager.active.ActiveManagerImpl;
import com.cloud.photography.app.modle.Active;
import com.cloud.photography.app.modle.AlbumKind;
import com.cloud.photography.app.modle.CameraImg;
import com.cloud.photography.app.modle.EventbusBean;
import com.cloud.photography.app.modle.Result;
import com.cloud.photography.app.modle.ResultList;
import com.cloud.photography.app.modle.UploadImg;
import com.cloud.photography.camera.ptp.Camera;
import com.cloud.photography.camera.ptp.model.CameraDataSource;
import com.cloud.photography.camera.ptp.model.LiveViewData;
import com.cloud.photography.camera.ptp.model.ObjectInfo;
import com.cloud.photography.kit.AbSharedUtil;
import com.cloud.photography.kit.FileUtils;
import com.cloud.photography.kit.ImgKit;
import com.cloud.photography.kit.StrKit;
import com.cloud.photography.kit.UIKit;
import com.coder.zzq.smartshow.dialog.ClickListDialog;
import com.coder.zzq.smartshow.dialog.LoadingDialog;
import com.coder.zzq.smartshow.toast.SmartToast;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import xiaofei.library.datastorage.DataStorageFactory;
import xiaofei.library.datastorage.IDataStorage;
import xiaofei.library.datastorage.util.Condition;

/**
 * Acts as the session view of its SessionActivity and as the listener for every camera retrieval
 * it starts, passing this to each Camera call.
 */
public class GalleryFragment extends SessionFragment implements
        com.cloud.photography.camera.ptp.Camera.StorageInfoListener,
        com.cloud.photography.camera.ptp.Camera.RetrieveImageInfoListener,
        com.cloud.photography.camera.ptp.Camera.RetrieveImageListener,
        com.cloud.photography.camera.ptp.Camera.RetrieveRawImageListener,
        GalleryAdapter.OnImageSelectChangedListener{

    /**
     * Created on the thread that constructs the fragment, so posted Runnables run there; every
     * camera callback that touches views goes through it.
     */
    private final Handler handler = new Handler();
    private static final String ACTIVE = "item";
    private static final String IS_PERSONAL = "is_personal";

    private Activity mActivity;
    private Active mActive;
    /**
     * Backing list of the grid adapter; it is cleared and refilled in place so the adapter keeps
     * the same reference.
     */
    private List<CameraDataSource> mDataSources;
    private String[] mImgFormatItems;
    private String[] mUploadMode;
    /**
     * Index into mStorageAdapter of the storage last shown; later reloads after a format change or
     * a captured picture reuse it.
     */
    private int storagePos = 0;
    private int page = 1;
    /**
     * Page size for object-info requests.
     */
    private int size = 15;
    private StorageAdapter mStorageAdapter;
    private GalleryAdapter mGalleryAdapter;
    /**
     * Handles of the current storage in reversed order; the paging in getImages and the
     * no-more-data check in onImageInfoRetrieved both measure against its length.
     */
    private int[] mHandles;
    private String userId;
    private ActiveManager mActiveManager = new ActiveManagerImpl();
    private IDataStorage mDataStorage;
    private LoadingDialog mLoadingDialog;
    private AlbumKind mAlbumKind;
    private boolean mIsPersonal;
    /**
     * Actives offered by the select dialog; filled by the request in onInitData.
     */
    private List<Active> mListDatas = new ArrayList<>();
    /**
     * Album kinds of the current mActive; getAlbumKind empties it before each reload.
     */
    private List<AlbumKind> mKindDatas = new ArrayList<>();

    @InjectView(android.R.id.empty) TextView mEmptyView;
    @InjectView(R.id.select) TextView mSelect;
    @InjectView(R.id.tv_select_kind) TextView mSelectKind;
    @InjectView(R.id.smart_rl) SmartRefreshLayout smartRefreshLayout;
    @InjectView(android.R.id.list) GridView mGalleryView;
    @InjectView(R.id.tv_storage) TextView tv_storage;
    @InjectView(R.id.tv_img_format) TextView tv_img_format;
    @InjectView(R.id.upload_way) TextView upload_way;
    @InjectView(R.id.picture_tv_ok) TextView picture_tv_ok;

    /**
     * The flag is stored in the arguments and read back in onInitView, where a personal instance
     * disables active, kind, format and upload-mode selection.
     */
    public static GalleryFragment getInstance(boolean isPersonal){
        GalleryFragment galleryFragment = new GalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_PERSONAL, isPersonal);
        galleryFragment.setArguments(bundle);
        return galleryFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gallery_frag, container, false);
        ButterKnife.inject(this, view);
        // The check keeps a second onCreateView from registering twice; onDestroy unregisters.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        mLoadingDialog = new LoadingDialog().middle().message("原文件获取中").cancelable(false);
        mStorageAdapter = new StorageAdapter(mActivity);
        picture_tv_ok.setText(getString(R.string.pic_done_front_num,0,9));
        mDataSources = new ArrayList<>();
        mGalleryAdapter = new GalleryAdapter(mActivity,mDataSources);
        mGalleryView.setAdapter(mGalleryAdapter);
        mGalleryAdapter.setImageSelectChangedListener(this);
        // The grid starts disabled behind the empty view until cameraStarted calls enableUi(true).
        enableUi(false);
        ((SessionActivity) mActivity).setSessionView(this);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // With no handles loaded there is nothing to page, so the spinner is stopped at
                // once; otherwise the next page is requested and onImageInfoRetrieved finishes the
                // load.
                if (mHandles == null || mHandles.length <= 0){
                    refreshlayout.finishLoadMore();
                }else{
                    //加载次数
                    page++;
                    //一次获取多个handles的object数据
                    getImages(mHandles);
                }
            }
        });

        Bundle bundle = getArguments();
        if (bundle != null){
            mIsPersonal = bundle.getBoolean(IS_PERSONAL);
        }

        // Personal mode hides the kind picker and disables the three other pickers, so those
        // labels keep their initial text.
        if (mIsPersonal){
            mSelectKind.setVisibility(View.GONE);
            mSelect.setEnabled(false);
            tv_img_format.setEnabled(false);
            upload_way.setEnabled(false);
        }
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        mDataStorage = DataStorageFactory.getInstance(mActivity, DataStorageFactory.TYPE_DATABASE);
        mImgFormatItems = getResources().getStringArray(R.array.pic_format);
        mUploadMode = getResources().getStringArray(R.array.pic_upload_mode);
        // Requires the host activity's intent to carry extras; the Active is read from them under
        // the key "item".
        mActive = (Active)mActivity.getIntent().getExtras().getSerializable(ACTIVE);
        if (mActive != null){
            mSelect.setText(mActive.getName());
            // Gives the adapter the images already uploaded for this active so they can be marked.
            mGalleryAdapter.setmUploadedImg(getUploadedImg());
            if (!mIsPersonal){
                getAlbumKind();
            }
        }
        // The list of created actives is only requested when a user id is stored and the fragment
        // is not personal; results are appended to mListDatas.
        userId = AbSharedUtil.getString(mActivity, "userId");

        //查询进行中活动
        if (userId != null && !mIsPersonal){
            // Loads up to 100 of the user's created actives in one page for the selection dialog.
            mActiveManager.getCreateActives(userId,1,100,new BaseFragment.SubscriberAdapter<ResultList<Active>>(){
                @Override
                public void success(ResultList<Active> activeResultList) {
                    super.success(activeResultList);
                    mListDatas.addAll(activeResultList.getData());
                }
            });
        }
    }

    //刷新分类数据
    private void getAlbumKind(){
        if (mActive == null){
            return;
        }
        // onStart runs before the request, so the old kinds and the old selected kind are dropped
        // even if the request then fails.
        mActiveManager.getAlbumKind(mActive.getId(),new BaseFragment.SubscriberAdapter<ResultList<AlbumKind>>(){
            @Override
            public void success(ResultList<AlbumKind> resultAlbumKind) {
                super.success(resultAlbumKind);
                mKindDatas.addAll(resultAlbumKind.getData());
            }

            @Override
            public void onStart() {
                super.onStart();
                // A kind belongs to one active, so switching active must not leave the previous
                // kind selected.
                mKindDatas.clear();
                mAlbumKind = null;
                mSelectKind.setText("选择分类");
            }
        });
    }

    /**
     * 选择活动
     */
    @OnClick({R.id.select,R.id.picture_tv_ok,R.id.tv_select_kind})
    void selectActive(View view){
        // Three views share this handler, so the branch is chosen by view id.
        switch (view.getId()){
            case R.id.select:
                //弹出模态框
                if (mListDatas.size() == 0){
                    SmartToast.show(R.string.ongoing_active_empty);
                    return;
                }
                getClickListDialog(mListDatas.toArray()).itemClickListener(new ClickListDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(ClickListDialog dialog, int position, Object item) {
                        dialog.dismiss();
                        // Choosing an active refreshes the uploaded-image marks and reloads its
                        // album kinds.
                        mActive = (Active) item;
                        mSelect.setText(mActive.getName());
                        mGalleryAdapter.setmUploadedImg(getUploadedImg());
                        //查询活动分类
                        getAlbumKind();
                    }
                }).showInFragment(this);
                break;
            case R.id.tv_select_kind:
                // Kinds are loaded per active, so a kind can only be chosen after an active.
                if (mActive == null){
                    SmartToast.show(R.string.select_active_first);
                    return;
                }
                if (mKindDatas.size() == 0){
                    SmartToast.show(R.string.album_kind_empty);
                    return;
                }
                getClickListDialog(mKindDatas.toArray()).itemClickListener(new ClickListDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(ClickListDialog dialog, int position, Object item) {
                        dialog.dismiss();
                        mAlbumKind = (AlbumKind)item;
                        mSelectKind.setText(mAlbumKind.getClassName());
                    }
                }).showInFragment(this);
                break;
            case R.id.picture_tv_ok:
                Camera camera = camera();
                // Requires the session flag inStart and a live camera; without them the click does
                // nothing.
                if (!inStart || camera == null) return;
                if (mActive == null){
                    SmartToast.show(R.string.please_select_active);
                    return;
                }
                List<CameraDataSource> cameraDataSources = mGalleryAdapter.getSelectImages();
                // With nothing selected no dialog is shown and no retrieval starts.
                if (cameraDataSources.isEmpty()) return;
                try {
                    // The dialog stays up while originals are fetched and is dismissed in
                    // gotoUploadPage.
                    if (mLoadingDialog != null && !mLoadingDialog.isShowing()){
                        mLoadingDialog.showInFragment(this);
                    }
                    // The mode is chosen by comparing the label text with the JPG string; any
                    // other text takes the raw path.
                    if (getString(R.string.pic_format_jpg).equals(tv_img_format.getText().toString())){
                        camera.retrieveImage(this,cameraDataSources);
                    }else {
                        camera.retrieveRawImage(GalleryFragment.this,cameraDataSources);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
        }
    }

    @OnClick({R.id.tv_storage,R.id.tv_img_format, R.id.upload_way})
    void selectStorage(View view){
        switch (view.getId()){
            case R.id.tv_storage:
                //弹出模态框
                List<String> storages = new ArrayList<>();
                // Labels are built from the storage count, numbered from 1: with 2 storages the
                // items are the prefix followed by 1 and by 2, and position 0 maps to the first
                // storage.
                for(int i = 0; i < mStorageAdapter.getCount(); i++){
                    storages.add("存储卡"+(i+1));
                }
                if (storages.isEmpty()){
                    SmartToast.showInCenter("未发现存储卡");
                    return;
                }
                getClickListDialog(storages.toArray()).itemClickListener(new ClickListDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(ClickListDialog dialog, int position, Object item) {
                        dialog.dismiss();
                        storagePos = position;
                        tv_storage.setText(storages.get(position));
                        // The label and storagePos are updated even when no camera is active;
                        // handles are only reloaded when one is.
                        if (!inStart || camera() == null) return;
                        if (mStorageAdapter.getCount() > 0)
                            getImageHandles(position);
                    }
                }).showInFragment(this);
                break;
            case R.id.tv_img_format:
                getClickListDialog(mImgFormatItems).itemClickListener(new ClickListDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(ClickListDialog dialog, int position, Object item) {
                        dialog.dismiss();
                        tv_img_format.setText(mImgFormatItems[position]);
                        if (!inStart || camera() == null) return;
                        // The handle format code depends on the format label, so a change reloads
                        // the handles of the current storage.
                        if (mStorageAdapter.getCount() > 0)
                            getImageHandles(storagePos);
                    }
                }).showInFragment(this);
                break;
            case R.id.upload_way:
                //弹出模态框
                getClickListDialog(mUploadMode).itemClickListener(new ClickListDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(ClickListDialog dialog, int position, Object item) {
                        dialog.dismiss();
                        // Only the label changes; capturedPictureReceived reads it to decide
                        // whether to upload.
                        upload_way.setText(mUploadMode[position]);
                    }
                }).showInFragment(this);
                break;

        }
    }

    //取文件名的最后一段，不含目录部分
    private static String fileNameOf(String name){
        // Returns the part after the last '/' or '\\', or null when that part is "." or "..".
        if (name == null){
            return null;
        }
        // With no separator both lastIndexOf calls give -1, so the whole name is kept:
        // "DCIM/100/IMG_1.JPG" gives "IMG_1.JPG", "IMG_2.JPG" stays as it is, and "dir/" gives an
        // empty string.
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (".".equals(base) || "..".equals(base)){
            return null;
        }
        return base;
    }

    /**
     * Shared builder for the four pickers; each caller adds its own item listener.
     */
    private ClickListDialog getClickListDialog(Object[] objects){
        return new ClickListDialog().itemCenter(true)
                .items(objects);
    }

    @Override
    public void onStart() {
        super.onStart();
        // If a camera is already there when the fragment starts, the start sequence is run again,
        // reloading storages and the first page.
        if (camera() != null)
            cameraStarted(camera());
    }

    // 是否激活
    @Override
    public void enableUi(boolean enabled) {
        // Disabling also clears the storage list, so storage-dependent reloads do nothing until
        // storages are found again.
        mGalleryView.setEnabled(enabled);
        if (!enabled) {
            mEmptyView.setVisibility(View.VISIBLE);
            smartRefreshLayout.setVisibility(View.GONE);
            mEmptyView.setText(getString(R.string.gallery_no_camera_connected));
            mStorageAdapter.clear();
        } else {
            mEmptyView.setVisibility(View.GONE);
            smartRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void cameraStarted(Camera camera) {
        // Clears the selection and the storages as well, because an earlier session's are not
        // valid for this camera and the storages are found again.
        resetData(true);
        enableUi(true);
        mStorageAdapter.clear();
        // Discovery reports through onStorageFound for each storage and then onAllStoragesFound,
        // which loads the first storage.
        camera.retrieveStorages(this);
    }

    @Override
    public void cameraStopped(Camera camera) {
        enableUi(false);
        resetData(true);
    }

    //重置数据
    private void resetData(boolean isClearSelect){
        mDataSources.clear();
        // Passing true clears the adapter's selection too, unlike the false passed by
        // getImageHandles.
        mGalleryAdapter.clearSelectImage(isClearSelect);
        page = 1;
        smartRefreshLayout.resetNoMoreData();
        // An empty array rather than null, so the load-more listener sees length 0 and stops.
        mHandles = new int[0];
    }

    @Override
    public void objectAdded(int objectHandle, int format) {
        Camera camera = camera();
        if (camera == null) return;
        // Only objects with format code 14337, the same code requested in JPG mode, trigger a
        // picture retrieval.
        if (format == 14337) {
            camera.retrievePicture(objectHandle);
        }
    }

    @Override
    public void capturedPictureReceived(int objectHandle, String filename,
                                        Bitmap thumb, Bitmap picture) {
        // Upload on capture only happens when the upload-mode label equals upload_way_jpjc and the
        // format label equals JPG.
        if (getString(R.string.upload_way_jpjc).equals(upload_way.getText().toString())){
            if (mActive == null){
                SmartToast.show(getString(R.string.please_select_active));
            }else{
                //上传作品
                if (getString(R.string.pic_format_jpg).equals(tv_img_format.getText().toString())){
                    String savePath = FileUtils.getFileCachePath(mActivity, "pictures");
                    String baseName = fileNameOf(filename);
                    // Falls back to a timestamp name when the file name gives no usable base name.
                    String imageName = StrKit.isBlank(baseName) ? System.currentTimeMillis() + ".JPG" : baseName;
                    uploadPhoto(savePath, imageName, picture);
                }
            }
        }
        // Whether or not it uploaded, the grid is reloaded on the Handler thread so the new
        // picture appears.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!inStart || camera() == null) return;
                if (mStorageAdapter.getCount() > 0)
                    getImageHandles(storagePos);
            }
        });
    }

    @Override
    public void onStorageFound(int id, String name) {
        // The add is posted so the adapter is changed on the Handler thread; storages reported
        // outside a session are dropped.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!inStart) return;
                mStorageAdapter.add(id, name);
            }
        });
    }

    @Override
    public void onAllStoragesFound() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Shows the first storage and loads its handles once discovery ends, and does
                // nothing when no storage was found.
                if (!inStart || camera() == null) return;
                if (mStorageAdapter.getCount() == 0) return;
                if (mStorageAdapter.getCount() > 0)
                    tv_storage.setText("存储卡"+1);
                    storagePos = 0;
                    getImageHandles(0);
            }
        });
    }

    //查询handles对象
    private void getImageHandles(int position){
        // Guards against a stale index, for example storagePos pointing past a storage list that
        // was cleared.
        if (mStorageAdapter == null || mStorageAdapter.getCount() <= position){
            return;
        }
        // Clears the grid and paging but passes false, so the selection is handled differently
        // from a camera start or stop.
        resetData(false);
        int storageId = mStorageAdapter.getItemHandle(position);
        // JPG mode asks every camera for code 14337; otherwise the code comes from the vendor id,
        // read after casting camera() to PtpCamera, and a vendor matching none of the three gets
        // no request, leaving the grid empty.
        if (getString(R.string.pic_format_jpg).equals(tv_img_format.getText().toString())){
            camera().retrieveImageHandles(this, storageId, 14337);
        }else if (((com.cloud.photography.camera.ptp.PtpCamera)camera()).getVendorId() == 0x04a9){
            camera().retrieveImageHandles(this, storageId, 14336);
        }else if (((com.cloud.photography.camera.ptp.PtpCamera)camera()).getVendorId() == 0x04b0){
            camera().retrieveImageHandles(this, storageId, 12288);
        }else if (((com.cloud.photography.camera.ptp.PtpCamera)camera()).getVendorId() == 0x054c){
            camera().retrieveImageHandles(this, storageId, 45313);
        }
    }

    @Override
    public void onImageHandlesRetrieved(final int[] handles) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!inStart) return;
                try {
                    // A new array is filled in reverse: handles [a, b, c] become [c, b, a], so the
                    // last handle returned is listed first.
                    mHandles = new int[handles.length];
                    //反转数组
                    for (int i = 0; i < mHandles.length; i++) {
                        // Reverses the order, so the last handle returned is shown first.
                        mHandles[mHandles.length - i - 1] = handles[i];
                    }
                    //一次获取多个handles的object数据
                    getImages(mHandles);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onImageInfoRetrieved(final List<CameraDataSource> images) {
        //转至UI线程中
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Pages arrive in request order and are appended, so the grid keeps the reversed
                // handle order.
                mDataSources.addAll(images);
                mGalleryAdapter.notifyDataSetChanged();
                // With 20 handles and size 15, the first page gives 15 items (less than 20, load
                // more stays on), and the second gives 20 (20 ≥ 20, so it is marked as no more
                // data).
                if (mGalleryAdapter.getCount() >= mHandles.length) {
                    //完成刷新并标记没有更多数据
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    //完成本次刷新
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    private List<CameraImg> getUploadedImg(){
        if (mActive == null){
            return null;
        }
        // Filters stored CameraImg records to the current active's id; returns null when no active
        // is set.
        return mDataStorage.load(CameraImg.class, new Condition<CameraImg>(){

            @Override
            public boolean satisfy(CameraImg img) {
                return img.getActiveId() == mActive.getId();
            }
        });
    }

    @Override
    public void onImageRetrieved(final List<CameraDataSource> cameraDataSources) {
        //保存相机原文件至本地
        try {
            // Saving and opening the next screen are posted so that dialogs and views are touched
            // on the Handler thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    gotoUploadPage(cameraDataSources,false);
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRawImageRetrieved(final List<CameraDataSource> cameraDataSources) {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Same path as onImageRetrieved, but the flag makes fallback names carry no
                    // extension and is passed on to the upload screen.
                    gotoUploadPage(cameraDataSources,true);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void gotoUploadPage(List<CameraDataSource> cameraDataSources, boolean isRaw){
        // Only images written to the cache are collected; one failed save skips that image and the
        // rest still go through.
        List<UploadImg> cameraSources = new ArrayList<>();
        for (int i = 0; i < cameraDataSources.size(); i++){
            CameraDataSource cameraDataSource = cameraDataSources.get(i);
            ObjectInfo objectInfo = cameraDataSource.getObjectInfo();
            Bitmap bitmapSample = cameraDataSource.getBitmap();
            ByteBuffer byteBuffer = cameraDataSource.getByteBuffer();
            String savePath = FileUtils.getFileCachePath(mActivity, "pictures");
            String imageName = objectInfo == null ? null : fileNameOf(objectInfo.filename);
            // If no base name can be taken from the object info, a current-millis name is used,
            // with ".JPG" only for non-raw images.
            imageName = !StrKit.isBlank(imageName) ? imageName : System.currentTimeMillis() + (isRaw ? "" :".JPG");

            try {
                savePath = savePath + "/" + imageName;
                // Only files that were saved are forwarded.
                boolean isSave = ImgKit.saveByteBuffer2File(byteBuffer,savePath);
                if (isSave){
                    UploadImg uploadImg = new UploadImg();
                    uploadImg.setFilePath(savePath);
                    uploadImg.setNeedDelete(true);
                    uploadImg.setSaveSuccess(true);
                    cameraSources.add(uploadImg);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Dismissed before the empty check, so the dialog also closes when no file was saved.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()){
            mLoadingDialog.dismiss();
        }
        // When no file was saved, the upload screen is not opened.
        if (cameraSources.size() <= 0){
            return;
        }
        // A null kind is sent when none was chosen; otherwise its id is turned into a string.
        String albumKindId = mAlbumKind == null ? null : mAlbumKind.getId()+"";
        Bundle bundle = new Bundle();
        // The cast holds because cameraSources is created as an ArrayList.
        bundle.putParcelableArrayList("upload_img", (ArrayList<? extends Parcelable>) cameraSources);
        // Relies on mActive being set; the picture_tv_ok branch checks this before starting
        // retrieval.
        bundle.putInt("activeId", mActive.getId());
        bundle.putString("albumKindId", albumKindId);
        bundle.putBoolean("isCamera",true);
        bundle.putBoolean("isRaw",isRaw);
        bundle.putBoolean("is_personal",mIsPersonal);
        UIKit.open(mActivity, UploadPicturesActivity.class, bundle);
    }

    /**
     * This and the following empty overrides are session callbacks for focus, live view,
     * properties and the capture button, which the gallery does not use.
     */
    @Override
    public void focusEnded(boolean success) {
    }

    @Override
    public void focusStarted() {
    }

    @Override
    public void liveViewData(LiveViewData liveViewData) {
    }

    @Override
    public void liveViewStarted() {
    }

    @Override
    public void liveViewStopped() {
    }

    @Override
    public void propertyChanged(int property, int value) {
    }

    @Override
    public void propertyDescChanged(int property, int[] values) {
    }

    @Override
    public void setCaptureBtnText(String text) {
    }

    @Override
    public void onChange(List<CameraDataSource> selectImages) {
        // Called by the adapter when its selection changes; the done button's count follows it.
        changeImageNumber(selectImages);
    }

    private void uploadPhoto(final String savePath, final String imageName, final Bitmap bmp){
        String albumKindId = mAlbumKind == null ? null : mAlbumKind.getId()+"";
        // Uploads the captured bitmap with the current active, user and kind; both outcomes delete
        // the cache file and recycle the bitmap, so bmp must not be used afterwards.
        mActiveManager.uploadPhotoRx2(mActive.getId(), userId, albumKindId, savePath, imageName, bmp,
                new BaseFragment.SubscriberAdapter<Result>(){
                    @Override
                    public void success(Result result) {
                        super.success(result);
                        deleteOriginalFile(savePath,imageName, bmp);
                        SmartToast.show("上传成功");
                        // Recording the upload and refreshing the adapter lets the grid mark this
                        // file as uploaded.
                        saveUploadSuccessImg(imageName);
                        mGalleryAdapter.setmUploadedImg(getUploadedImg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        deleteOriginalFile(savePath,imageName, bmp);
                    }
                });
    }

    //删除原始文件
    private void deleteOriginalFile(String savePath, String imageName, Bitmap bmp){
        // The path is built the same way as in uploadPhoto: directory, "/", file name.
        File file = new File(savePath + "/" + imageName);
        if (file.exists()) {
            file.delete();
        }
        if (bmp != null)
            bmp.recycle();
    }

    //将上传成功的图片保存起来
    private void saveUploadSuccessImg(String imageName){
        CameraImg cameraImg = new CameraImg();
        cameraImg.setActiveId(mActive.getId());
        cameraImg.setFileName(imageName);
        // Records the active id and file name; getUploadedImg later selects records by that active
        // id.
        mDataStorage.storeOrUpdate(cameraImg);
    }

    //一次获取多个handles的object数据
    private void getImages(int[] handles){
        Camera camera = camera();
        if (!inStart || camera == null) return;
        //注意，如果大于handles 数组长度，会出现数组越界
        int maxLength = page * size;
        //到达最后一页，获取到最后的对象时，只取余下的对象
        if (maxLength > handles.length){
            maxLength = handles.length;
        }
        // Length of the current page.
        int[] realHandles = new int[maxLength - (page - 1) * size];
        for (int i = (page - 1) * size,j = 0; i < maxLength && j < realHandles.length;i++,j++){
            realHandles[j] = handles[i];
        }
        // The info arrives in onImageInfoRetrieved, which appends it and updates the load-more
        // state.
        camera.retrieveImageInfo(this, realHandles);
    }


    /**
     *  更改图片数量
     * @param selectImages 选择图片数据
     */
    public void changeImageNumber(List<CameraDataSource> selectImages) {
        // With 3 images selected the button is selected and formatted with 3 and 9; with none it
        // goes back to 0 and 9.
        boolean num_enable = selectImages.size() != 0;
        if (num_enable) {
            picture_tv_ok.setSelected(true);
            picture_tv_ok.setText(getString(R.string.pic_done_front_num, selectImages.size(),9));
        } else {
            picture_tv_ok.setSelected(false);
            picture_tv_ok.setText(getString(R.string.pic_done_front_num,0,9));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clearSelectedImage(EventbusBean eventbusBean){
        //如果给定类名和传递类一致，清除已选择图片
        if (eventbusBean != null && getClass().getName().equals(eventbusBean.msg)){
            if (mGalleryAdapter != null){
                mGalleryAdapter.clearSelectImage(true);
                mGalleryAdapter.setmUploadedImg(getUploadedImg());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the guarded register in onCreateView, so no events are delivered after the
        // fragment is destroyed.
        RxBus.getDefault().unregister(this);
    }
}
