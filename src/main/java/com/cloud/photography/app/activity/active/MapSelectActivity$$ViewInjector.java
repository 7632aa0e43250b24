/*
 * Routes clicks on the baidu, amap and cancel buttons to MapSelectActivity.onViewClicked, passing
 * the clicked view so that method can switch on its id. No fields are bound, so reset has nothing
 * to clear.
 */
package com.cloud.photography.app.activity.active;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

public class MapSelectActivity$$ViewInjector<T extends MapSelectActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each button gets its own debouncing listener; a missing id fails injection with the
    // description string.
    view = finder.findRequiredView(source, R.id.baidu, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.amap, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void reset(T target) {
  }
}
