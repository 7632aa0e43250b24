/*
 * Binds four views of an IndexPageSwFragment from a layout into its package-visible fields, and
 * clears them again. inject looks up each required id through the finder and casts the found view
 * to the field's type, while reset nulls those same four fields.
 */
package com.cloud.photography.app.fragment.main;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cloud.photography.R;

public class IndexPageSwFragment$$ViewInjector<T extends IndexPageSwFragment> implements ButterKnife.Injector<T> {
    /**
     * Each lookup comes before its cast. The description string names the target field, so a
     * missing or mistyped view is reported against that field.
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
    }

    /**
     * Clears exactly the fields that inject set, so the target holds no view references after
     * reset.
     */
    @Override public void reset(T target) {
        target.mListView = null;
        target.mRefreshLayout = null;
        target.mEmptyView = null;
        target.mErrorText = null;
    }
}
