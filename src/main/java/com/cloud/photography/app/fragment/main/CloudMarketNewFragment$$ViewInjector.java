/*
 * Binds the fragment's views from its layout to the fragment's fields by resource id, and routes
 * clicks on the location, search and sort views to the fragment's clickBtn method. inject fills
 * the fields and sets the listeners; reset clears the fields it set once the views are gone.
 */
package com.cloud.photography.app.fragment.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

public class CloudMarketNewFragment$$ViewInjector<T extends CloudMarketNewFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each lookup; each description string names the field or method
        // the view serves, so a missing id is reported against it.
        View view;
        view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
        target.mEmptyView = finder.castView(view, R.id.emptyView, "field 'mEmptyView'");
        view = finder.findRequiredView(source, R.id.errorText, "field 'mErrorText'");
        target.mErrorText = finder.castView(view, R.id.errorText, "field 'mErrorText'");
        // This view serves as both a field and a click target, so it is cast and stored and then
        // gets its listener.
        view = finder.findRequiredView(source, R.id.location_addr, "field 'location_addr' and method 'clickBtn'");
        target.location_addr = finder.castView(view, R.id.location_addr, "field 'location_addr'");
        // DebouncingOnClickListener suppresses rapid repeat clicks, so one tap reaches clickBtn
        // once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.clickBtn(view);
                    }
                });
        view = finder.findRequiredView(source, R.id.ll_head, "field 'll_head'");
        target.ll_head = finder.castView(view, R.id.ll_head, "field 'll_head'");
        // The search and sort views are only click targets, so nothing is stored for them.
        view = finder.findRequiredView(source, R.id.search, "method 'clickBtn'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.clickBtn(view);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_sort, "method 'clickBtn'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.clickBtn(view);
                    }
                });
    }

    @Override
    public void reset(T target) {
        // Only fields are nulled; the listeners leave with the views themselves.
        target.mListView = null;
        target.mRefreshLayout = null;
        target.mEmptyView = null;
        target.mErrorText = null;
        target.location_addr = null;
        target.ll_head = null;
    }
}
