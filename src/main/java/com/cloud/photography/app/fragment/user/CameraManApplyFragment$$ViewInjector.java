package com.cloud.photography.app.fragment.user;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cloud.photography.R;

/**
 * Every view is required, so a layout missing one of these ids fails at inject time instead of
 * giving a null field later.
 */
public class CameraManApplyFragment$$ViewInjector<T extends com.cloud.photography.app.fragment.user.CameraManApplyFragment> implements ButterKnife.Injector<T> {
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
   * Only the injected fields are cleared; mLoadText and mFootView still point at the old views.
   */
  @Override public void reset(T target) {
    target.mListView = null;
    target.mRefreshLayout = null;
    target.mEmptyView = null;
    target.mErrorText = null;
  }
}
