/*
 * Binds the followed-people screen's pager, tab strip, add button and title to the activity by id.
 * It makes the add button call toAdd and the back button call back, and reset clears the four
 * fields.
 */
package com.cloud.photography.app.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

public class CommonActivePeopleActivity$$ViewInjector<T extends com.cloud.photography.app.activity.user.CommonActivePeopleActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // These lookups are required, so a layout that lacks any of these ids fails at inject time.
    target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'"), R.id.viewPager, "field 'mViewPager'");
    target.mCommonTab = finder.castView(finder.findRequiredView(source, R.id.commonTab, "field 'mCommonTab'"), R.id.commonTab, "field 'mCommonTab'");
    // The right button is looked up once and used twice: as the mAdd field and as the view whose
    // click calls toAdd.
    view = finder.findRequiredView(source, R.id.right_btn, "field 'mAdd' and method 'toAdd'");
    target.mAdd = finder.castView(view, R.id.right_btn, "field 'mAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.toAdd();
      }
    });
    target.mTitle = finder.castView(finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.left_btn, "method 'back'");
    // Clicks go through a debouncing listener, so quick repeated taps call back() once.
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
    target.mAdd = null;
    target.mTitle = null;
  }
}
