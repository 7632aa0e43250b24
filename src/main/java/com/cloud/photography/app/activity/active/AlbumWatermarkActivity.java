/*
 * Lets the user place an image watermark on a sticker canvas and stores its position and size as
 * fractions of the canvas. On data init it fetches the saved watermark for the activity id from
 * the intent extras, loads its image with Glide, then scales and moves the sticker back to the
 * stored fractions. Picking an image through the picture selector replaces the sticker and records
 * the file path and its intrinsic size. Saving reads the current sticker's bounds, divides them by
 * the view size and sends that map with the path to the manager, finishing on success; mPath and
 * the intrinsic sizes are state shared by loading, picking and saving.
 */
package com.cloud.photography.app.activity.active;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cloud.photography.R;
import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.app.mamager.ActiveManager;
import com.cloud.photography.app.mamager.active.ActiveManagerImpl;
import com.cloud.photography.app.modle.Result;
import com.cloud.photography.app.modle.Watermark;
import com.cloud.photography.kit.StrKit;
import com.cloud.photography.kit.UIKit;
import com.coder.zzq.smartshow.toast.SmartToast;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册水印设置
 */
public class AlbumWatermarkActivity extends BaseActivity {
    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.right_btn)
    TextView mSave;
    @InjectView(R.id.stickerView)
    StickerView mStickerView;

    /**
     * Stays 0 when the intent has no extras, and getInt also yields 0 when the key is absent.
     */
    private int activeId;
    //水印路径
    private String mPath;

    //水印图片的内在宽高
    private int mIntrinsicWidth, mIntrinsicHeight;

    /**
     * Server calls for fetching and saving the watermark go through this manager.
     */
    private ActiveManager mActiveManager = new ActiveManagerImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_watermark);
        ButterKnife.inject(this);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        mTitle.setText("水印设置");
        mSave.setText("保存");
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), BitmapStickerIcon.RIGHT_BOTOM);
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), BitmapStickerIcon.LEFT_BOTTOM);
        zoomIcon.setIconEvent(new ZoomIconEvent());
        deleteIcon.setIconEvent(new DeleteIconEvent());

        // The zoom handle sits at the bottom right of the sticker and the delete handle at the
        // bottom left.
        mStickerView.setIcons(Arrays.asList(zoomIcon, deleteIcon));
        mStickerView.setBackgroundColor(Color.WHITE);
        mStickerView.setConstrained(true);
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        Bundle bundle = getIntent().getExtras();
        // Without extras, nothing is fetched and the canvas starts empty.
        if (bundle != null) {
            activeId = bundle.getInt("activeId");
            getActiveInfo();
        }
    }

    /**
     * 获取指定相册水印信息
     */
    private void getActiveInfo() {
        mActiveManager.getWatermark(activeId, new SubscriberAdapter<Result<Watermark>>() {
            @Override
            public void success(Result<Watermark> response) {
                Watermark watermark = response.getData();
                if (watermark != null) {
                    loadStickerView(watermark);
                    // These are the stored sizes, not placement values. They are kept so that a
                    // save without a new pick sends them back unchanged.
                    mIntrinsicWidth = watermark.getWidthRatio();
                    mIntrinsicHeight = watermark.getHeightRatio();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors only close the loading dialog and leave the canvas as it was.
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 加载水印
     *
     * @param watermark
     */
    private void loadStickerView(final Watermark watermark) {
        // Stored position and width are fractions of the view size.
        SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                // Clearing first keeps a single sticker on the canvas, so the current sticker is
                // the one just added.
                mStickerView.removeAllStickers();
                DrawableSticker sticker = new DrawableSticker(drawable);
                mStickerView.addSticker(sticker);

                Sticker currentSticker = mStickerView.getCurrentSticker();
                if (currentSticker != null) {
                    float moveWidth = watermark.getWidth() * mStickerView.getWidth();
                    // Scales to the stored width fraction. For example, with a 1000 px view and a
                    // stored width of 0.3, the target is 300 px; a sticker currently 600 px wide
                    // gets a scale of 0.5.
                    mStickerView.scaleCurrentSticker(moveWidth / currentSticker.getCurrentWidth());

                    float x = currentSticker.getMappedBound().left;
                    float y = currentSticker.getMappedBound().top;
                    float moveX = watermark.getXaxis() * mStickerView.getWidth();
                    float moveY = watermark.getYaxis() * mStickerView.getHeight();
                    // Moves by the difference between the target and the current top-left. For
                    // example, with Xaxis 0.1 on a 1000 px view the target is 100; if the left
                    // edge is at 250, the sticker shifts by -150.
                    mStickerView.translateCurrentSticker(moveX - x, moveY - y);
                }
                dismissLoadingDialog();
            }
        };
        // Both caches are skipped, so the image is fetched from the URL on every load.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        Glide.with(this)
                .asDrawable()
                .load(watermark.getWatermarkURL())
                .apply(options)
                .into(target);
    }

    /**
     * One handler serves the back, save and upload views and branches on the clicked id.
     */
    @OnClick({R.id.left_btn, R.id.right_btn, R.id.upload})
    public void finishAty(View view) {
        switch (view.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.right_btn:
                Sticker currentSticker = mStickerView.getCurrentSticker();
                // With no sticker on the canvas, a toast asks the user to pick an image and
                // nothing is sent.
                if (currentSticker == null) {
                    SmartToast.showInCenter("请先选择水印图片");
                    return;
                }
                float width = currentSticker.getCurrentWidth();
                float height = currentSticker.getCurrentHeight();
                RectF rectF = currentSticker.getMappedBound();
                float y = rectF.top;
                float x = rectF.left;

                //相册的宽高
                int viewWidth = mStickerView.getWidth();
                int viewHeight = mStickerView.getHeight();

                //水印的宽高，x，y都除于相册的宽高
                float sX = x / viewWidth;
                // These are the inverse of the mapping in loadStickerView. For example, a left
                // edge at 150 on a 1000 px view gives an Xaxis of 0.15.
                float sY = y / viewHeight;
                float sWidth = width / viewWidth;
                float sHeight = height / viewHeight;
                Map<String, Object> watermark = new HashMap<>();
                watermark.put("activityId", activeId);
                watermark.put("Xaxis", sX);
                watermark.put("Yaxis", sY);
                watermark.put("width", sWidth);
                watermark.put("height", sHeight);
                watermark.put("widthRatio", mIntrinsicWidth);
                watermark.put("heightRatio", mIntrinsicHeight);

                // The map is sent together with mPath, which holds the last image picked here and
                // stays null if no image was picked.
                saveOrUpdate(watermark);
                break;

            case R.id.upload:
                UIKit.selectPicOrVideo(AlbumWatermarkActivity.this, PictureMimeType.ofImage());
                break;
        }
    }

    private void saveOrUpdate(Map<String, Object> map) {
        // Only success is handled here: it shows a toast and closes the screen.
        mActiveManager.saveOrUpdateWatermark(map, mPath, new SubscriberAdapter<Result>() {
            @Override
            public void success(Result response) {
                SmartToast.success("保存成功");
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picker results are ignored.
        if (RESULT_OK != resultCode) return;
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            if (data == null) return;
            List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
            if (mediaList.isEmpty()) return;
            // The cropped file is used when the image was cut; otherwise the original path is
            // used.
            mPath = mediaList.get(0).isCut() ? mediaList.get(0).getCutPath() : mediaList.get(0).getPath();
            if (StrKit.isBlank(mPath)) return;

            // createFromPath returns null for a file it cannot decode, and in that case the canvas
            // and the stored sizes stay unchanged.
            Drawable drawable = Drawable.createFromPath(mPath);
            if (drawable != null) {
                mStickerView.removeAllStickers();
                DrawableSticker sticker = new DrawableSticker(drawable);
                mStickerView.addSticker(sticker);
                // The picked image's pixel size replaces any sizes fetched from the server and is
                // sent on save.
                mIntrinsicWidth = drawable.getIntrinsicWidth();
                mIntrinsicHeight = drawable.getIntrinsicHeight();
            }
        }
    }

}
