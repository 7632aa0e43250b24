/*
 * Binds the personal album screen's views and clicks for ButterKnife. inject finds each required
 * view by id in the source, casts it into the matching field of the target, and attaches debounced
 * listeners that call toAdd and back. reset nulls the stored view fields again.
 */
package com.cloud.photography.app.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

public class PersonalAlbumActivity$$ViewInjector<T extends PersonalAlbumActivity>
        implements ButterKnife.Injector<T> {
    /**
     * findRequiredView fails with the quoted description when an id is missing, so every listed id
     * must exist in the inflated layout.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
        target.mEmptyView = finder.castView(view, R.id.emptyView, "field 'mEmptyView'");
        view = finder.findRequiredView(source, R.id.errorText, "field 'mErrorText'");
        target.mErrorText = finder.castView(view, R.id.errorText, "field 'mErrorText'");
        view = finder.findRequiredView(source, R.id.right_btn, "field 'mAdd' and method 'toAdd'");
        target.mAdd = finder.castView(view, R.id.right_btn, "field 'mAdd'");
        // The listener goes on the same view just stored in mAdd, so right_btn both fills that
        // field and triggers toAdd.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.toAdd();
            }
        });
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        // left_btn is only given a click listener and is stored in no field.
        view = finder.findRequiredView(source, R.id.left_btn, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.back();
            }
        });
    }

    /**
     * Only the six view fields are cleared; the click listeners stay attached to their views.
     */
    @Override public void reset(T target) {
        target.mListView = null;
        target.mRefreshLayout = null;
        target.mEmptyView = null;
        target.mErrorText = null;
        target.mAdd = null;
        target.mTitle = null;
    }
}
