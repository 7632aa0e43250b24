/*
 * Binds the contact-search screen's views into the activity's fields and hooks up its back button.
 * inject looks up each view by id in source, casts it to the field's declared type and stores it
 * on target. reset nulls the same six fields, so the activity holds no view references after
 * unbinding.
 */
package com.cloud.photography.app.activity.user;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

public class AddContactNewActivity$$ViewInjector<T extends AddContactNewActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent, so a layout
        // missing any of these ids fails here at inject rather than later at first use.
        view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
        target.mEmptyView = finder.castView(view, R.id.emptyView, "field 'mEmptyView'");
        view = finder.findRequiredView(source, R.id.errorText, "field 'mErrorText'");
        target.mErrorText = finder.castView(view, R.id.errorText, "field 'mErrorText'");
        view = finder.findRequiredView(source, R.id.cellphone, "field 'mCellPhone'");
        target.mCellPhone = finder.castView(view, R.id.cellphone, "field 'mCellPhone'");
        view = finder.findRequiredView(source, R.id.left_btn, "method 'back'");
        // The debouncing listener ignores further clicks for a moment after one fires, so a quick
        // double tap calls back() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.back();
            }
        });
    }

    /**
     * Only field references are cleared; the click listener set on left_btn stays on that view.
     */
    @Override public void reset(T target) {
        target.mListView = null;
        target.mTitle = null;
        target.mRefreshLayout = null;
        target.mEmptyView = null;
        target.mErrorText = null;
        target.mCellPhone = null;
    }
}
