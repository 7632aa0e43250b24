/*
 * Binds AlbumLaunchActivity's title and start-page image, and sends clicks on the back and upload
 * buttons to finishAty, which tells them apart by view id. Missing ids make inject fail, so it
 * must follow setContentView. reset nulls both fields.
 */
package com.cloud.photography.app.activity.active;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

public class AlbumLaunchActivity$$ViewInjector<T extends AlbumLaunchActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.mTitle = finder.castView(finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
        target.splash = finder.castView(finder.findRequiredView(source, R.id.splash, "field 'splash'"), R.id.splash, "field 'splash'");
        ((View) finder.findRequiredView(source, R.id.left_btn, "method 'finishAty'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.finishAty(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.upload, "method 'finishAty'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.finishAty(p0);
            }
        });
    }

    @Override
    public void reset(T target) {
        target.mTitle = null;
        target.splash = null;
    }
}
