/*
 * Shows and replaces the top promotional image of one activity. onInitData reads activeId from the
 * extras, and getActiveInfo loads the activity, showing its advertising URL in the banner and
 * hiding the empty label when that URL is non-blank. Tapping upload opens an image picker. The
 * result comes back through onActivityResult, which takes the first picked item, prefers its
 * cropped path, sends it through updateActivePhoto and then shows the returned image.
 */
package com.cloud.photography.app.activity.active;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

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

public class AlbumBannerActivity extends BaseActivity {

    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.banner)
    SimpleDraweeView mBanner;
    @InjectView(R.id.tv_empty)
    TextView empty;
    /**
     * Stays 0 without launch extras. In that case no info is fetched, but an upload still sends 0.
     */
    private int activeId;
    private ActiveManager mActiveManager = new ActiveManagerImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_banner);
        ButterKnife.inject(this);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        mTitle.setText("顶部宣传图");
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            activeId = bundle.getInt("activeId");
            getActiveInfo();
        }
    }

    private void getActiveInfo(){
        mActiveManager.getActiveInfo(activeId, new SubscriberAdapter<Result<Active>>() {
            @Override
            public void success(Result<Active> result) {
                super.success(result);
                Active active = result.getData();
                // A blank advertising value leaves the empty label visible and the banner unset.
                if (!StrKit.isBlank(active.getAdvertising())) {
                    mBanner.setImageURI(Uri.parse(active.getAdvertising()));
                    empty.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick({R.id.left_btn, R.id.upload})
    public void finishAty(View view) {
        switch (view.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.upload:
                // PictureMimeType.ofImage restricts the picker to images.
                UIKit.selectPicOrVideo(this, PictureMimeType.ofImage(), 16, 9);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, as are request codes other than
        // PictureConfig.CHOOSE_REQUEST.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // Guards against a missing intent and an empty selection before the first item
                    // is read.
                    if (data == null) return;
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.isEmpty()) return;
                    String path;
                    // When the picker cropped the image, the cropped file is uploaded instead of
                    // the original. For example, a cropped pick sends getCutPath and an uncropped
                    // one sends getPath.
                    if (selectList.get(0).isCut()) {
                        path = selectList.get(0).getCutPath();
                    } else {
                        path = selectList.get(0).getPath();
                    }
                    // Uploads the chosen file for activeId. Only the success callback is
                    // overridden here, so the banner and the toast change only on success.
                    mActiveManager.updateActivePhoto(activeId, 2, path, new SubscriberAdapter<Result>() {
                        @Override
                        public void success(Result result) {
                            // The returned data is a relative name appended to the backend address; a
                            // blank response keeps the old image, but the success toast still
                            // shows.
                            if (!StrKit.isBlank(result.getData())) {
                                mBanner.setImageURI(Uri.parse(Rest.getEndpoint() + "/"
                                        + result.getData()));
                            }
                            SmartToast.success("保存成功");
                        }
                    });
                    break;
            }
        }

    }
}
