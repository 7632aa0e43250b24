/*
 * Attaches EvaluateActivity's list, title, refresh layout, empty view and error text to its fields
 * by id, and makes left_btn call back. inject casts each found view to its field's type, and the
 * quoted text names the field or method in the error raised when an id is missing. reset clears
 * the five fields but leaves the back listener in place.
 */
package com.cloud.photography.app.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

public class EvaluateActivity$$ViewInjector<T extends EvaluateActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mListView = finder.castView(finder.findRequiredView(source, R.id.listview, "field 'mListView'"), R.id.listview, "field 'mListView'");
    target.mTitle = finder.castView(finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
    target.mRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mRefreshLayout'"), R.id.swipeRefreshLayout, "field 'mRefreshLayout'");
    target.mEmptyView = finder.castView(finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'"), R.id.emptyView, "field 'mEmptyView'");
    target.mErrorText = finder.castView(finder.findRequiredView(source, R.id.errorText, "field 'mErrorText'"), R.id.errorText, "field 'mErrorText'");
    // The back button needs only a click binding, so this view is not stored in a field.
    view = finder.findRequiredView(source, R.id.left_btn, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.back();
          }
        });
  }

  /**
   * Only the view fields are cleared; the back listener stays on its view.
   */
  @Override public void reset(T target) {
    target.mListView = null;
    target.mTitle = null;
    target.mRefreshLayout = null;
    target.mEmptyView = null;
    target.mErrorText = null;
  }
}
