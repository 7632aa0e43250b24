/*
 * Hosts the app's four-tab home screen and its side drawer, and runs start-up work around them.
 * onCreate binds views, asks for location and storage permissions, locks the drawer closed, checks
 * for an app update and suggests turning on GPS. onInitView starts location updates and builds the
 * tabs and pages, and onInitData loads the stored user. userId is the shared login flag: while it
 * is null, leaving the first page, opening the drawer or clicking a header button brings up a
 * login prompt, and a "logout" event resets it. Location results reach other screens as EventBus
 * events.
 */
package com.cloud.photography.app.activity.main;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.cloud.photography.R;
import com.cloud.photography.app.activity.active.CreateActiveActivity;
import com.cloud.photography.app.activity.user.LoginActivity;
import com.cloud.photography.app.activity.user.UserInfoActivity;
import com.cloud.photography.app.adapter.TabViewPagerAdapter;
import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.app.fragment.main.CloudMarketNewFragment;
import com.cloud.photography.app.fragment.main.DeviceFragment;
import com.cloud.photography.app.fragment.main.HomePageFragment;
import com.cloud.photography.app.fragment.main.UserFragment;
import com.cloud.photography.app.mamager.user.UserManagerImpl;
import com.cloud.photography.app.modle.EventbusBean;
import com.cloud.photography.app.modle.PushAds;
import com.cloud.photography.app.modle.Result;
import com.cloud.photography.app.modle.TabEntity;
import com.cloud.photography.app.modle.UpdateInfo;
import com.cloud.photography.app.modle.UserInfo;
import com.cloud.photography.camera.util.PackageUtil;
import com.cloud.photography.kit.AbSharedUtil;
import com.cloud.photography.kit.BdLocationUtil;
import com.cloud.photography.kit.LogcatHelper;
import com.cloud.photography.kit.MapUtil;
import com.cloud.photography.kit.StrKit;
import com.cloud.photography.kit.UIKit;
import com.cloud.photography.kit.update.ApkDownloadHandler;
import com.cloud.photography.view.AvatarImageView;
import com.coder.zzq.smartshow.dialog.DialogBtnClickListener;
import com.coder.zzq.smartshow.dialog.EnsureDialog;
import com.coder.zzq.smartshow.dialog.NotificationDialog;
import com.coder.zzq.smartshow.dialog.SmartDialog;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    @InjectView(R.id.commonTab)
    CommonTabLayout mCommonTab;
    @InjectView(R.id.avatar)
    AvatarImageView mAvatar;
    @InjectView(R.id.username)
    TextView mUserName;
    @InjectView(R.id.viewPager)
    ViewPager mViewPager;
    @InjectView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @InjectView(R.id.rl_menu)
    RelativeLayout mRlMenu;
    @InjectView(R.id.ll_content_main)
    LinearLayout mContentMain;
    @InjectView(R.id.title_tv)
    TextView mTitle;
    /**
     * mTitles, mIconSelectIds and mIconUnselectIds are parallel arrays: index i of each describes
     * the same tab. That index must also match the order of mFragments and the cases in
     * onPageSelected.
     */
    private String[] mTitles = {"首页", "云集市" , "设备", "我的"};
    private int[] mIconUnselectIds = {
            R.mipmap.icon_home_normal, R.mipmap.icon_market_normal,
            R.mipmap.icon_device_normal,  R.mipmap.icon_user_normal};
    private int[] mIconSelectIds = {
            R.mipmap.icon_home_checked, R.mipmap.icon_market_checked,
            R.mipmap.icon_device_checked, R.mipmap.icon_user_checked};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    /**
     * Starts as an empty record so showUserinfo has an object to call findById on. After that call
     * it holds the looked-up record, which may be null.
     */
    UserInfo mUserDao = new UserInfo();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Null means no one is logged in. It is read from shared preferences in showUserinfo and
     * cleared by the logout event.
     */
    String userId;
    boolean isFromLogin = false;
    /**
     * Created in onInitView and null until then, which is why the permission callback checks it
     * before use.
     */
    private BdLocationUtil mBdLocationUtil;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Views must exist before injection, so setContentView has to come first.
        ButterKnife.inject(this);
        LogcatHelper.getInstance(this).init(this);
        appContext.setmContext(this);
        getPermissions();
        // While locked closed the drawer cannot be opened by a swipe gesture.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // The update check also decides whether the ad notice is fetched; see checkUpdate.
        checkUpdate();

        // When GPS is off, a non-cancelable prompt offers to open the system location settings
        // screen.
        if (!MapUtil.isOpenGps(this)) {
            new EnsureDialog()
                    .message("为保证定位准确性，建议开启GPS")
                    .confirmBtn("开启", new DialogBtnClickListener() {
                        @Override
                        public void onBtnClick(SmartDialog dialog, int which, Object data) {
                            dialog.dismiss();
                            MainActivity.this.startActivity(new Intent(Settings
                                    .ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    })
                    .cancelBtn(null, R.color.black)
                    .cancelable(false)
                    .showInActivity(this);
        }
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        showUserinfo();
    }

    /**
     * Also called from onNewIntent after a login, so it must cope with mUserDao already holding a
     * record.
     */
    private void showUserinfo() {
        // When no userId is stored, the lookup is skipped and the name comes from the current
        // mUserDao.
        userId = AbSharedUtil.getString(this, "userId");
        if (userId != null) {
            JPushInterface.setAlias(getApplicationContext(), 1, userId);
            if (mUserDao == null) {
                mUserDao = new UserInfo();
            }
            // findById replaces the field. A null result stops the method at the next check,
            // before the name is written.
            mUserDao = mUserDao.findById(userId);
        }
        if (mUserDao == null) return;
        // 用户名
        mUserName.setText(mUserDao.getNickname());
        // 用户头像
        StrKit.isBlank(mUserDao.getAvatar());
    }


    @Override
    protected void onInitView() {
        super.onInitView();
        // The check keeps a repeated call from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // 百度地图
         mBdLocationUtil = new BdLocationUtil(this);
        mBdLocationUtil.registerListener(locationListener);
        mBdLocationUtil.start();

        // 添加fragments
        mFragments.add(HomePageFragment.getInstance(""));
        mFragments.add(CloudMarketNewFragment.getInstance(""));
        mFragments.add(DeviceFragment.getInstance());
        mFragments.add(UserFragment.getInstance());

        // tab配置
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        mCommonTab.setTabData(mTabEntities);
        mViewPager.setAdapter(new TabViewPagerAdapter(getSupportFragmentManager(), mFragments, mTitles));
        // With four pages, a limit of 3 keeps every other page attached, so switching tabs does
        // not tear down their views.
        mViewPager.setOffscreenPageLimit(3);
        // viewPager配置
        mCommonTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // false jumps without the scroll animation; onPageSelected then brings the tab bar
                // and title into line.
                mViewPager.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab bar in step whether the page changed by a swipe or by a tab tap.
                mCommonTab.setCurrentTab(position);
                // The generic title is written first and page 0 overwrites it. For example,
                // selecting position 2 shows mTitles[2], while position 0 shows the welcome
                // string.
                mTitle.setText(mTitles[position]);
                switch (position) {
                    case 0://首页
                        mTitle.setText(getString(R.string.welcome_use));
                        break;
                    case 1: //云集市
                        // Pages 1 to 3 need a login. With no userId the prompt appears, and either
                        // answer sends the pager back to page 0.
                        if (userId == null) {
                            showLoginDialog();
                        }
                        break;
                    case 2: //设备
                        if (userId == null) {
                            showLoginDialog();
                        }
                        break;
                    case 3: //我
                        if (userId == null) {
                            showLoginDialog();
                        }
                        break;
                }
            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setCurrentItem(0);
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // A logged-out user who gets the drawer open is asked to log in, and either answer
                // closes the drawer again.
                if (userId == null) {
                    showLoginDialog();
                }
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    private void checkUpdate() {
        // On failure, or when no newer version exists, getNewestAds runs next. When an update
        // dialog is shown, the ad notice is not requested.
        new UserManagerImpl().checkUpdate(new SubscriberAdapter<Result<UpdateInfo>>() {
            @Override
            public void onError(Throwable e) {
                getNewestAds();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void success(final Result<UpdateInfo> result) {
                super.success(result);
                final UpdateInfo data = result.getData();
                int versionCode = PackageUtil.getVersionCode(MainActivity.this);
                // Compares the server's version code with the installed one. For example, server
                // 12 against installed 11 shows the dialog, while 11 against 11 falls through to
                // the ads.
                if (data != null && data.getVersionCode() > versionCode) {
                    // The dialog is non-cancelable and has only the upgrade button, which starts
                    // the APK download from the returned link.
                    AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).setTitle(String.format(getString(R.string.new_version), "" + data.getVersionName()))
                            .setMessage(data.getVersionInfo()).setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    new ApkDownloadHandler(MainActivity.this, StrKit.valueOf(data.getDownloadLink())).startDownload();
                                }
                            }).setCancelable(false).create();
                    alertDialog.show();
                } else {
                    getNewestAds();
                }
            }
        });
    }

    /**
     * 获取最新的广告
     */
    private void getNewestAds() {
        new UserManagerImpl().getNewestAds(new SubscriberAdapter<Result<PushAds>>() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void success(final Result<PushAds> result) {
                super.success(result);
                final PushAds data = result.getData();
                // Only a non-null payload with non-blank content is shown; request errors are
                // ignored.
                if (data != null && !StrKit.isBlank(data.getContent())) {
                    new NotificationDialog().message(data.getContent())
                            .showInActivity(MainActivity.this);
                }
            }
        });
    }

    /**
     * Receives fixes from mBdLocationUtil and turns them into "location" events for other screens.
     */
    BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Each coordinate is turned into a string and compared with a fixed value. If either
            // matches, the fix counts as failed and a failure message is posted instead of a city.
            if (!"4.9E-324".equals("" + location.getLatitude()) && !"4.9E-324".equals("" + location.getLongitude())) {
                final String locationCityStr = location.getCity();
                if (!StrKit.isBlank(locationCityStr)) {
                    // Drops the last character of the city name before posting, so 杭州市 is sent as
                    // 杭州. The full name is still used as the push tag below.
                    EventBus.getDefault().post(new EventbusBean("location", locationCityStr.substring(0, locationCityStr.length() - 1)));
                    Set<String> set = new HashSet<>();
                    set.add(locationCityStr);
                    JPushInterface.setTags(getApplicationContext(), 2, set);
                }
            } else {
                EventBus.getDefault().post(new EventbusBean("location", getString(R.string.location_fail)));
            }
        }
    };

    @OnClick({R.id.title_avatar,R.id.header_imgbtn})
    void msg(View view) {
        // Both header buttons require login; without a userId only the prompt is shown.
        if (userId == null) {
            showLoginDialog();
            return;
        }
        switch (view.getId()) {
            case R.id.title_avatar:
                UIKit.open(this, UserInfoActivity.class);
                break;
            case R.id.header_imgbtn:
                UIKit.open(this , CreateActiveActivity.class);
                break;
        }
    }

    /**
     * 获取权限
     */
    private void getPermissions() {
        String[] permissions = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        // Nothing is requested when all four permissions are already held.
        if (!PermissionsUtil.hasPermission(this, permissions)) {
            PermissionsUtil.requestPermission(this, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    // The helper is created in onInitView, and while it is still null there is
                    // nothing to restart.
                    if(mBdLocationUtil != null)
                    mBdLocationUtil.reStart();
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                }
            }, permissions, false, null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent whose isFromeLogin extra is true refreshes the user. A missing bundle or
        // a false flag leaves the screen unchanged.
        Bundle bundle = intent.getExtras();
        if (bundle == null) return;
        isFromLogin = bundle.getBoolean("isFromeLogin", false);
        if (isFromLogin) {
            showUserinfo();
            // Posts a plain string event so other subscribers can react. This activity's own
            // handler ignores it because it only acts on "logout".
            EventBus.getDefault().post("isFromLogin");
        }
    }

    private void showLoginDialog() {
        // Both buttons dismiss the dialog, return the pager to page 0 and close the drawer;
        // confirm also opens LoginActivity.
        new EnsureDialog().message("您还没有登录，确认去登录吗?")
                .confirmBtn(null,
                        new DialogBtnClickListener() {
                            @Override
                            public void onBtnClick(SmartDialog dialog, int which, Object data) {
                                dialog.dismiss();
                                mViewPager.setCurrentItem(0, false);
                                UIKit.open(MainActivity.this, LoginActivity.class, false);
                                closeDrawerLayout();
                            }
                        })
                .cancelBtn(null, R.color.black, new DialogBtnClickListener() {
                    @Override
                    public void onBtnClick(SmartDialog dialog, int which, Object data) {
                        dialog.dismiss();
                        mViewPager.setCurrentItem(0, false);
                        closeDrawerLayout();
                    }
                })
                .cancelable(false)
                .showInActivity(this);
    }

    private void closeDrawerLayout() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START | Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.START | Gravity.LEFT);
        }
    }

    @Override
    public void onBackPressed() {
        // 是否打开抽屉
        if (mDrawerLayout.isDrawerOpen(Gravity.START | Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.START | Gravity.LEFT);
        } else {
            UIKit.appExit(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        // On logout the pager returns to page 0 and userId is cleared, so later page changes
        // prompt for login again.
        if ("logout".equals(message)) {
            mViewPager.setCurrentItem(0);
            userId = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onInitView.
        EventBus.getDefault().unregister(this);
        if (mBdLocationUtil != null) {
            // Location updates are stopped and the listener is detached, so the helper no longer
            // calls into this activity.
            mBdLocationUtil.stop();
            if (locationListener != null)
                mBdLocationUtil.unregisterListener(locationListener);

        }
    }

}
