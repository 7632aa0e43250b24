/*
 * Binds the list, refresh layout, empty-state views, title and add button of an AlbumAdsActivity.
 * It wires the right header button to toAdd and the left one to back. Every view is required, so a
 * layout lacking any of these ids fails during inject. reset nulls the six bound fields but leaves
 * the listeners in place.
 */
package com.cloud.photography.app.activity.active;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

public class AlbumAdsActivity$$ViewInjector<T extends AlbumAdsActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");

        view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mRefreshLayout'");

        view = finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
        target.mEmptyView = finder.castView(view, R.id.emptyView, "field 'mEmptyView'");

        view = finder.findRequiredView(source, R.id.errorText, "field 'mErrorText'");
        target.mErrorText = finder.castView(view, R.id.errorText, "field 'mErrorText'");

        // A single lookup serves both the mAdd field and the toAdd listener, so the description
        // names both uses for the failure message.
        view = finder.findRequiredView(source, R.id.right_btn, "field 'mAdd' and method 'toAdd'");
        target.mAdd = finder.castView(view, R.id.right_btn, "field 'mAdd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.toAdd();
            }
        });

        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");

        // The left button is bound only for its click, so reset has no field to clear for it.
        view = finder.findRequiredView(source, R.id.left_btn, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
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
