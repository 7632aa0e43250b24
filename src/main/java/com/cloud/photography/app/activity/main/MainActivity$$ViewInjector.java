package com.cloud.photography.app.activity.main;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;
import com.cloud.photography.view.AvatarImageView;
import com.flyco.tablayout.CommonTabLayout;

/**
 * Binds the eight MainActivity views and the two click targets; every id is required, so binding
 * fails if the layout lacks any of them.
 */
public class MainActivity$$ViewInjector<T extends MainActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.mCommonTab = (CommonTabLayout) finder.castView(finder.findRequiredView(source, R.id.commonTab,
                "field 'mCommonTab'"), R.id.commonTab, "field 'mCommonTab'");
        target.mAvatar = (AvatarImageView) finder.castView(finder.findRequiredView(source, R.id.avatar,
                "field 'mAvatar'"), R.id.avatar, "field 'mAvatar'");
        target.mUserName = (TextView) finder.castView(finder.findRequiredView(source, R.id.username,
                "field 'mUserName'"), R.id.username, "field 'mUserName'");
        target.mViewPager = (ViewPager) finder.castView(finder.findRequiredView(source, R.id.viewPager,
                "field 'mViewPager'"), R.id.viewPager, "field 'mViewPager'");
        target.mDrawerLayout = (DrawerLayout) finder.castView(finder.findRequiredView(source, R.id.drawer_layout,
                "field 'mDrawerLayout'"), R.id.drawer_layout, "field 'mDrawerLayout'");
        target.mRlMenu = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.rl_menu,
                "field 'mRlMenu'"), R.id.rl_menu, "field 'mRlMenu'");
        target.mContentMain = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.ll_content_main,
                "field 'mContentMain'"), R.id.ll_content_main, "field 'mContentMain'");
        target.mTitle = (TextView) finder.castView(finder.findRequiredView(source, R.id.title_tv, "field 'mTitle'"),
                R.id.title_tv, "field 'mTitle'");
        // Both views send clicks to msg, which tells them apart by view id.
        View msguser, msgview;

        msguser = finder.findRequiredView(source, R.id.header_imgbtn, "method 'msg'");
        // The debouncing listener drops repeated taps so one press opens only one screen.
        msguser.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.msg(p0);
            }
        });
        msgview = finder.findRequiredView(source, R.id.title_avatar, "method 'msg'");
        msgview.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.msg(p0);
            }
        });
    }

    @Override
    public void reset(T target) {
        target.mCommonTab = null;
        target.mAvatar = null;
        target.mUserName = null;
        target.mViewPager = null;
        target.mDrawerLayout = null;
        target.mRlMenu = null;
        target.mContentMain = null;
        target.mTitle = null;
    }
}
