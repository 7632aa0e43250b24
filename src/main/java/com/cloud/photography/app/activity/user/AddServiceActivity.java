/*
 * Form for adding a service package with a name, an original price, a current price, a description
 * and an image. Tapping the image area opens the picker, and onActivityResult uploads the first
 * picked image and keeps the returned value in pictureUrl. Save requires the name, both prices and
 * pictureUrl to be non-blank, then parses both prices as integers and sends them with the
 * description through addMyService. On success it posts this class's name on the default EventBus
 * and closes.
 */
package com.cloud.photography.app.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cloud.photography.R;
import com.cloud.photography.http.Rest;
import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.app.mamager.UserManager;
import com.cloud.photography.app.mamager.user.UserManagerImpl;
import com.cloud.photography.app.modle.Result;
import com.cloud.photography.kit.AbSharedUtil;
import com.cloud.photography.kit.StrKit;
import com.cloud.photography.kit.UIKit;
import com.coder.zzq.smartshow.toast.SmartToast;
import com.facebook.drawee.view.SimpleDraweeView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddServiceActivity extends BaseActivity {


    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.service_name)
    EditText mServiceName;
    @InjectView(R.id.service_price)
    EditText mServicePrice;
    @InjectView(R.id.service_discount_price)
    EditText mServiceDisPrice;
    @InjectView(R.id.service_content)
    EditText mServiceContent;
    @InjectView(R.id.service_img)
    SimpleDraweeView mServiceImg;
    @InjectView(R.id.upload)
    TextView mUpload;
    private UserManager mUserManager = new UserManagerImpl();

    /**
     * Read from shared preferences in onInitData and sent as a string with every save.
     */
    private String userId;
    /**
     * Null until an upload returns non-blank data; save is refused while it is blank.
     */
    private String pictureUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_service);
        ButterKnife.inject(this);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        mTitle.setText("添加套餐");
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        userId = AbSharedUtil.getString(this, "userId");
    }

    @OnClick({R.id.save, R.id.cl_service_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.save:
                // Checks run in order and stop at the first failure; the description field is not
                // checked, so it may be sent empty.
                if (StrKit.isBlank(mServiceName.getText().toString())) {
                    SmartToast.show("请输入套餐名称");
                    return;
                }
                if (StrKit.isBlank(mServicePrice.getText().toString())) {
                    SmartToast.show("请输入套餐原价");
                    return;
                }
                if (StrKit.isBlank(mServiceDisPrice.getText().toString())) {
                    SmartToast.show("请输入套餐现价");
                    return;
                }
                if (StrKit.isBlank(pictureUrl)) {
                    SmartToast.show("请上传相关图片");
                    return;
                }
                save();
                break;
            case R.id.cl_service_img:
                UIKit.selectPicOrVideo(this, PictureMimeType.ofImage());
                break;
        }
    }


    private void save() {
        // Both prices go through Integer.parseInt, so they must be whole decimal numbers: "199" is
        // sent as 199. The earlier blank checks keep an empty price from reaching this point.
        mUserManager.addMyService(userId, StrKit.valueOf(mServiceName.getText().toString()), Integer.parseInt(StrKit.valueOf(mServicePrice.getText().toString())),
                Integer.parseInt(StrKit.valueOf(mServiceDisPrice.getText().toString())), StrKit.valueOf(mServiceContent.getText().toString()), pictureUrl, new SubscriberAdapter<Result>() {
                    @Override
                    public void success(Result res) {
                        super.success(res);
                        // Posts the fully qualified class name so subscribers can tell a service
                        // was added, then closes.
                        EventBus.getDefault().post(AddServiceActivity.class.getName());
                        finish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick returns early, keeping any earlier pictureUrl and preview.
        if (RESULT_OK != resultCode)
            return;
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            if (data == null) //没有选择
                return;
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.isEmpty())
                return;
            // Only the first selected image is uploaded; others are ignored.
            LocalMedia media = selectList.get(0);
            String path = media.getPath();

            mUserManager.uploadServicePic(path, new SubscriberAdapter<Result>() {
                @Override
                public void success(Result result) {
                    // An upload with blank data changes nothing, so the previous pictureUrl, if
                    // any, is still the one save sends.
                    if (!StrKit.isBlank(result.getData())) {
                        pictureUrl = result.getData().toString();
                        // The image is shown from the backend with the returned value appended,
                        // while pictureUrl keeps only the returned value that save sends.
                        mServiceImg.setImageURI(Uri.parse(Rest.getEndpoint() + "/" + result.getData().toString()));
                        // The upload hint disappears only once a preview has been set.
                        mUpload.setVisibility(View.GONE);
                    }
                }
            });

        }
    }
}
