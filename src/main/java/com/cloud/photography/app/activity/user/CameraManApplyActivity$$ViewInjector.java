/*
 * Looks up each view of the applicant review screen by id through ButterKnife's Finder, casts it
 * into the matching activity field, and makes the back button call finishAty; reset clears the
 * same fields.
 */
package com.cloud.photography.app.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

public class CameraManApplyActivity$$ViewInjector<T extends com.cloud.photography.app.activity.user.CameraManApplyActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup here is required, so a layout that lacks any of these ids fails at inject time
   * instead of leaving a null field to fail later.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mTitle = finder.castView(finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
    target.mListView = finder.castView(finder.findRequiredView(source, R.id.listview, "field 'mListView'"), R.id.listview, "field 'mListView'");
    target.mRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mRefreshLayout'"), R.id.swipeRefreshLayout, "field 'mRefreshLayout'");
    target.mEmptyView = finder.castView(finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'"), R.id.emptyView, "field 'mEmptyView'");
    target.mErrorText = finder.castView(finder.findRequiredView(source, R.id.errorText, "field 'mErrorText'"), R.id.errorText, "field 'mErrorText'");
    // The debouncing listener collapses quick repeated taps into a single finishAty call.
    view = finder.findRequiredView(source, R.id.left_btn, "method 'finishAty'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.finishAty();
      }
    });
  }

  /**
   * Drops the five view references that inject set, so the activity no longer holds them.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mListView = null;
    target.mRefreshLayout = null;
    target.mEmptyView = null;
    target.mErrorText = null;
  }
}
