/*
 * Edits an activity's share title, subtitle and thumbnail image. onCreate sets the layout and
 * injects the views. onInitData reads activeId and loads the activity, using its name as the title
 * when no share title exists. The save button sends the title and subtitle to the manager. The
 * image control opens a picker whose result returns through onActivityResult and is uploaded,
 * after which the thumbnail shows the returned path under the server endpoint.
 */
package com.cloud.photography.app.activity.active;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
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

/**
 * <P> 描述: 相册缩略图
 */
public class AlbumThumbActivity extends BaseActivity {

    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.right_btn)
    TextView mSave;
    @InjectView(R.id.name)
    TextView mName;
    @InjectView(R.id.active_brief)
    TextView mActiveBrief;
    @InjectView(R.id.thumbnail)
    SimpleDraweeView mThumbnail;
    @InjectView(R.id.share_title)
    EditText mShareTitle;
    @InjectView(R.id.share_subtitle)
    EditText mShareSubtitle;

    /**
     * Stays 0 when the intent has no extras, and in that case no load is started.
     */
    private int activeId;
    private ActiveManager mActiveManager = new ActiveManagerImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_thumb);
        ButterKnife.inject(this);
    }


    @Override
    protected void onInitView() {
        super.onInitView();
        mTitle.setText("分享设置");
        mSave.setText("保存");
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            activeId = extras.getInt("activeId");
            getActiveInfo();
        }
    }

    private void getActiveInfo() {
        mActiveManager.getActiveInfo(activeId, new SubscriberAdapter<Result<Active>>() {
            @Override
            public void success(Result<Active> activeResult) {
                super.success(activeResult);
                Active active = activeResult.getData();
                // Falls back to the activity name when no share title is set.
                if (StrKit.isBlank(active.getTitle())) {
                    mShareTitle.setText(StrKit.valueOf(active.getName()));
                } else {
                    mShareTitle.setText(StrKit.valueOf(active.getTitle()));
                }
                // Moves the cursor to the end of the filled title so typing continues after the
                // existing text.
                Selection.setSelection(mShareTitle.getText(), mShareTitle.length());

                mShareSubtitle.setText(StrKit.valueOf(active.getSubtitle()));
                // A blank thumbnail leaves the image view unchanged instead of parsing an empty
                // address.
                if (!StrKit.isBlank(active.getThumbnail())) {
                    mThumbnail.setImageURI(Uri.parse(active.getThumbnail()));
                }
            }
        });
    }

    @OnClick({R.id.left_btn, R.id.right_btn, R.id.modify_img})
    public void finishAty(View view) {
        switch (view.getId()) {
            case R.id.left_btn:
                this.finish();
                break;
            case R.id.right_btn:
                saveShareSetting();
                break;
            case R.id.modify_img:
                // Opens the picker for images only; the chosen file comes back through
                // onActivityResult.
                UIKit.selectPicOrVideo(this, PictureMimeType.ofImage(), 1, 1, 300, 300, false);
                break;
        }
    }

    private void saveShareSetting() {
        // When StrKit reports a field blank, a single space is sent in place of its text.
        String title = StrKit.isBlank(mShareTitle.getText().toString()) ? " " : StrKit.valueOf(mShareTitle.getText().toString());
        String subtitle = StrKit.isBlank(mShareSubtitle.getText().toString()) ? " " : StrKit.valueOf(mShareSubtitle.getText().toString());

        mActiveManager.updateActive(activeId, title, subtitle, new SubscriberAdapter<Result>() {
            @Override
            public void success(Result result) {
                super.success(result);

                // The server's own message is shown, so the wording depends on the response.
                SmartToast.show(StrKit.valueOf(result.getMsg()));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks stop here, before the request code is checked.
        if (RESULT_OK != resultCode) {
            return;
        }
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            if (data == null) {
                return;
            }
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.isEmpty()) {
                return;
            }
            // Only the first pick is used, and a cropped image uploads its cut path rather than
            // the original file.
            String thumbPath = selectList.get(0).isCut() ? selectList.get(0).getCutPath() : selectList.get(0).getPath();
            mActiveManager.updateActivePhoto(activeId, 4, thumbPath, new SubscriberAdapter<Result>() {
                @Override
                public void success(Result result) {
                    // The returned data is joined to the endpoint with a slash to form the image
                    // address; a blank result keeps the old preview, but the success toast still
                    // shows.
                    if (!StrKit.isBlank(result.getData())) {
                        mThumbnail.setImageURI(Uri.parse(Rest.getEndpoint() + "/" + result.getData()));
                    }
                    SmartToast.success("保存成功");

                }
            });

        }


    }

}
