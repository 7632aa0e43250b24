/*
 * Binds the views of CommonActivePeopleNewActivity by resource id from the given source, and wires
 * the right button to toAdd and the left button to back. inject has to run before the activity
 * reads any of these fields. reset sets the six view fields back to null but leaves the click
 * listeners on the views.
 */
package com.cloud.photography.app.activity.user;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

public class CommonActivePeopleNewActivity$$ViewInjector<T extends com.cloud.photography.app.activity.user.CommonActivePeopleNewActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws when the id is missing from the source, and the quoted text names
    // the field in that error message.
    target.mListView = finder.castView(finder.findRequiredView(source, R.id.listview, "field 'mListView'"), R.id.listview, "field 'mListView'");
    target.mRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mRefreshLayout'"), R.id.swipeRefreshLayout, "field 'mRefreshLayout'");
    target.mEmptyView = finder.castView(finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'"), R.id.emptyView, "field 'mEmptyView'");
    target.mErrorText = finder.castView(finder.findRequiredView(source, R.id.errorText, "field 'mErrorText'"), R.id.errorText, "field 'mErrorText'");
    View view;
    // One lookup serves two purposes here: the same view is cast into mAdd and also given the
    // click listener for toAdd.
    view = finder.findRequiredView(source, R.id.right_btn, "field 'mAdd' and method 'toAdd'");
    target.mAdd = finder.castView(view, R.id.right_btn, "field 'mAdd'");
    // DebouncingOnClickListener collapses rapid repeated taps into a single doClick, so one burst
    // of taps opens the add screen only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.toAdd();
        }
      });
    target.mTitle = finder.castView(finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
    // The left button is looked up only so it can get its listener. No field holds it, so reset
    // has nothing of its own to clear.
    view = finder.findRequiredView(source, R.id.left_btn, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.back();
        }
      });
  }

  @Override public void reset(T target) {
    target.mListView = null;
    target.mRefreshLayout = null;
    target.mEmptyView = null;
    target.mErrorText = null;
    target.mAdd = null;
    target.mTitle = null;
  }
}
