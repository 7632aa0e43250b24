/*
 * Shows the signed-in user's card: avatar, nickname, role, phone number and WeChat QR image. The
 * user is the "userId" saved in shared preferences. A locally stored UserInfo is shown when one is
 * found. Otherwise the profile is fetched from the server, stored with saveOrUpdate and then
 * shown, so later visits take the local path.
 */
package com.cloud.photography.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cloud.photography.R;
import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.app.mamager.UserManager;
import com.cloud.photography.app.mamager.user.UserManagerImpl;
import com.cloud.photography.app.modle.Result;
import com.cloud.photography.app.modle.UserInfo;
import com.cloud.photography.kit.AbSharedUtil;
import com.cloud.photography.kit.StrKit;

/**
 * 我的名片：头像、昵称、身份、手机号和微信二维码。
 */
public class PersonalCardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_card);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        String userId = AbSharedUtil.getString(this, "userId");
        // With no saved userId, the card keeps its empty layout and no request is made.
        if (userId == null) {
            return;
        }
        // The locally saved copy is used first, as in UserInfoActivity.
        UserInfo userInfo = new UserInfo().findById(userId);
        if (userInfo != null) {
            show(userInfo);
            // Once a local record exists, no request is made, so changes on the server show only
            // after that record is replaced.
            return;
        }
        UserManager userManager = new UserManagerImpl();
        userManager.getUserInfo(userId, new SubscriberAdapter<Result<UserInfo>>() {
            @Override
            public void success(Result<UserInfo> result) {
                super.success(result);
                // The profile is stored before it is shown, so the next opening of the card finds
                // it locally and skips the request.
                result.getData().saveOrUpdate();
                show(result.getData());
            }
        });
    }

    /**
     * Fills the views from one UserInfo; both the local path and the network path call it.
     */
    private void show(UserInfo userInfo) {
        ((TextView) findViewById(R.id.nickname)).setText(StrKit.valueOf(userInfo.getNickname()));
        ((TextView) findViewById(R.id.user_role)).setText(StrKit.valueOf(userInfo.getIdentityName()));
        ((TextView) findViewById(R.id.phone)).setText(StrKit.valueOf(userInfo.getAccount()));
        // Images load only for non-blank URLs, so a blank avatar or QR URL leaves the layout's own
        // image in place.
        if (!StrKit.isBlank(userInfo.getAvatar())) {
            Glide.with(this).load(userInfo.getAvatar()).into((ImageView) findViewById(R.id.avatar));
        }
        if (!StrKit.isBlank(userInfo.getWechatQR())) {
            Glide.with(this).load(userInfo.getWechatQR()).into((ImageView) findViewById(R.id.wechat_qr));
        }
    }
}
