/*
 * Binds the about screen's title, version and intro text views from the given source into the
 * target activity. It also routes clicks on the back button and the version-update button to the
 * target's onClickEvent. The target's fields are only usable after inject has run, and reset
 * clears the three view fields while leaving the click listeners on their views.
 */
package com.cloud.photography.app.activity.user;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

public class AboutUsActivity$$ViewInjector<T extends com.cloud.photography.app.activity.user.AboutUsActivity> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call fails with its quoted label when the id is absent from the source,
   * so the layout must contain every listed id.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.version_name, "field 'version_name'");
    target.version_name = finder.castView(view, R.id.version_name, "field 'version_name'");
    view = finder.findRequiredView(source, R.id.tv_intro, "field 'tv_intro'");
    target.tv_intro = finder.castView(view, R.id.tv_intro, "field 'tv_intro'");
    view = finder.findRequiredView(source, R.id.left_btn, "method 'onClickEvent'");
    // ButterKnife's debouncing listener drops rapid repeat clicks before they reach onClickEvent.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickEvent(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.version_update, "method 'onClickEvent'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickEvent(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.mTitle = null;
    target.version_name = null;
    target.tv_intro = null;
  }
}
