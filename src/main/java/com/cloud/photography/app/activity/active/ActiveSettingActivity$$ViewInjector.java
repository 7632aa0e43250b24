/*
 * Binds ActiveSettingActivity's layout to its fields and click handlers through ButterKnife.
 * inject looks up each view by resource ID in source, casts it to the declared type of the target
 * field and stores it. It then attaches listeners that route taps on thirteen views to
 * target.clicks and a tap on the back button to target.finishAty. reset clears the view fields
 * again. Lookups run in the order written, so the first view missing from the layout stops
 * injection with an error naming the field or method it was meant for, and every field after it
 * stays unset.
 */
package com.cloud.photography.app.activity.active;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

/**
 * The type parameter T lets one injector serve ActiveSettingActivity and any subclass of it. The
 * fields it writes have no access modifier in the activity, which is why this class sits in the
 * same package.
 */
public class ActiveSettingActivity$$ViewInjector<T extends com.cloud.photography.app.activity.active.ActiveSettingActivity> implements ButterKnife.Injector<T> {
    /**
     * finder decides how source is searched, and target is the object whose fields are filled;
     * when the activity calls ButterKnife.inject(this), both are that activity. Both parameters
     * are final because the anonymous listeners below capture target.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted third argument is only text for the error raised when the ID is absent from
        // the layout; a successful lookup ignores it.
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        // castView casts to the field's type (TextView here, CheckBox for the cb_ fields), so an
        // ID that points at a view of another class fails during injection rather than at first
        // use.
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.album_style, "field 'mAlbumStyle'");
        target.mAlbumStyle = finder.castView(view, R.id.album_style, "field 'mAlbumStyle'");
        view = finder.findRequiredView(source, R.id.album_pwd, "field 'mAlbumPwd'");
        target.mAlbumPwd = finder.castView(view, R.id.album_pwd, "field 'mAlbumPwd'");
        view = finder.findRequiredView(source, R.id.cb_face, "field 'mCbFace'");
        target.mCbFace = finder.castView(view, R.id.cb_face, "field 'mCbFace'");
        view = finder.findRequiredView(source, R.id.cb_person_info, "field 'mCbPersonInfo'");
        target.mCbPersonInfo = finder.castView(view, R.id.cb_person_info, "field 'mCbPersonInfo'");
        view = finder.findRequiredView(source, R.id.projection, "field 'mProjection'");
        target.mProjection = finder.castView(view, R.id.projection, "field 'mProjection'");
        view = finder.findRequiredView(source, R.id.watermark, "field 'mWatermark'");
        target.mWatermark = finder.castView(view, R.id.watermark, "field 'mWatermark'");
        view = finder.findRequiredView(source, R.id.album_launch, "field 'mAlbumLaunch'");
        target.mAlbumLaunch = finder.castView(view, R.id.album_launch, "field 'mAlbumLaunch'");
        view = finder.findRequiredView(source, R.id.album_banner, "field 'mAlbumBanner'");
        target.mAlbumBanner = finder.castView(view, R.id.album_banner, "field 'mAlbumBanner'");
        view = finder.findRequiredView(source, R.id.album_video, "field 'mAlbumVideo'");
        target.mAlbumVideo = finder.castView(view, R.id.album_video, "field 'mAlbumVideo'");
        view = finder.findRequiredView(source, R.id.album_thumb, "field 'mAlbumThumb'");
        target.mAlbumThumb = finder.castView(view, R.id.album_thumb, "field 'mAlbumThumb'");
        view = finder.findRequiredView(source, R.id.album_ad, "field 'mAlbumAd'");
        target.mAlbumAd = finder.castView(view, R.id.album_ad, "field 'mAlbumAd'");
        view = finder.findRequiredView(source, R.id.cb_xt_mode, "field 'mCbXtMode'");
        target.mCbXtMode = finder.castView(view, R.id.cb_xt_mode, "field 'mCbXtMode'");
        // Each of these thirteen views gets its own listener instance, but all of them call the
        // same clicks method, which tells them apart by the ID of the tapped view passed as p0.
        view = finder.findRequiredView(source, R.id.tv_setting, "method 'clicks'");
        // DebouncingOnClickListener drops a click that follows another before the main thread's
        // next pass, so a rapid double tap reaches clicks only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0) {
                target.clicks(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_album_style, "method 'clicks'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0) {
                target.clicks(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_album_launch, "method 'clicks'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0) {
                target.clicks(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_album_banner, "method 'clicks'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0) {
                target.clicks(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_album_video, "method 'clicks'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0) {
                target.clicks(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.video, "method 'clicks'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0) {
                target.clicks(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_album_thumb, "method 'clicks'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0) {
                target.clicks(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_album_ad, "method 'clicks'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0) {
                target.clicks(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_album_watermark, "method 'clicks'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0) {
                target.clicks(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.active_kind, "method 'clicks'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0) {
                target.clicks(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.qrcode, "method 'clicks'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0) {
                target.clicks(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.active_pwd, "method 'clicks'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0) {
                target.clicks(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.copy, "method 'clicks'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0) {
                target.clicks(p0);
            }
        });
        // The back button passes no view because finishAty takes no arguments.
        view = finder.findRequiredView(source, R.id.left_btn, "method 'finishAty'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0) {
                target.finishAty();
            }
        });
    }

    /**
     * Only the thirteen view fields are set to null; the click listeners attached in inject stay
     * on their views, and any code that reads these fields after reset sees null.
     */
    @Override public void reset(T target) {
        target.mTitle = null;
        target.mAlbumStyle = null;
        target.mAlbumPwd = null;
        target.mCbFace = null;
        target.mCbPersonInfo = null;
        target.mProjection = null;
        target.mWatermark = null;
        target.mAlbumLaunch = null;
        target.mAlbumBanner = null;
        target.mAlbumVideo = null;
        target.mAlbumThumb = null;
        target.mAlbumAd = null;
        target.mCbXtMode = null;
    }
}
