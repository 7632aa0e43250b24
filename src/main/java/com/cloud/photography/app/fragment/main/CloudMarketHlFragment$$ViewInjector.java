/*
 * Binds the four views that CloudMarketHlFragment marks with @InjectView. inject looks up each id
 * in source and fails if any is absent. It then casts each view and stores it in the matching
 * field, and reset sets those same fields back to null.
 */
package com.cloud.photography.app.fragment.main;

import android.view.View;

import butterknife.ButterKnife;

import com.cloud.photography.R;

public class CloudMarketHlFragment$$ViewInjector<T extends CloudMarketHlFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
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
   * Nulls the same four fields that inject set, so that after reset none of them still points at
   * an old view.
   */
  @Override public void reset(T target) {
    target.mListView = null;
    target.mRefreshLayout = null;
    target.mEmptyView = null;
    target.mErrorText = null;
  }
}
