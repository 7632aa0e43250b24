/*
 * Shows the settings of one event and lets the user change them. The event ID arrives in the
 * intent extras under "activeId". getActiveInfo fetches the event through ActiveManager and fills
 * the labels and three checkboxes, and onResume repeats that fetch so that changes made in the
 * screens opened from here show on return. Tapping a setting row opens a sub-screen that receives
 * the same "activeId" in its bundle, while ticking a checkbox sends that one flag to the server
 * through updateActiveInfo. activeId is the state every call shares, so it must be read from the
 * extras before a fetch or update can target the right event.
 */
package com.cloud.photography.app.activity.active;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cloud.photography.R;
import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.app.mamager.ActiveManager;
import com.cloud.photography.app.mamager.active.ActiveManagerImpl;
import com.cloud.photography.app.modle.Active;
import com.cloud.photography.app.modle.Result;
import com.cloud.photography.kit.StrKit;
import com.cloud.photography.kit.UIKit;
import com.cloud.photography.kit.ViewKit;
import com.coder.zzq.smartshow.toast.SmartToast;

/**
 * Description: 活动设置
 */
public class ActiveSettingActivity extends BaseActivity {
    @InjectView(R.id.title) TextView mTitle;

    /**
     * Each activity instance creates its own manager, and both the fetch and the flag updates go
     * through it.
     */
    ActiveManager mActiveManager = new ActiveManagerImpl();
    @InjectView(R.id.album_style) TextView mAlbumStyle;
    @InjectView(R.id.album_pwd) TextView mAlbumPwd;
    @InjectView(R.id.cb_face) CheckBox mCbFace;
    @InjectView(R.id.cb_person_info) CheckBox mCbPersonInfo;
    @InjectView(R.id.projection) TextView mProjection;
    @InjectView(R.id.watermark) TextView mWatermark;
    @InjectView(R.id.album_launch) TextView mAlbumLaunch;
    @InjectView(R.id.album_banner) TextView mAlbumBanner;
    @InjectView(R.id.album_video) TextView mAlbumVideo;
    @InjectView(R.id.album_thumb) TextView mAlbumThumb;
    @InjectView(R.id.album_ad) TextView mAlbumAd;
    /**
     * Stays 0 when the intent has no extras, and is then still sent by the fetch in onResume and
     * by the checkbox updates.
     */
    private int activeId;
    private boolean isNeedUpdateCb;
    @InjectView(R.id.cb_xt_mode) CheckBox mCbXtMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_setting);
        // Must follow setContentView, because the injector looks views up in the inflated layout
        // and throws for any view it cannot find.
        ButterKnife.inject(this);
    }

    @Override protected void onInitView() {
        super.onInitView();
        mTitle.setText("活动设置");
    }

    /**
     * A single handler serves all thirteen row and button IDs; the back button has its own
     * handler.
     */
    @OnClick({R.id.active_kind, R.id.active_pwd, R.id.copy, R.id.video, R.id.qrcode,
            R.id.ll_album_watermark, R.id.ll_album_thumb, R.id.ll_album_banner, R.id.ll_album_launch, R.id.ll_album_ad,
            R.id.ll_album_style, R.id.ll_album_video,R.id.tv_setting})
    public void clicks(View view) {
        // The bundle is built for every tap, including copy, which does not use it; each
        // sub-screen reads the event ID from it under "activeId".
        Bundle bundle = new Bundle();
        bundle.putInt("activeId", activeId);
        switch (view.getId()) {
            case R.id.copy:
                // Copies the projection text currently on screen, as last loaded by getActiveInfo,
                // not a value fetched at tap time.
                ViewKit.copyStr(this, mProjection.getText().toString());
                break;
            case R.id.active_kind:
                UIKit.open(this, AlbumKindActivity.class, bundle);
                break;
            case R.id.active_pwd:
                UIKit.open(this, ActivePwdActivity.class, bundle);
                break;
            case R.id.qrcode:
                UIKit.open(this, ActiveQrcodeActivity.class, bundle);
                break;
            case R.id.video:
                UIKit.open(this, VideoSettingActivity.class, bundle);
                break;
            case R.id.ll_album_watermark:
                UIKit.open(this, AlbumWatermarkActivity.class, bundle);
                break;
            case R.id.ll_album_style:
                UIKit.open(this, AlbumStyleActivity.class, bundle);
                break;
            case R.id.ll_album_launch:
                UIKit.open(this, AlbumLaunchActivity.class, bundle);
                break;
            case R.id.ll_album_banner:
                UIKit.open(this, AlbumBannerActivity.class, bundle);
                break;
            case R.id.ll_album_thumb:
                UIKit.open(this, AlbumThumbActivity.class, bundle);
                break;
            case R.id.ll_album_ad:
                UIKit.open(this, AlbumAdsActivity.class, bundle);
                break;
            case R.id.ll_album_video:
                UIKit.open(this, AlbumBannerVideoActivity.class, bundle);
                break;
            case R.id.tv_setting:
                // The settings button opens CreateActiveActivity with the same bundle, so that
                // screen receives the existing event's ID.
                UIKit.open(this, CreateActiveActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        ViewKit.copyStr(this, "");
        // Without extras, no fetch is made here and activeId keeps its default; onResume still
        // fetches later.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            activeId = bundle.getInt("activeId");
            getActiveInfo();
        }

        // This is an OnClickListener, not a checked-change listener, so only a user tap triggers
        // an update, and the setChecked calls in getActiveInfo change the boxes without calling
        // back here. By the time onClick runs, the box has already toggled, so isChecked() gives
        // the new state: tapping an unticked face box sends updateActiveInfo(1, 1).
        mCbFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int isFace = mCbFace.isChecked()?1:0;
                updateActiveInfo(isFace, 1);
            }
        });
        mCbPersonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int isPersonInfo = mCbPersonInfo.isChecked()?1:0;
                updateActiveInfo(isPersonInfo, 2);
            }
        });
        mCbXtMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int isXtMode = mCbXtMode.isChecked()?1:0;
                updateActiveInfo(isXtMode, 3);
            }
        });
    }

    @Override protected void onResume() {
        super.onResume();
        // Runs each time the screen comes back to the front, including after a sub-screen opened
        // by clicks closes, so the labels show what was saved there.
        getActiveInfo();
    }

    @OnClick(R.id.left_btn) public void finishAty(){
        finish();
    }


    private void getActiveInfo() {
        // Only success is overridden, so nothing in this callback touches the views when the fetch
        // fails.
        mActiveManager.getActiveInfo(activeId, new SubscriberAdapter<Result<Active>>(){
            @Override public void success(Result<Active> result) {
                super.success(result);
                Active active = result.getData();
                mProjection.setText(StrKit.valueOf(active.getProjection()));
                // A flag counts as on only when it equals 1; any other value, including 0, leaves
                // the box unticked.
                mCbFace.setChecked(active.getFaceRecognition() == 1);
                mCbPersonInfo.setChecked(active.getPersonalInfo() == 1);
                mCbXtMode.setChecked(active.getRetoucherMode() == 1);
                mAlbumStyle.setText(StrKit.valueOf(active.getStyleName()));
                mAlbumLaunch.setText(StrKit.valueOf(active.getBootPageStatus()));
                mAlbumBanner.setText(StrKit.valueOf(active.getAdvertisingStatus()));
                mAlbumThumb.setText(StrKit.valueOf(active.getThumbnailStatus()));
                mWatermark.setText(StrKit.valueOf(active.getWatermarkStatus()));
                mAlbumAd.setText(StrKit.valueOf(active.getAdvertisementStatus()));
                // The video and password rows show only whether a value exists, never the value
                // itself; a string that StrKit.isBlank accepts counts as unset.
                if (StrKit.isBlank(active.getVideo())){
                    mAlbumVideo.setText("未设置");
                }else{
                    mAlbumVideo.setText("已设置");
                }

                if (StrKit.isBlank(active.getPassword())){
                    mAlbumPwd.setText("未设置");
                }else{
                    mAlbumPwd.setText("已设置");
                }

            }
        });
    }


    /**
     * @param open 1 开启，0 关闭
     * @param type 1 人脸识别，2 个人信息，3 修图师模式
     */
    private void updateActiveInfo(int open, int type) {
        // A failed update shows the server message, and the checkboxes are loaded again to show
        // the saved state.
        mActiveManager.updateActive(activeId, open,type, new SubscriberAdapter<Result>(){
            // A reply that arrives but reports failure only shows its message, and the box keeps
            // the state the user tapped.
            @Override public void success(Result result) {
                super.success(result);
                if(!result.isSuccess()){
                    SmartToast.show(StrKit.valueOf(result.getMsg()));
                }
            }

            // The reload replaces every label and all three boxes, not just the one that was
            // tapped.
            @Override public void onError(Throwable e) {
                super.onError(e);
                getActiveInfo();
            }
        });
    }

}
