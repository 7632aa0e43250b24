/*
 * Binds AlbumKindActivity's list, refresh layout, empty view, error text, add button and title,
 * and wires the add button to toAdd and the back button to back. The add button is read once and
 * serves as both the field and its click target. reset nulls the six fields so the activity drops
 * its view references. Lookups fail when an id is missing, so inject must follow setContentView.
 */
package com.cloud.photography.app.activity.active;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

public class AlbumKindActivity$$ViewInjector<T extends AlbumKindActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.mListView = finder.castView(finder.findRequiredView(source, R.id.listview, "field 'mListView'"), R.id.listview, "field 'mListView'");
        target.mRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mRefreshLayout'"), R.id.swipeRefreshLayout, "field 'mRefreshLayout'");
        target.mEmptyView = finder.castView(finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'"), R.id.emptyView, "field 'mEmptyView'");
        target.mErrorText = finder.castView(finder.findRequiredView(source, R.id.errorText, "field 'mErrorText'"), R.id.errorText, "field 'mErrorText'");
        View view = finder.findRequiredView(source, R.id.right_btn, "field 'mAdd' and method 'toAdd'");
        target.mAdd = finder.castView(view, R.id.right_btn, "field 'mAdd'");
        // Debouncing listeners drop a click that arrives while a previous click is still being
        // dispatched, so a quick double tap opens only one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.toAdd();
            }
        });
        target.mTitle = finder.castView(finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
        ((View) finder.findRequiredView(source, R.id.left_btn, "method 'back'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void reset(T target) {
        target.mListView = null;
        target.mRefreshLayout = null;
        target.mEmptyView = null;
        target.mErrorText = null;
        target.mAdd = null;
        target.mTitle = null;
    }
}
