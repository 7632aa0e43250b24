/*
 * Binds WithdrawRecordActivity's title, list, refresh layout, empty view and error text from the
 * given source, and sends taps on left_btn to back. reset nulls those five fields. Every lookup is
 * required, so a layout without one of these ids makes inject fail, naming the field or method in
 * the message.
 */
package com.cloud.photography.app.activity.user;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

public class WithdrawRecordActivity$$ViewInjector<T extends com.cloud.photography.app.activity.user.WithdrawRecordActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.mTitle = finder.castView(finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
        target.mListView = finder.castView(finder.findRequiredView(source, R.id.listview, "field 'mListView'"), R.id.listview, "field 'mListView'");
        target.mRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mRefreshLayout'"), R.id.swipeRefreshLayout, "field 'mRefreshLayout'");
        target.mEmptyView = finder.castView(finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'"), R.id.emptyView, "field 'mEmptyView'");
        target.mErrorText = finder.castView(finder.findRequiredView(source, R.id.errorText, "field 'mErrorText'"), R.id.errorText, "field 'mErrorText'");
        // left_btn has no field. It is looked up only to attach the debounced listener, which
        // ignores the tapped view and calls back with no arguments.
        view = finder.findRequiredView(source, R.id.left_btn, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.back();
            }
        });
    }

    /**
     * Only the field references are cleared; the listener set on left_btn remains on that view.
     */
    @Override public void reset(T target) {
        target.mTitle = null;
        target.mListView = null;
        target.mRefreshLayout = null;
        target.mEmptyView = null;
        target.mErrorText = null;
    }
}
