/*
 * Binds the four views a CommonPsManFragment needs from its layout to the matching fields, and
 * clears them again. inject finds each id in the source, casts the view and assigns it. reset sets
 * the same fields to null. The fragment calls it through ButterKnife.inject in onCreateView.
 */
package com.cloud.photography.app.fragment.user;

import android.view.View;

import butterknife.ButterKnife;

import com.cloud.photography.R;

public class CommonPsManFragment$$ViewInjector<T extends com.cloud.photography.app.fragment.user.CommonPsManFragment> implements ButterKnife.Injector<T> {
  /**
   * Each quoted field description is what ButterKnife reports if that id is missing or the cast
   * fails.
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
   * Only drops the field references and leaves the views themselves alone.
   */
  @Override public void reset(T target) {
    target.mListView = null;
    target.mRefreshLayout = null;
    target.mEmptyView = null;
    target.mErrorText = null;
  }
}
