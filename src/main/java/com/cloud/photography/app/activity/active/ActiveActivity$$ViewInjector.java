/*
 * Binds the activity's pager, tab strip and title views to its fields by resource id, and routes
 * clicks on the left button to back(). reset clears the same three fields so the views are no
 * longer held after unbinding.
 */
package com.cloud.photography.app.activity.active;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;
import com.flyco.tablayout.SlidingTabLayout;

public class ActiveActivity$$ViewInjector<T extends ActiveActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so each of these
    // views must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.commonTab, "field 'mCommonTab'");
    target.mCommonTab = finder.castView(view, R.id.commonTab, "field 'mCommonTab'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.left_btn, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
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
