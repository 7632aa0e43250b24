/*
 * Lets an organizer view and replace the start-page image of one event, given by the activeId
 * extra. onInitData fetches the event and shows its boot-page URL in the splash view when that URL
 * is not blank. Upload opens the image picker. The picked file returns in onActivityResult and is
 * sent to the server as type 1. The returned relative path, joined to the REST endpoint, is then
 * shown in the same view.
 */
package com.cloud.photography.app.activity.active;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;

import com.cloud.photography.R;
import com.cloud.photography.http.Rest;
import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.app.mamager.ActiveManager;
import com.cloud.photography.app.mamager.active.ActiveManagerImpl;
import com.cloud.photography.app.modle.Active;
import com.cloud.photography.app.modle.Result;
import com.cloud.photography.kit.StrKit;
import com.cloud.photography.kit.UIKit;
import com.coder.zzq.smartshow.toast.SmartToast;
import com.facebook.drawee.view.SimpleDraweeView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 相册启动页
 */
public class AlbumLaunchActivity extends BaseActivity {

    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.splash)
    SimpleDraweeView splash;

    private int activeId;
    private ActiveManager mActiveManager = new ActiveManagerImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_launch);
        ButterKnife.inject(this);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        mTitle.setText("相册启动页");

    }

    @Override
    protected void onInitData() {
        super.onInitData();
        Bundle bundle = getIntent().getExtras();
        // Without extras, nothing is fetched and activeId stays 0.
        if (bundle != null) {
            activeId = bundle.getInt("activeId");
            getActiveInfo();
        }
    }

    private void getActiveInfo() {
        mActiveManager.getActiveInfo(activeId, new SubscriberAdapter<Result<Active>>() {
            @Override
            public void success(Result<Active> result) {
                super.success(result);
                Active active = result.getData();
                // A blank boot-page value leaves whatever the view already shows.
                if (!StrKit.isBlank(active.getBootPage())) {
                    splash.setImageURI(Uri.parse(active.getBootPage()));
                }
            }
        });
    }

    @OnClick({R.id.left_btn, R.id.upload})
    public void finishAty(View view) {
        switch (view.getId()) {
            case R.id.upload://上传图片

                UIKit.selectPicOrVideo(this, PictureMimeType.ofImage(), 9, 16);
                break;
            case R.id.splash:
                ImagePreview.getInstance()
                        .setContext(this)
                        .setImage("https://assets-bucket.example/basic/bootPage.jpg")
                        .setErrorPlaceHolder(R.drawable.load_failed)
                        .setShowDownButton(false)
                        .setShowIndicator(false)
                        .start();
                break;
            case R.id.left_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, including a cancelled pick, returns before the request code is read.
        if (RESULT_OK != resultCode) return;
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                if (data == null) return;
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList.isEmpty()) return;
                String localPath;
                // A cropped pick is uploaded from its crop output and an uncropped pick from its
                // original path, so the server receives the framing the user chose.
                if (selectList.get(0).isCut()) {
                    localPath = selectList.get(0).getCutPath();
                } else {
                    localPath = selectList.get(0).getPath();
                }
                // Type 1 marks this upload as the start page; AlbumBannerVideoActivity sends 3 for
                // its video through the same call.
                mActiveManager.updateActivePhoto(activeId, 1, localPath, new SubscriberAdapter<Result>() {

                    @Override
                    public void success(Result result) {
                        if (!StrKit.isBlank(result.getData())) {
                            // The view needs an absolute URI, so the returned relative path is
                            // prefixed: a returned img/b.jpg becomes the endpoint followed by
                            // /img/b.jpg.
                            splash.setImageURI(Uri.parse(Rest.getEndpoint() + "/" + result.getData()));
                        }
                        // The toast appears even when the server returned no path and the image is
                        // unchanged.
                        SmartToast.success("保存成功");
                    }
                });
                break;
        }
    }
}
