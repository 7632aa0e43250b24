/*
 * Binds MyServiceActivity's list, refresh layout, empty-state views and title bar from a layout
 * source, each looked up as a required view and cast into a target field. The add button is both
 * stored in a field and given a debouncing click listener that calls toAdd. The back button only
 * gets a listener that calls back. reset nulls the six bound fields.
 */
package com.cloud.photography.app.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

public class MyServiceActivity$$ViewInjector<T extends com.cloud.photography.app.activity.user.MyServiceActivity> implements ButterKnife.Injector<T> {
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
    // right_btn is looked up once and serves twice: it is cast into mAdd, and the same view gets
    // the toAdd listener.
    view = finder.findRequiredView(source, R.id.right_btn, "field 'mAdd' and method 'toAdd'");
    target.mAdd = finder.castView(view, R.id.right_btn, "field 'mAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.toAdd(
        );
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    // left_btn is not kept in a field; only its click listener is attached.
    view = finder.findRequiredView(source, R.id.left_btn, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.back(
        );
      }
    });
  }

  /**
   * The listeners on right_btn and left_btn are not removed, only the field references.
   */
  @Override public void reset(T target) {
    target.mListView = null;
    target.mRefreshLayout = null;
    target.mEmptyView = null;
    target.mErrorText = null;
    target.mAdd = null;
    target.mTitle = null;
  }
}
