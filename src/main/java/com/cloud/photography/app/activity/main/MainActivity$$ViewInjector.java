/*
 * Connects MainActivity's fields to views in its layout and routes two header clicks to one
 * handler. inject resolves each id with findRequiredView, casts the view to the field's type and
 * assigns it. It then gives header_imgbtn and title_avatar each a debouncing listener that passes
 * the clicked view to msg, which tells them apart by id. reset nulls every bound field so the
 * activity no longer holds those views.
 */
package com.cloud.photography.app.activity.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

public class MainActivity$$ViewInjector<T extends MainActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // Each lookup fails with the field name in its message if the id is missing, and castView
        // fails if the view's class does not match the field's type.
        target.mCommonTab = finder.castView(finder.findRequiredView(source, R.id.commonTab,
                "field 'mCommonTab'"), R.id.commonTab, "field 'mCommonTab'");
        target.mAvatar = finder.castView(finder.findRequiredView(source, R.id.avatar,
                "field 'mAvatar'"), R.id.avatar, "field 'mAvatar'");
        target.mUserName = finder.castView(finder.findRequiredView(source, R.id.username,
                "field 'mUserName'"), R.id.username, "field 'mUserName'");
        target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.viewPager,
                "field 'mViewPager'"), R.id.viewPager, "field 'mViewPager'");
        target.mDrawerLayout = finder.castView(finder.findRequiredView(source, R.id.drawer_layout,
                "field 'mDrawerLayout'"), R.id.drawer_layout, "field 'mDrawerLayout'");
        target.mRlMenu = finder.castView(finder.findRequiredView(source, R.id.rl_menu,
                "field 'mRlMenu'"), R.id.rl_menu, "field 'mRlMenu'");
        target.mContentMain = finder.castView(finder.findRequiredView(source, R.id.ll_content_main,
                "field 'mContentMain'"), R.id.ll_content_main, "field 'mContentMain'");
        target.mTitle = finder.castView(finder.findRequiredView(source, R.id.title_tv, "field 'mTitle'"),
                R.id.title_tv, "field 'mTitle'");
        View headerButton, avatarView;

        headerButton = finder.findRequiredView(source, R.id.header_imgbtn, "method 'msg'");
        headerButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.msg(p0);
            }
        });
        // Both listeners call the same method, and msg switches on p0's id, so the view passed
        // through must be the one that was clicked.
        avatarView = finder.findRequiredView(source, R.id.title_avatar, "method 'msg'");
        avatarView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.msg(p0);
            }
        });
    }

    @Override
    public void reset(T target) {
        // Only the fields are cleared; the click listeners stay attached to their views.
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
