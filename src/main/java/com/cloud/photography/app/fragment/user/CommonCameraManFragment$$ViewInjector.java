/*
 * Binds the four views a CommonCameraManFragment needs from its layout to the matching fields, and
 * clears them again. inject finds each id in the source, casts the view to the field's type and
 * assigns it. reset sets the same four fields back to null. The fragment reaches this class
 * through ButterKnife.inject in onCreateView.
 */
package com.cloud.photography.app.fragment.user;

import android.view.View;

import butterknife.ButterKnife;

import com.cloud.photography.R;

public class CommonCameraManFragment$$ViewInjector<T extends com.cloud.photography.app.fragment.user.CommonCameraManFragment> implements ButterKnife.Injector<T> {
  /**
   * The quoted field description is the text ButterKnife reports when a required id is missing
   * from the source or the cast fails.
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
   * Only drops the four references and leaves the views themselves alone.
   */
  @Override public void reset(T target) {
    target.mListView = null;
    target.mRefreshLayout = null;
    target.mEmptyView = null;
    target.mErrorText = null;
  }
}
