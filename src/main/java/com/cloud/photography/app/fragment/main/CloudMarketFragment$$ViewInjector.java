/*
 * Binds the market fragment's pager, tab strip and city label to layout views and attaches click
 * handlers. The city label is both stored in a field and made clickable to open the city picker.
 * The search view is used only for its click, which calls the fragment's search method; reset
 * clears the three stored fields.
 */
package com.cloud.photography.app.fragment.main;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;
import com.flyco.tablayout.SlidingTabLayout;

public class CloudMarketFragment$$ViewInjector<T extends com.cloud.photography.app.fragment.main.CloudMarketFragment>
implements ButterKnife.Injector<T> {
@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
  View view;
  view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
  target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
  view = finder.findRequiredView(source, R.id.commonTab, "field 'mCommonTab'");
  target.mCommonTab = finder.castView(view, R.id.commonTab, "field 'mCommonTab'");
  // A single lookup serves both the field and the click handler, so the description string names
  // both.
  view = finder.findRequiredView(source, R.id.location_addr, "field 'location_addr' and method 'getLocation'");
  target.location_addr = finder.castView(view, R.id.location_addr, "field 'location_addr'");
  // The debouncing listener drops extra clicks that arrive before its pending reset runs, so a
  // quick double tap opens the picker once.
  view.setOnClickListener(
    new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.getLocation();
      }
    });
  // No field is stored for this view, so reset has nothing of it to clear.
  view = finder.findRequiredView(source, R.id.search, "method 'search'");
  view.setOnClickListener(
    new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.search();
      }
    });
}

/**
 * Only fields are cleared; the click listeners stay on the views themselves.
 */
@Override public void reset(T target) {
  target.mViewPager = null;
  target.mCommonTab = null;
  target.location_addr = null;
}
}
