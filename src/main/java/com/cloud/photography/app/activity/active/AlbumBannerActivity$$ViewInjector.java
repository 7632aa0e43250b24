/*
 * Binds the title, banner image and empty label of an AlbumBannerActivity. It sends taps on both
 * the left header button and the upload view to its finishAty method, which tells them apart by
 * id. All lookups are required. reset nulls the three fields and keeps the listeners.
 */
package com.cloud.photography.app.activity.active;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class AlbumBannerActivity$$ViewInjector<T extends AlbumBannerActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");

        view = finder.findRequiredView(source, R.id.banner, "field 'mBanner'");
        target.mBanner = finder.castView(view, R.id.banner, "field 'mBanner'");

        view = finder.findRequiredView(source, R.id.tv_empty, "field 'empty'");
        target.empty = finder.castView(view, R.id.tv_empty, "field 'empty'");

        view = finder.findRequiredView(source, R.id.left_btn, "method 'finishAty'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.finishAty(view);
            }
        });

        // The upload view has no field of its own, only this listener into the shared handler.
        view = finder.findRequiredView(source, R.id.upload, "method 'finishAty'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.finishAty(view);
            }
        });


    }

    @Override
    public void reset(T target) {
        target.mTitle = null;
        target.mBanner = null;
        target.empty = null;
    }
}
