/*
 * Shows a dialog-sized window that uploads the images passed in the launching intent, one recycler
 * row per image. The adapter reaches upload through the listener interface, and upload picks one
 * of three endpoints from the personal and raw flags. Each request shows its progress on the row's
 * bar and its result on the row's text. The shared fields isExistFail and successNum decide
 * whether the page closes itself: only while no upload has failed does a success count toward the
 * list size. Once that count is reached, a clear-selection event is posted and the activity
 * finishes. onInitData uses the adapter made in onInitView, so it relies on that method running
 * first.
 */
package com.cloud.photography.app.activity.main;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cloud.photography.R;
import com.cloud.photography.app.adapter.UploadFileAdapter;
import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.app.mamager.upload.ApiHelper;
import com.cloud.photography.app.mamager.upload.ApiInterface;
import com.cloud.photography.app.mamager.upload.ProgressRequestBody;
import com.cloud.photography.app.modle.CameraImg;
import com.cloud.photography.app.modle.EventbusBean;
import com.cloud.photography.app.modle.Result;
import com.cloud.photography.app.modle.UploadImg;
import com.cloud.photography.camera.view.GalleryFragment;
import com.cloud.photography.http.Rest;
import com.cloud.photography.kit.AbSharedUtil;
import com.cloud.photography.kit.StrKit;
import com.cloud.photography.picselector.PicSelectorFragment;
import com.coder.zzq.smartshow.dialog.DialogBtnClickListener;
import com.coder.zzq.smartshow.dialog.EnsureDialog;
import com.coder.zzq.smartshow.dialog.SmartDialog;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.luck.picture.lib.rxbus2.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Response;

import xiaofei.library.datastorage.DataStorageFactory;
import xiaofei.library.datastorage.IDataStorage;

/**
 * 上传页面（弹窗上传）
 */

public class UploadPicturesActivity extends BaseActivity implements UploadFileAdapter.OnUploadListener {

    /**
     * Filled by ButterKnife.inject in onCreate. It is package-private so the injector can assign
     * it directly.
     */
    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Replaced by the intent's list in onInitData. Its size is the number of successes needed
     * before the page closes itself.
     */
    List<UploadImg> mListDatas = new ArrayList<>();
    /**
     * Sent as activityId for normal and raw uploads, but as albumId for personal ones. It is also
     * stored with each saved success record.
     */
    private int activeId;
    /**
     * Built when the activity object is constructed. The trailing slash lets relative service
     * paths resolve under the endpoint.
     */
    private ApiInterface mApiService = ApiHelper.getInstance().buildRetrofit(Rest.getEndpoint() + "/")
            .createService(ApiInterface.class);
    private UploadFileAdapter uploadFileAdapter;
    private IDataStorage mDataStorage;
    /**
     * Counts only the successes that arrive while no failure has been recorded.
     */
    private int successNum;
    private boolean isCamera;
    /**
     * Set on every failure path and never cleared. After one failure, later successes stop
     * counting and the page stays open until the user closes it.
     */
    private boolean isExistFail;
    /**
     * Sent as classId only on the normal upload path, and only when it is not blank.
     */
    private String albumKindId;
    private boolean isRaw;
    private boolean mIsPersonal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_pictures);
        setWindowAttr();
        //注解
        ButterKnife.inject(this);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        uploadFileAdapter = new UploadFileAdapter(this);
        uploadFileAdapter.setOnUploadListener(this);
        // Database-backed storage that saveUploadSuccessImg writes to.
        mDataStorage = DataStorageFactory.getInstance(this, DataStorageFactory.TYPE_DATABASE);
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        Bundle bundle = getIntent().getExtras();
        // With no extras, no adapter is set, so no rows appear and no upload starts.
        if (bundle != null) {
            mListDatas = bundle.getParcelableArrayList("upload_img");
            activeId = bundle.getInt("activeId");
            albumKindId = bundle.getString("albumKindId");
            isCamera = bundle.getBoolean("isCamera");
            isRaw = bundle.getBoolean("isRaw");
            mIsPersonal = bundle.getBoolean("is_personal");
            // The rows are bound before setAdapter, so the first layout already shows them.
            uploadFileAdapter.bindImagesData(mListDatas);
            mRecyclerView.setAdapter(uploadFileAdapter);
        }
    }

    /**
     * 上传修片的
     */
    private void uploadPhoto(String filePath, final NumberProgressBar progressBar, final TextView tvTip, final boolean delFile, final boolean saveSuccess) {
        // Puts the row into an in-progress state before the request is built.
        tvTip.setText("正在上传");
        tvTip.setTextColor(getResources().getColor(R.color.grayText));

        File file = new File(filePath);
        // The callback receives a percentage as the file body is written, and the row's bar
        // follows it.
        ProgressRequestBody requestFile = new ProgressRequestBody(file, "image/*", new ProgressRequestBody.UploadCallbacks() {
            @Override
            public void onProgressUpdate(int percentage) {
                progressBar.setProgress(percentage);
            }
        });

        // Multipart part named "file", carrying the file's own name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activeId);
        // type 1 is sent only on this path; raw uploads leave it out.
        params.put("type", 1);
        params.put("userId", AbSharedUtil.getString(UploadPicturesActivity.this, "userId"));
        if (!StrKit.isBlank(albumKindId)) {
            params.put("classId", albumKindId);
        }
        // enqueue runs the call asynchronously. Retrofit on Android delivers callbacks on the main
        // thread, so the views below can be changed directly.
        Call<Result> call = mApiService.uploadFile(params, body);
        call.enqueue(new retrofit2.Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                uploadOnResponse(response, tvTip, saveSuccess, file, delFile, filePath);
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                // Network or conversion failure. The row turns red, the file is still deleted when
                // delFile is set, and the flag blocks the automatic close.
                tvTip.setText("上传失败");
                tvTip.setTextColor(getResources().getColor(R.color.red));
                if (delFile) {
                    deleteOriginalFile(filePath);
                }
                isExistFail = true;
            }
        });
    }

    /**
     * 原图上传
     */
    private void uploadRawPhoto(String filePath, final NumberProgressBar progressBar, final TextView tvTip, final boolean delFile, final boolean saveSuccess) {
        tvTip.setText("正在上传");
        tvTip.setTextColor(getResources().getColor(R.color.grayText));

        File file = new File(filePath);
        ProgressRequestBody requestFile = new ProgressRequestBody(file, "image/*", new ProgressRequestBody.UploadCallbacks() {
            @Override
            public void onProgressUpdate(int percentage) {
                progressBar.setProgress(percentage);
            }
        });

        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activeId);
        params.put("userId", AbSharedUtil.getString(UploadPicturesActivity.this, "userId"));
        // Same flow as uploadPhoto, but it calls uploadRawFile with only activityId and userId,
        // without type or classId.
        Call<Result> call = mApiService.uploadRawFile(params, body);
        call.enqueue(new retrofit2.Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                uploadOnResponse(response, tvTip, saveSuccess, file, delFile, filePath);
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                tvTip.setText("上传失败");
                tvTip.setTextColor(getResources().getColor(R.color.red));
                if (delFile) {
                    deleteOriginalFile(filePath);
                }
                isExistFail = true;
            }
        });

    }

    /**
     * 上传自己的图片
     */
    private void uploadPersonalPhoto(String filePath, final NumberProgressBar progressBar, final TextView tvTip, final boolean delFile, final boolean saveSuccess) {
        File file = new File(filePath);
        // A missing or zero-length file fails here with no request. It takes the same steps as a
        // network failure.
        if (file.exists() && file.length() > 0) {
            tvTip.setText("正在上传");
            tvTip.setTextColor(getResources().getColor(R.color.grayText));
            ProgressRequestBody requestFile = new ProgressRequestBody(file, "image/*", new ProgressRequestBody.UploadCallbacks() {
                @Override
                public void onProgressUpdate(int percentage) {
                    progressBar.setProgress(percentage);
                }
            });

            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            Map<String, Object> params = new HashMap<>();
            // For personal uploads, activeId is sent under the key albumId.
            params.put("albumId", activeId);
            params.put("userId", AbSharedUtil.getString(UploadPicturesActivity.this, "userId"));
            Call<Result> call = mApiService.uploadPersonalPhoto(params, body);
            call.enqueue(new retrofit2.Callback<Result>() {
                @Override
                public void onResponse(Call<Result> call, Response<Result> response) {
                    uploadOnResponse(response, tvTip, saveSuccess, file, delFile, filePath);
                }

                @Override
                public void onFailure(Call<Result> call, Throwable t) {
                    tvTip.setText("上传失败");
                    tvTip.setTextColor(getResources().getColor(R.color.red));
                    if (delFile) {
                        deleteOriginalFile(filePath);
                    }
                    isExistFail = true;
                }
            });
        } else {
            tvTip.setText("上传失败");
            tvTip.setTextColor(getResources().getColor(R.color.red));
            if (delFile) {
                deleteOriginalFile(filePath);
            }
            isExistFail = true;
        }

    }

    /**
     * 上传回调监听
     */
    private void uploadOnResponse(Response<Result> response, TextView tvTip, boolean saveSuccess, File file, boolean delFile, String filePath) {
        // There are three failure shapes. An HTTP error shows its status code, for example
        // "上传失败:500". A body that is not a success shows the server's message when that message is
        // not blank. Otherwise the generic failure text is shown.
        if (response.isSuccessful()) {
            Result result = response.body();
            if (result != null && result.isSuccess()) {
                tvTip.setText("上传成功");
                tvTip.setTextColor(getResources().getColor(R.color.colorPrimary));
                // A success is recorded only when the row asked for it through saveSuccess.
                if (saveSuccess) {
                    saveUploadSuccessImg(file.getName());
                }
                // After any earlier failure, this success is not counted, so the page waits for a
                // manual close.
                if (!isExistFail) {
                    //都上传成功了就关闭页面
                    closeWhenAllSuccess();
                }
            } else if (result != null && !StrKit.isBlank(result.getMsg())) {
                tvTip.setText(result.getMsg());
                tvTip.setTextColor(getResources().getColor(R.color.red));
                isExistFail = true;
            } else {
                tvTip.setText("上传失败");
                tvTip.setTextColor(getResources().getColor(R.color.red));
                isExistFail = true;
            }
        } else {
            tvTip.setText("上传失败:" + response.code());
            tvTip.setTextColor(getResources().getColor(R.color.red));
            isExistFail = true;
        }
        // Runs after every response outcome, success or not, whenever delFile is set.
        if (delFile) {
            deleteOriginalFile(filePath);
        }
    }

    /**
     * 删除原图
     */
    private void deleteOriginalFile(String originalPath) {
        File file = new File(originalPath);
        // Checking exists first makes repeat calls for a path that is already gone do nothing.
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 保存上传成功图片信息
     */
    private void saveUploadSuccessImg(String name) {
        // Records the activity id and file name of a successful upload.
        CameraImg cameraImg = new CameraImg();
        cameraImg.setActiveId(activeId);
        cameraImg.setFileName(name);
        mDataStorage.storeOrUpdate(cameraImg);
    }

    /**
     * 都上传成功了再关闭页面
     */
    private void closeWhenAllSuccess() {
        successNum++;
        // Example: with 3 images and no failures, the third success makes successNum 3, and 3 >= 3
        // schedules the close.
        if (successNum >= mListDatas.size()) {
            // The 1.5 second delay keeps the last success text visible before the window goes
            // away.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String className;
                    // isCamera decides which screen the clear-selection event targets: the camera
                    // gallery or the picture selector.
                    if (isCamera) {
                        className = GalleryFragment.class.getName();
                    } else {
                        className = PicSelectorFragment.class.getName();
                    }
                    // Posted before finish so the source screen drops its current selection.
                    RxBus.getDefault().post(new EventbusBean("clear_select_image", className));
                    UploadPicturesActivity.this.finish();
                }
            }, 1500);
        }
    }

    @OnClick(R.id.close)
    public void close() {

        // Confirming posts the same clear-selection event as the automatic close and finishes at
        // once, without waiting for pending uploads. Cancel only dismisses the dialog.
        new EnsureDialog().message("关闭页面可能会中断图片的上传，确定关闭吗？").confirmBtn("确定关闭", new DialogBtnClickListener() {
            @Override
            public void onBtnClick(SmartDialog dialog, int btnType, Object data) {
                dialog.dismiss();
                String className;
                if (isCamera) {
                    className = GalleryFragment.class.getName();
                } else {
                    className = PicSelectorFragment.class.getName();
                }
                RxBus.getDefault().post(new EventbusBean("clear_select_image", className));
                UploadPicturesActivity.this.finish();
            }
        }).cancelBtn("取消", getResources().getColor(R.color.black)).showInActivity(this);
    }

    // 物理返回按钮也禁止
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back leaves the confirm dialog and the automatic close as the only ways to
        // leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置弹窗属性
     */
    private void setWindowAttr() {
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // Sizes the window as a centered dialog.
        p.width = (int) (d.getWidth() * 0.9);    //宽度设置为屏幕的0.9
        // Example: a 1080×1920 display gives a window of 972×1440.
        p.height = (int) (d.getHeight() * 0.75);
        p.alpha = 1.0f;
        //设置本身透明度
        getWindow().setAttributes(p);     //设置生效

        // Centers the resized window so it sits like a dialog over the screen.
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void upload(String filePath, NumberProgressBar numberProgressBar, TextView tipText, boolean delete, boolean isSaveSuccess) {
        // An exception thrown while a request is being set up is printed and not rethrown. The row
        // then keeps whatever text it had at that point.
        try {
            // The personal flag wins over raw: with both set, the personal endpoint is used.
            if (mIsPersonal) {
                uploadPersonalPhoto(filePath, numberProgressBar, tipText, delete, isSaveSuccess);
            } else {
                if (isRaw) {
                    uploadRawPhoto(filePath, numberProgressBar, tipText, delete, isSaveSuccess);
                } else {
                    uploadPhoto(filePath, numberProgressBar, tipText, delete, isSaveSuccess);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
