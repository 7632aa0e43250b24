/*
 * Binds four view fields of a CreateFragment by searching the source through the ButterKnife
 * Finder, and clears them again. inject must run after the layout that holds these ids exists.
 * reset nulls the same four fields, so the fragment keeps no references to torn-down views.
 */
package com.cloud.photography.app.fragment.active;

import android.view.View;

import butterknife.ButterKnife;

import com.cloud.photography.R;

public class CreateFragment$$ViewInjector<T extends com.cloud.photography.app.fragment.active.CreateFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws, naming the quoted field, if an id is absent. castView converts the
   * view to the field's declared type.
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

  @Override public void reset(T target) {
    target.mListView = null;
    target.mRefreshLayout = null;
    target.mEmptyView = null;
    target.mErrorText = null;
  }
}
