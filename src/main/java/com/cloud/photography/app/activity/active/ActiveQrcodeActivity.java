/*
 * Displays an event album's QR code and saves it to storage as an image. onInitData fetches the
 * event by activeId; on success, the event name goes into the title, the QR content string goes
 * into the title view's tag, and QRCodeUtil renders the code into mQrImg. downloadQr treats that
 * tag as its sign that data has loaded, snapshots the QR container to a bitmap, writes it as a
 * JPEG named after the title, and asks the media scanner to index the file.
 */
package com.cloud.photography.app.activity.active;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.cloud.photography.kit.FileUtils;
import com.cloud.photography.kit.ImgKit;
import com.cloud.photography.kit.QRCodeUtil;
import com.cloud.photography.kit.StrKit;
import com.cloud.photography.kit.ViewKit;
import com.coder.zzq.smartshow.toast.SmartToast;

import java.io.IOException;

/**
 * 功能：相册二维码
 */
public class ActiveQrcodeActivity extends BaseActivity {

    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.qr_img)
    ImageView mQrImg;
    @InjectView(R.id.qr_img_title)
    TextView mQrImgTitle;
    private int activeId;
    ActiveManager mActiveManager = new ActiveManagerImpl();
    @InjectView(R.id.ll_qrCode)
    LinearLayout llQrCode;

    //图片转为二维码时的中心图片
    private int centerPhoto = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        ButterKnife.inject(this);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        mTitle.setText("相册二维码");
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            activeId = bundle.getInt("activeId");
        }
        // Unlike the password screen, the fetch runs even without extras, with activeId left at 0.
        getActiveInfo();
    }

    private void getActiveInfo() {
        mActiveManager.getActiveInfo(activeId, new SubscriberAdapter<Result<Active>>() {
            @Override
            public void success(Result<Active> activeResult) {
                super.success(activeResult);
                Active mainInfo = activeResult.getData();
                mQrImgTitle.setText(StrKit.valueOf(mainInfo.getName()));
                // The QR string is kept in the tag because downloadQr checks it before saving
                // anything.
                mQrImgTitle.setTag(StrKit.valueOf(mainInfo.getAlbumQR()));
                QRCodeUtil.showThreadImage(ActiveQrcodeActivity.this, StrKit.valueOf(mainInfo.getAlbumQR()), mQrImg, centerPhoto);
            }
        });
    }

    @OnClick(R.id.qr_download)
    public void downloadQr() {
        // A blank tag means the fetch has not succeeded or returned no QR content, so the save is
        // refused.
        if (StrKit.isBlank(mQrImgTitle.getTag())){
            SmartToast.show("保存失败");
            return;
        }
        // Captures the whole llQrCode layout rather than just the ImageView.
        Bitmap bitmap = ViewKit.viewToBitmap(llQrCode, Bitmap.Config.ARGB_8888);

        try {
            // The file name comes from the displayed title text plus ".jpg", resolved through
            // FileUtils.getFilePath.
            String fileName = FileUtils.getFilePath(this, "/tencent/MicroMsg/WeiXin/" + mQrImgTitle.getText().toString() + ".jpg");
            // Saves at JPEG quality 80; on true the user is told the location and the file is
            // scanned, on false a failure toast is shown.
            if (ImgKit.saveImageToSD(fileName, bitmap, 80)) {
                SmartToast.showLong("已保存至手机存储/tencent/MicroMsg/WeiXin");
                ImgKit.scanPhoto(this, fileName);
            } else {
                SmartToast.show("保存失败");
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException from building the path or saving shows its message in the failure
            // toast.
            SmartToast.showLong("保存失败 > " + e.getMessage());
        }
    }

    @OnClick(R.id.left_btn)
    public void finishAty() {
        finish();
    }
}
