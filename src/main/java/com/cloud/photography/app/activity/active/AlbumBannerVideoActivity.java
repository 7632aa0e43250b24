/*
 * Lets an organizer view and replace the promotional video of one event, identified by the
 * activeId extra. onInitData fetches the event, and when it has a video URL the banner shows the
 * video's first frame, the empty hint is hidden and the play icon appears. Tapping play opens that
 * URL in a web view. Uploading goes through the media picker, whose result returns in
 * onActivityResult and is sent to the server as type 3. The returned path is joined to the REST
 * endpoint and refreshes the same views.
 */
package com.cloud.photography.app.activity.active;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestOptions;
import com.cloud.photography.R;
import com.cloud.photography.http.Rest;
import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.app.base.webview.WebViewActivity;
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
 * 顶部广告视频
 */

public class AlbumBannerVideoActivity extends BaseActivity {

    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.banner)
    SimpleDraweeView mBanner;
    @InjectView(R.id.tv_empty)
    TextView empty;
    @InjectView(R.id.iv_play)
    ImageView play;

    private int activeId;
    private ActiveManager mActiveManager = new ActiveManagerImpl();

    /**
     * Shared by the fetch, the upload result and the play click, and stays null until one of the
     * first two succeeds.
     */
    private String videoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_banner_video);
        ButterKnife.inject(this);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        mTitle.setText("顶部宣传视频");

    }

    @Override
    protected void onInitData() {
        super.onInitData();
        Bundle bundle = getIntent().getExtras();
        // Without extras, activeId stays 0 and nothing is fetched, so the views keep their layout
        // state.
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
                // Stored even when blank, but the preview and the play icon only change when the
                // URL has text.
                videoUrl = active.getVideo();
                if (!StrKit.isBlank(active.getVideo())) {
                    loadVideoScreenshot(videoUrl, mBanner);
                    empty.setVisibility(View.GONE);
                    play.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @OnClick({R.id.iv_play, R.id.left_btn, R.id.upload})
    public void finishAty(View view) {
        switch (view.getId()) {
            case R.id.upload://上传视频
                UIKit.selectPicOrVideo(this, PictureMimeType.ofVideo());
                break;
            case R.id.iv_play:
                Bundle bundle = new Bundle();
                bundle.putString("url", videoUrl);
                UIKit.open(this, WebViewActivity.class, bundle);
                break;
            case R.id.left_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks end here, before the request code is checked.
        if (RESULT_OK != resultCode) return;
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                if (data == null) return;
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // Only the first selected video is uploaded.
                if (selectList.isEmpty()) return;
                String localPath = selectList.get(0).getPath();
                // The 3 is the type code sent with this screen's upload; AlbumLaunchActivity sends
                // 1 for its start page through the same call.
                mActiveManager.updateActivePhoto(activeId, 3, localPath, new SubscriberAdapter<Result>() {

                    @Override
                    public void success(Result result) {
                        if (!StrKit.isBlank(result.getData())) {
                            // The server's relative path becomes an absolute URL, so a returned
                            // v/a.mp4 yields the endpoint followed by /v/a.mp4, which both Glide
                            // and the web view can load.
                            videoUrl = Rest.getEndpoint() + "/" + result.getData();
                            loadVideoScreenshot(videoUrl, mBanner);
                            empty.setVisibility(View.GONE);
                            play.setVisibility(View.VISIBLE);
                        }
                        // The success toast shows even when no path came back and nothing was
                        // refreshed.
                        SmartToast.success("保存成功");
                    }
                });
                break;
        }
    }

    /*加载视频截图*/
    public void loadVideoScreenshot(final String uri, SimpleDraweeView imageView) {
        // frameOf(0) asks Glide's video decoder for the frame at time zero, and OPTION_CLOSEST
        // picks that exact frame rather than the nearest sync frame.
        RequestOptions requestOptions = RequestOptions.frameOf(0).set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST);
        Glide.with(this).load(uri).apply(requestOptions).into(imageView);
    }

}
