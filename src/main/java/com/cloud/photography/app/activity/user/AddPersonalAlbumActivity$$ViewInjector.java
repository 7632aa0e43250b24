/*
 * Binds the album form's five views into the activity and routes three clickable views to a single
 * handler. inject finds each id in source, casts it to the field's type and stores it on target.
 * save, cl_cover_img and left_btn each get a debouncing listener that passes the clicked view to
 * onViewClicked, which tells them apart by id. reset nulls the five fields and leaves the
 * listeners in place.
 */
package com.cloud.photography.app.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class AddPersonalAlbumActivity$$ViewInjector<T extends AddPersonalAlbumActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id fails here, at inject, with the quoted description.
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.name, "field 'mName'");
        target.mName = finder.castView(view, R.id.name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.tv_intro, "field 'mIntro'");
        target.mIntro = finder.castView(view, R.id.tv_intro, "field 'mIntro'");
        view = finder.findRequiredView(source, R.id.cover_img, "field 'mCoverImg'");
        target.mCoverImg = finder.castView(view, R.id.cover_img, "field 'mCoverImg'");
        view = finder.findRequiredView(source, R.id.upload, "field 'mUpload'");
        target.mUpload = finder.castView(view, R.id.upload, "field 'mUpload'");
        view = finder.findRequiredView(source, R.id.save, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                // p0 is the clicked view itself, so onViewClicked's switch on getId() lands on the
                // save case for this listener.
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.cl_cover_img, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.left_btn, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override public void reset(T target) {
        target.mTitle = null;
        target.mName = null;
        target.mIntro = null;
        target.mCoverImg = null;
        target.mUpload = null;
    }
}
