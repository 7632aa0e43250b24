/*
 * Binds the four views that CloudMarketSwFragment reads by id, and clears them again. inject finds
 * each id in source as a required view, so a missing id stops with an error that names the field,
 * and then casts the view to the field's type. reset nulls the same four fields, so the fragment
 * keeps no references to those views.
 */
package com.cloud.photography.app.fragment.main;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cloud.photography.R;

public class CloudMarketSwFragment$$ViewInjector<T extends com.cloud.photography.app.fragment.main.CloudMarketSwFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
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
   * Clears exactly the fields that inject set.
   */
  @Override public void reset(T target) {
    target.mListView = null;
    target.mRefreshLayout = null;
    target.mEmptyView = null;
    target.mErrorText = null;
  }
}
