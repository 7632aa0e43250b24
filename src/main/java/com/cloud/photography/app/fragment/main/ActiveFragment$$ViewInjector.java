/*
 * Connects the active fragment's pager and tab strip fields to views in an inflated layout. The
 * inject method looks each field up by id and casts it, and the reset method clears both fields
 * again.
 */
package com.cloud.photography.app.fragment.main;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.cloud.photography.R;
import com.flyco.tablayout.SlidingTabLayout;

public class ActiveFragment$$ViewInjector<T extends com.cloud.photography.app.fragment.main.ActiveFragment>
implements ButterKnife.Injector<T> {
/**
 * Each lookup uses findRequiredView, so the layout must contain both ids. The cast must match the
 * field's type; the description string names the field in any failure message.
 */
@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
  View view;
  view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
  target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
  view = finder.findRequiredView(source, R.id.commonTab, "field 'mCommonTab'");
  target.mCommonTab = finder.castView(view, R.id.commonTab, "field 'mCommonTab'");
}

/**
 * Drops both view references so the fragment holds no views after its layout is gone.
 */
@Override public void reset(T target) {
  target.mViewPager = null;
  target.mCommonTab = null;
}
}
