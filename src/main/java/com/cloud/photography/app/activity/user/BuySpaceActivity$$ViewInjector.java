/*
 * Binds BuySpaceActivity's views and its click handler. inject looks up the title and grid views
 * by id and casts each one into the activity's field. It then routes clicks on the ok view through
 * a debouncing listener to finishAty. reset nulls the two fields and leaves the listener attached.
 */
package com.cloud.photography.app.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

/**
 * Automatically generated file. Do not modify!
 */
public class BuySpaceActivity$$ViewInjector<T extends com.cloud.photography.app.activity.user.BuySpaceActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the layout lacks the id, so each of
    // these ids must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gridview, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.ok, "method 'finishAty'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.finishAty(p0);
        }
      });
  }

  @Override
  public void reset(T target) {
    target.mTitle = null;
    target.mGridView = null;
  }
}
