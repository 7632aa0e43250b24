/*
 * Shows the signed-in user's profile screen and routes its taps to other screens. onStart reads
 * the stored userId and, when one exists, fetches the profile. On success mUserInfo is replaced,
 * the views are filled by initUserInfo and the record is saved locally; on error the locally saved
 * record is used instead. Click handlers open activities through UIKit with mActivity, which
 * onAttach sets. The personal album is opened only after a membership request succeeds. Logout
 * deletes the local record, posts a "logout" event, clears the stored userId and opens the login
 * screen.
 */
package com.cloud.photography.app.fragment.main;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cloud.photography.R;
import com.cloud.photography.app.activity.active.ActiveActivity;
import com.cloud.photography.app.activity.user.AboutUsActivity;
import com.cloud.photography.app.activity.user.AccountActivity;
import com.cloud.photography.app.activity.user.BuyMemberActivity;
import com.cloud.photography.app.activity.user.CommonActivePeopleNewActivity;
import com.cloud.photography.app.activity.user.ConsultServiceActivity;
import com.cloud.photography.app.activity.user.EditPassActivity;
import com.cloud.photography.app.activity.user.LoginActivity;
import com.cloud.photography.app.activity.user.MyServiceActivity;
import com.cloud.photography.app.activity.user.PersonalAlbumActivity;
import com.cloud.photography.app.activity.user.UserInfoActivity;
import com.cloud.photography.app.base.BaseFragment;
import com.cloud.photography.app.base.webview.WebViewActivity;
import com.cloud.photography.app.mamager.UserManager;
import com.cloud.photography.app.mamager.user.UserManagerImpl;
import com.cloud.photography.app.modle.BasicMessage;
import com.cloud.photography.app.modle.Result;
import com.cloud.photography.app.modle.ResultList;
import com.cloud.photography.app.modle.UserInfo;
import com.cloud.photography.kit.AbSharedUtil;
import com.cloud.photography.kit.StrKit;
import com.cloud.photography.kit.Toaster;
import com.cloud.photography.kit.UIKit;
import com.coder.zzq.smartshow.dialog.DialogBtnClickListener;
import com.coder.zzq.smartshow.dialog.EnsureDialog;
import com.coder.zzq.smartshow.dialog.SmartDialog;
import com.coder.zzq.smartshow.toast.SmartToast;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * No arguments bundle is used; all state comes from shared preferences, the local record store and
 * userManager requests.
 */
public class UserFragment extends BaseFragment {

    @InjectView(R.id.avatar)
    SimpleDraweeView mAvatar;
    @InjectView(R.id.username)
    TextView mUserName;
    @InjectView(R.id.phone)
    TextView mPhone;
    @InjectView(R.id.iv_buy_member)
    ImageView mBuyMember;
    @InjectView(R.id.ll_member)
    LinearLayout mLlMember;
    @InjectView(R.id.member_time)
    TextView mMemberTime;
    /**
     * Set in onAttach and used as the context for every UIKit.open call and every
     * shared-preference read or write in this class.
     */
    private Activity mActivity;
    /**
     * Re-read on each onStart. It stays null when no id is stored; the membership check and logout
     * then see null.
     */
    private String userId;

    UserManager userManager = new UserManagerImpl();
    /**
     * Starts as a blank UserInfo, so editPass and the logout dialog have an object to call before
     * any fetch has succeeded.
     */
    UserInfo mUserInfo = new UserInfo();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    public static UserFragment getInstance() {
        return new UserFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_user, container, false);
        // Runs UserFragment$$ViewInjector.inject against contentView, which fills the annotated
        // fields and wires the click handlers.
        ButterKnife.inject(this, contentView);
        return contentView;
    }

    @OnClick(R.id.logout)
    void logout() {
        showLogoutDialog();
    }

    @OnClick(R.id.account)
    void toAccount() {
        UIKit.open(mActivity, AccountActivity.class);
    }

    @OnClick(R.id.contact_rela)
    void contact(){
        UIKit.open(mActivity, CommonActivePeopleNewActivity.class);
    }

    @OnClick(R.id.editpass)
    void editPass(){
        Bundle bundle = new Bundle();
        // The account comes from the last loaded profile. Before a successful load it is whatever
        // a blank UserInfo returns.
        bundle.putString("tel",mUserInfo.getAccount());
        UIKit.open(mActivity, EditPassActivity.class,bundle);
    }

    /**
     * 活动管理
     */
    @OnClick(R.id.active_manage)
    void createActive() {
        UIKit.open(mActivity, ActiveActivity.class);
    }

    @OnClick({R.id.set_meal, R.id.consult_service, R.id.about, R.id.help, R.id.personal_album})
    void onClicks(View view) {
        // Each of the five ids bound to this method has its own case, so the default toast is
        // reached only by an id with no case.
        switch (view.getId()) {
            case R.id.about: // 关于我们
                UIKit.open(mActivity, AboutUsActivity.class);
                break;
            case R.id.set_meal: // 我的服务
                UIKit.open(mActivity, MyServiceActivity.class);
                break;
            case R.id.consult_service:// 客服
                getConsultInfo();
                break;
            case R.id.help: // 帮助
                Bundle bundle = new Bundle();
                // WebViewActivity reads the page address from the "url" key.
                bundle.putString("url","http://h5.photo-app.example/appGuide.html");
                UIKit.open(mActivity,WebViewActivity.class,bundle);
                break;
            case R.id.personal_album:
                userIsMember();
                break;
            default:
                SmartToast.show("功能开发中");
                break;
        }
    }

    @OnClick(R.id.avatar_rela)
    void getAvatar() {
        UIKit.open(mActivity, UserInfoActivity.class);
    }


    @OnClick(R.id.iv_buy_member)
    void toBuyMember() {
        UIKit.open(mActivity, BuyMemberActivity.class);
    }


    @Override
    protected void onInitData() {
        super.onInitData();

    }
    //查询用户是否是会员
    private void userIsMember() {
        // Any result delivered to success counts as membership and opens the album. Every path
        // into onError is treated as "not a member", including a failed request.
        userManager.userIsMember(userId, new SubscriberAdapter<Result>() {
            @Override
            public void success(Result result) {
                super.success(result);
                //是会员进入相册
                UIKit.open(mActivity,PersonalAlbumActivity.class);

            }

            @Override
            public void onError(Throwable e) {
                //不是会员时弹窗提示开通会员
                dismissLoadingDialog();
                // The loading indicator is dismissed before the prompt appears. Confirming closes
                // the dialog and opens the purchase screen.
                new EnsureDialog().message("只有会员才能使用个人相册")
                        .confirmBtn("开通会员", new DialogBtnClickListener() {
                            @Override
                            public void onBtnClick(SmartDialog dialog, int which, Object tag) {
                                dialog.dismiss();
                                UIKit.open(mActivity, BuyMemberActivity.class);
                            }
                        }).showInFragment(UserFragment.this);
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        // Reading the id on every start picks up a login or logout made in another screen when the
        // user comes back here.
        userId = AbSharedUtil.getString(mActivity, "userId");
        // With no stored id the views keep whatever they last showed, and mUserInfo is not
        // refreshed.
        if (userId == null) return;
        getUserInfo();
    }

    private void getUserInfo() {
        userManager.getUserInfo(userId, new SubscriberAdapter<Result<UserInfo>>() {
            // Overridden with an empty body and no super call, so the adapter's own start handling
            // does not run for this request.
            @Override
            public void onStart() {
            }

            @Override
            public void success(Result<UserInfo> result) {
                super.success(result);
                // Null data leaves the previous mUserInfo and views untouched, and nothing is
                // saved.
                if (result.getData() == null) return;
                mUserInfo = result.getData();
                initUserInfo();
                // The saved record is what onError later reads back through findById and what
                // logout removes through deleteById.
                mUserInfo.saveOrUpdate();

            }

            // Falls back to the locally saved record. The null guard gives findById an instance to
            // call on.
            @Override
            public void onError(Throwable e) {
                if (mUserInfo == null) {
                    mUserInfo = new UserInfo();
                }
                // With no cached row the field keeps what it held, so editPass and logout still
                // have an object to call.
                UserInfo saved = mUserInfo.findById(userId);
                if (saved != null) {
                    mUserInfo = saved;
                    initUserInfo();
                }

            }
        });
    }

    private void initUserInfo() {
        mUserName.setText(StrKit.valueOf(mUserInfo.getNickname()));
        mPhone.setText(StrKit.valueOf(mUserInfo.getAccount()));
        // A blank avatar address falls back to the bundled default image instead of parsing an
        // empty Uri.
        if (!StrKit.isBlank(mUserInfo.getAvatar())) {
            mAvatar.setImageURI(Uri.parse(mUserInfo.getAvatar()));
        } else {
            mAvatar.setActualImageResource(R.mipmap.ic_nomal_boy);
        }
        // There are three cases. An identity name equal to either of the two literals hides both
        // the purchase button and the membership row. Otherwise a memberLevel above 0 shows the
        // row with its expiration date and hides the button. For example, level 2 shows the row
        // with the date, while level 0 or below shows only the button.
        if ("新郎".equals(mUserInfo.getIdentityName()) || "新娘".equals(mUserInfo.getIdentityName())) {
            mBuyMember.setVisibility(View.GONE);
            mLlMember.setVisibility(View.GONE);
        } else if (mUserInfo.getMemberLevel() > 0) {
            mLlMember.setVisibility(View.VISIBLE);
            mBuyMember.setVisibility(View.GONE);
            mMemberTime.setText(StrKit.valueOf(mUserInfo.getExpirationDate()));
        } else {
            mBuyMember.setVisibility(View.VISIBLE);
            mLlMember.setVisibility(View.GONE);
        }
    }


    private void showLogoutDialog() {
        new EnsureDialog().message("您确认退出当前账号吗?")
                .confirmBtn(null, new DialogBtnClickListener() {
                    @Override
                    public void onBtnClick(SmartDialog dialog, int which, Object tag) {
                        dialog.dismiss();
                        // A failing local delete is caught and printed, so the event, the cleared
                        // id and the move to the login screen still happen.
                        try {
                            if (userId != null) {
                                mUserInfo.deleteById(userId);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        EventBus.getDefault().post("logout");
                        // The stored id is set to null so that the next onStart skips the profile
                        // fetch.
                        AbSharedUtil.putString(mActivity, "userId", null);
                        UIKit.open(mActivity, LoginActivity.class, false);
                        Toaster.showShort(mActivity, "退出成功");
                    }
                }).cancelBtn(null, R.color.black)
                .showInFragment(this);
    }

    private void getConsultInfo() {
        userManager.getBasicMsg(new SubscriberAdapter<ResultList<BasicMessage>>() {
            @Override
            public void success(ResultList<BasicMessage> result) {
                super.success(result);
                List<BasicMessage> basicMessageList = result.getData();
                // A null or empty list shows a toast and opens no screen.
                if (basicMessageList == null || basicMessageList.isEmpty()) {
                    SmartToast.show("没有查询到客服信息");
                    return;
                }
                Bundle bundle = new Bundle();
                // putParcelableArrayList takes an ArrayList, so the list is cast. This holds only
                // when getData returns an ArrayList of Parcelable items.
                bundle.putParcelableArrayList("basimessage", (ArrayList) basicMessageList);
                UIKit.open(mActivity, ConsultServiceActivity.class, bundle);
            }
        });
    }
}
