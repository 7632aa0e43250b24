/*
 * Shows and edits the stored user's profile: role, nickname, signature, residence, team name and
 * intro, WeChat id, avatar and WeChat QR image. onInitData reads the user id from shared
 * preferences, then fills the form from a UserInfo found by id or else fetches one through
 * userManager, and initUserInfo copies it into the views. The save button sends the text fields
 * through save. The two image rows open the picture selector, and onActivityResult passes the
 * picked file to updateImg, which uploads it with the uploadType set by the tapped row. The
 * residence field is filled from a province-city-district wheel.
 */
package com.cloud.photography.app.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cloud.photography.R;
import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.app.mamager.UserManager;
import com.cloud.photography.app.mamager.user.UserManagerImpl;
import com.cloud.photography.app.modle.Result;
import com.cloud.photography.app.modle.UserInfo;
import com.cloud.photography.kit.AbSharedUtil;
import com.cloud.photography.kit.SoftInputManageUtil;
import com.cloud.photography.kit.StrKit;
import com.cloud.photography.kit.UIKit;
import com.coder.zzq.smartshow.toast.SmartToast;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 用户信息Activity
 */
public class UserInfoActivity extends BaseActivity {
    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.avatar)
    SimpleDraweeView mAvatar;
    @InjectView(R.id.right_btn)
    TextView mSubmit;

    //用户头像上传类型
    private int uploadType = 0;

    //角色
    @InjectView(R.id.user_role)
    TextView mUserRole;

    //昵称
    @InjectView(R.id.nickname)
    EditText mNickname;

    //个性签名
    @InjectView(R.id.sign)
    EditText mSign;

    //居住地
    @InjectView(R.id.address)
    TextView mAddress;

    //团队名称
    @InjectView(R.id.team_name)
    EditText mTeamName;

    //团队简介
    @InjectView(R.id.team_intro)
    EditText mTeamIntro;

    //微信号
    @InjectView(R.id.wechat)
    EditText mWechat;

    //微信二维码
    @InjectView(R.id.wechat_qr)
    ImageView mWechatQr;

    //当前用户id
    private String userId;

    /**
     * Every server call here goes through this manager, and the replies arrive in
     * BaseActivity.SubscriberAdapter callbacks that update the fields and views.
     */
    UserManager userManager = new UserManagerImpl();

    /**
     * Starts as an empty object so findById can be called on it in onInitData; it is then replaced
     * by the found record, the fetched one or a save reply.
     */
    UserInfo mUserInfo = new UserInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        ButterKnife.inject(this);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        mTitle.setText("编辑资料");
        mSubmit.setText("保存");
        // The picker is attached to this activity once here; showPlacePicker sets its config and
        // listener each time it opens.
        mCityPickerView.init(this);
    }

    @OnClick({R.id.left_btn, R.id.personal_card})
    void back(View view) {
        // personal_card shares this handler but opens PersonalCardActivity instead of closing the
        // screen.
        switch (view.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.personal_card:
                UIKit.open(UserInfoActivity.this, PersonalCardActivity.class);
                break;
        }
    }

    @OnClick(R.id.address)
    void getAddress() {
        // Hides the keyboard of whichever text field had focus before the wheel opens.
        SoftInputManageUtil.hideSoftInput(UserInfoActivity.this);
        showPlacePicker();
    }

    /**
     * 提交用户信息
     */
    @OnClick(R.id.right_btn)
    void submit() {
        // Only the nickname is required; trim makes a nickname of only spaces count as blank.
        if (StrKit.isBlank(mNickname.getText().toString().trim())) {
            SmartToast.show("请输入昵称");
            return;
        }
        // A blank team name or intro is sent as a single space " " rather than as its own text;
        // the other fields are sent as typed, so the sign and residence may go out empty.
        save(StrKit.valueOf(mNickname.getText().toString()),
                StrKit.valueOf(mSign.getText().toString()),
                StrKit.valueOf(mAddress.getText().toString()),
                StrKit.isBlank(mTeamName.getText().toString()) ? " " : StrKit.valueOf(mTeamName.getText().toString()),
                StrKit.isBlank(mTeamIntro.getText().toString()) ? " " : StrKit.valueOf(mTeamIntro.getText().toString()),
                StrKit.valueOf(mWechat.getText().toString()));
    }

    @OnClick({R.id.avatar_rela, R.id.rl_wechat_qr})
    void getAvatar(View view) {
        // Avatar images are cropped before upload and the QR image is sent uncropped. uploadType
        // records the tapped row, 1 for the avatar and 2 for the QR, so that updateImg knows which
        // view to refresh.
        boolean enableCrop = true;
        switch (view.getId()) {
            case R.id.avatar_rela:
                uploadType = 1;
                break;
            case R.id.rl_wechat_qr:
                uploadType = 2;
                enableCrop = false;
                break;
        }
        // Picks one image; the result comes back in onActivityResult under PictureConfig.CHOOSE_REQUEST.
        UIKit.selectPicOrVideo(UserInfoActivity.this, PictureMimeType.ofImage(), 1, 1, enableCrop);
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        userId = AbSharedUtil.getString(this, "userId");
        // Without a stored user id the form stays empty and nothing is loaded.
        if (userId == null) {
            return;
        }

        // findById's result decides the path: null fetches the record through getUserInfo,
        // otherwise the form is filled from it at once.
        mUserInfo = mUserInfo.findById(userId);
        if (mUserInfo == null) {
            getUserInfo();
        } else {
            initUserInfo();
        }
    }

    /*
     * 初始化用户详情
     */
    private void initUserInfo() {
        mUserRole.setText(StrKit.valueOf(mUserInfo.getIdentityName()));
        mNickname.setText(StrKit.valueOf(mUserInfo.getNickname()));
        Selection.setSelection(mNickname.getText(), mNickname.length());//定位到末尾
        mSign.setText(StrKit.valueOf(mUserInfo.getSignature()));
        mAddress.setText(StrKit.valueOf(mUserInfo.getResidence()));
        // Images are set only for a non-blank URL, so an empty value leaves the view's current
        // image in place.
        if (!StrKit.isBlank(mUserInfo.getAvatar())) {
            mAvatar.setImageURI(Uri.parse(mUserInfo.getAvatar()));
        }
        mTeamName.setText(StrKit.valueOf(mUserInfo.getBrandName()));
        mTeamIntro.setText(StrKit.valueOf(mUserInfo.getBrandBrief()));
        mWechat.setText(StrKit.valueOf(mUserInfo.getWechat()));
        if (!StrKit.isBlank(mUserInfo.getWechatQR())) {
            mWechatQr.setImageURI(Uri.parse(mUserInfo.getWechatQR()));
        }
    }

    /*
     * 获取用户详情
     */
    private void getUserInfo() {
        // On success the fetched record replaces mUserInfo and goes through saveOrUpdate before
        // initUserInfo fills the views; on error only the base handling runs.
        userManager.getUserInfo(userId, new BaseActivity.SubscriberAdapter<Result<UserInfo>>() {

            @Override
            public void success(Result<UserInfo> result) {
                super.success(result);
                mUserInfo = result.getData();
                mUserInfo.saveOrUpdate();
                initUserInfo();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /*
     * 保存用户信息
     */
    private void save(String nickName, String signature, String residence, String brandName, String brandBrief, String wechat) {
        // The reply replaces mUserInfo and is passed to saveOrUpdate, but the views are not
        // refilled because they already show what was sent.
        userManager.updateUserInfo(userId, nickName, signature, residence, brandName, brandBrief, wechat, new BaseActivity.SubscriberAdapter<Result<UserInfo>>() {

            @Override
            public void success(Result<UserInfo> result) {
                super.success(result);
                mUserInfo = result.getData();
                mUserInfo.saveOrUpdate();
                SmartToast.show("保存成功");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, as is any request code other than the
        // selector's.
        if (RESULT_OK != resultCode) {
            return;
        }
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            if (null == data) {
                return;
            }
            // The selector was asked for one image, so only the first entry is used.
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            if (result.isEmpty()) {
                return;
            }
            // A cropped image uploads from its cut path, any other from its original path.
            String url = result.get(0).isCut() ? result.get(0).getCutPath() : result.get(0).getPath();
            updateImg(url);
        }

    }

    private void updateImg(String url) {
        // The reply updates the image view of the type it was sent with, whatever is picked next.
        final int type = uploadType;
        // type goes to the server with the file. On success the returned UserInfo is passed to
        // saveOrUpdate and the matching view is refreshed, but mUserInfo is not replaced; a type
        // of 0, the starting value, refreshes neither view.
        userManager.updateAvatar(userId, url, type, new SubscriberAdapter<Result<UserInfo>>() {
            @Override
            public void success(Result<UserInfo> result) {
                UserInfo userInfo = result.getData();
                userInfo.saveOrUpdate();
                SmartToast.show("保存成功");
                switch (type) {
                    case 1:
                        if (!StrKit.isBlank(userInfo.getAvatar())) {
                            mAvatar.setImageURI(Uri.parse(userInfo.getAvatar()));
                        }
                        break;
                    case 2:
                        if (!StrKit.isBlank(userInfo.getWechatQR())) {
                            mWechatQr.setImageURI(Uri.parse(userInfo.getWechatQR()));
                        }
                        break;
                }

            }
        });
    }

    //省市联动
    CityPickerView mCityPickerView = new CityPickerView();

    private void showPlacePicker() {

        // A new config is built on each open; the empty title and the colour strings only style
        // the wheel, and cyclic scrolling is off for all three columns.
        CityConfig cityConfig = new CityConfig.Builder()
                .title("")
                .confirTextColor("#2aa7fa")
                .cityCyclic(false)
                .provinceCyclic(false)
                .districtCyclic(false)
                .setLineColor("#ffe7e7e7")
                .drawShadows(false)
                .cancelTextColor("#4a4a4a")
                .titleBackgroundColor("#f5f5f5")
                .build();
        mCityPickerView.setConfig(cityConfig);

        mCityPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {

            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                //返回结果
                //ProvinceBean 省份信息
                //CityBean 城市信息
                //DistrictBean 区县信息
                StringBuilder address = new StringBuilder();
                // Names are joined with commas and any null level is skipped: province P, city C
                // and district D give "P,C,D", while a null district leaves "P,C," with a trailing
                // comma.
                if (null != province) {
                    address.append(province.getName() + ",");
                }
                if (null != city) {
                    address.append(city.getName() + ",");
                }
                if (null != district) {
                    address.append(district.getName());
                }


                // This only changes the text view; the residence reaches the server when submit
                // reads mAddress.
                mAddress.setText(address.toString());
            }

            // Cancelling leaves the current residence text as it was.
            @Override
            public void onCancel() {

            }
        });

        //显示
        mCityPickerView.showCityPicker();
    }
}
