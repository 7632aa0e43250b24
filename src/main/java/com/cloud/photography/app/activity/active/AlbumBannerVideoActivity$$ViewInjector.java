/*
 * Binds AlbumBannerVideoActivity's four view fields from its layout and routes clicks on the play
 * icon, the back button and the upload button to the single finishAty handler, which tells them
 * apart by the clicked view's id. inject must run after the layout is set, because
 * findRequiredView fails when an id is absent. reset clears the fields so the activity no longer
 * holds the views.
 */
package com.cloud.photography.app.activity.active;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

public class AlbumBannerVideoActivity$$ViewInjector<T extends AlbumBannerVideoActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.mTitle = finder.castView(finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
        target.mBanner = finder.castView(finder.findRequiredView(source, R.id.banner, "field 'mBanner'"), R.id.banner, "field 'mBanner'");
        target.empty = finder.castView(finder.findRequiredView(source, R.id.tv_empty, "field 'empty'"), R.id.tv_empty, "field 'empty'");
        // The play icon is looked up once and used both as the field and as the click target, so
        // the two are always the same view.
        View view = finder.findRequiredView(source, R.id.iv_play, "field 'play' and method 'finishAty'");
        target.play = finder.castView(view, R.id.iv_play, "field 'play'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.finishAty(p0);
            }
        });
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
        target.mBanner = null;
        target.empty = null;
        target.play = null;
    }
}
