/*
 * Binds BillActivity's view fields and its back-button click to views found in the given source,
 * and clears those fields again. inject looks each view up by id with a required lookup, casts it
 * into the matching target field, and attaches a debouncing listener to the left button that calls
 * back(). reset nulls the five view fields; the click listener stays on the button.
 */
package com.cloud.photography.app.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

public class BillActivity$$ViewInjector<T extends BillActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description only names the field in the error raised when the required view is
    // missing or cannot be cast.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.emptyView, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.errorText, "field 'mErrorText'");
    target.mErrorText = finder.castView(view, R.id.errorText, "field 'mErrorText'");
    // The left button is looked up only to attach a listener; no field keeps it, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.left_btn, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override public void reset(T target) {
    target.mTitle = null;
    target.mListView = null;
    target.mRefreshLayout = null;
    target.mEmptyView = null;
    target.mErrorText = null;
  }
}
