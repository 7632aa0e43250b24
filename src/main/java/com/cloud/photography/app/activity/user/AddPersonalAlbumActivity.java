/*
 * Form for creating a personal album from a name, an intro and a cover image. Tapping the cover
 * area opens the image picker, and onActivityResult uploads the first picked image and keeps the
 * returned value in pictureUrl. Save checks that name, intro and pictureUrl are non-blank, then
 * sends the album with the userId read in onInitData; on success it posts this class's name on the
 * default EventBus and closes.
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

public class AddPersonalAlbumActivity extends BaseActivity {

    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.name)
    EditText mName;
    @InjectView(R.id.tv_intro)
    EditText mIntro;
    @InjectView(R.id.cover_img)
    SimpleDraweeView mCoverImg;
    @InjectView(R.id.upload)
    TextView mUpload;
    private UserManager mUserManager = new UserManagerImpl();

    private String userId;
    /**
     * Stays null until an upload returns non-blank data, and save refuses to run while it is
     * blank, so no album is sent without a cover.
     */
    private String pictureUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_personal_album);
        ButterKnife.inject(this);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        mTitle.setText("添加个人相册");
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        userId = AbSharedUtil.getString(this, "userId");
    }


    @OnClick({R.id.save, R.id.cl_cover_img, R.id.left_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.save:
                // The checks run in order and stop at the first failure: with both name and intro
                // blank, only the name prompt appears.
                if (StrKit.isBlank(mName.getText().toString())) {
                    SmartToast.show("请输入相册名称");
                    return;
                }
                if (StrKit.isBlank(mIntro.getText().toString())) {
                    SmartToast.show("请输入相册简介");
                    return;
                }
                if (StrKit.isBlank(pictureUrl)) {
                    SmartToast.show("请上传宣传封面");
                    return;
                }
                save();
                break;
            case R.id.cl_cover_img:
                // The picker's answer comes back through onActivityResult below.
                UIKit.selectPicOrVideo(this, PictureMimeType.ofImage());
                break;
            case R.id.left_btn:
                finish();
                break;
        }
    }


    private void save() {
        // Runs only after the three checks in onViewClicked; the intro and name are read from the
        // fields again at this point.
        mUserManager.addPersonalAlbum(userId, StrKit.valueOf(mName.getText().toString()),
                pictureUrl, StrKit.valueOf(mIntro.getText().toString()), new SubscriberAdapter<Result>() {
                    @Override
                    public void success(Result res) {
                        super.success(res);
                        // The fully qualified class name is the event, so subscribers can tell
                        // that an album was added.
                        EventBus.getDefault().post(AddPersonalAlbumActivity.class.getName());
                        finish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick returns early, leaving any earlier pictureUrl and preview untouched.
        if (RESULT_OK != resultCode)
            return;
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            if (data == null) //没有选择
                return;
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.isEmpty())
                return;
            // Only the first selected item is uploaded; any others are ignored.
            LocalMedia media = selectList.get(0);
            String path = media.getPath();

            mUserManager.uploadPersonalAlbumCover(path, new SubscriberAdapter<Result>() {
                @Override
                public void success(Result result) {
                    // Blank data leaves pictureUrl as it was: if a first upload returned "a.jpg"
                    // and a second returned nothing, save still sends "a.jpg".
                    if (!StrKit.isBlank(result.getData())) {
                        pictureUrl = result.getData().toString();
                        // The image is shown from the backend with the returned value appended,
                        // while pictureUrl keeps only the returned value.
                        mCoverImg.setImageURI(Uri.parse(Rest.getEndpoint() + "/" + result.getData().toString()));
                        // The upload hint is hidden only once a preview is set.
                        mUpload.setVisibility(View.GONE);
                    }
                }
            });

        }
    }


}
