/*
 * Binds CameraManActivity's views and buttons. inject first wires debouncing click listeners on
 * left_btn and add to back and add. It then finds the list, title, refresh layout, empty view,
 * error text and count views by id and casts each into the matching field. reset nulls those six
 * fields and leaves both listeners attached.
 */
package com.cloud.photography.app.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

/**
 * Automatically generated file. Do not modify!
 */
public class CameraManActivity$$ViewInjector<T extends com.cloud.photography.app.activity.user.CameraManActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the layout lacks the id, so each id
    // used here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.left_btn, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // The debouncing listener drops clicks that arrive while an earlier click is still being
        // dispatched, so a double tap calls back or add only once.
        @Override
        public void doClick(
          View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.add, "method 'add'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.add();
        }
      });
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    // castView casts to the field's declared type. A view of another type fails with the same
    // description rather than a bare ClassCastException.
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.emptyView, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.errorText, "field 'mErrorText'");
    target.mErrorText = finder.castView(view, R.id.errorText, "field 'mErrorText'");
    view = finder.findRequiredView(source, R.id.count, "field 'mCount'");
    target.mCount = finder.castView(view, R.id.count, "field 'mCount'");
  }

  @Override
  public void reset(T target) {
    // Only the fields are cleared; the click listeners set in inject stay on their views.
    target.mListView = null;
    target.mTitle = null;
    target.mRefreshLayout = null;
    target.mEmptyView = null;
    target.mErrorText = null;
    target.mCount = null;
  }
}
