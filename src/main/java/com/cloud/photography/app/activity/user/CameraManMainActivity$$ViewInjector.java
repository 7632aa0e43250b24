/*
 * Finds the pager, tab strip and title of the two-tab people screen by id, assigns them to the
 * activity, and makes the back button call back(); reset clears those three fields.
 */
package com.cloud.photography.app.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

public class CameraManMainActivity$$ViewInjector<T extends com.cloud.photography.app.activity.user.CameraManMainActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout that lacks one of these ids fails at inject time.
    target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'"), R.id.viewPager, "field 'mViewPager'");
    target.mCommonTab = finder.castView(finder.findRequiredView(source, R.id.commonTab, "field 'mCommonTab'"), R.id.commonTab, "field 'mCommonTab'");
    target.mTitle = finder.castView(finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.left_btn, "method 'back'");
    // The debouncing listener collapses quick repeated taps into one back() call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.back();
      }
    });
  }

  @Override public void reset(T target) {
    target.mViewPager = null;
    target.mCommonTab = null;
    target.mTitle = null;
  }
}
