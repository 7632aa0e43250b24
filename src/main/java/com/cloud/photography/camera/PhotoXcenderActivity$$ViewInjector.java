/*
 * Binds PhotoXcenderActivity's views: it looks up the title and right_btn views into mTitle and
 * mChangeUploadWay, and wires clicks on right_btn to uploadWay and on left_btn to back. reset
 * clears the two view fields.
 */
package com.cloud.photography.camera;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

// Generated code from Butter Knife. Do not modify!
public class PhotoXcenderActivity$$ViewInjector<T extends com.cloud.photography.camera.PhotoXcenderActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the layout lacks this id, so the layout
    // must contain title, right_btn and left_btn.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.right_btn, "field 'mChangeUploadWay' and method 'uploadWay'");
    target.mChangeUploadWay = finder.castView(view, R.id.right_btn, "field 'mChangeUploadWay'");
    // The debouncing listener drops repeat clicks that arrive before the first one has been
    // handled, so one quick burst of taps opens the popup once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.uploadWay();
        }
      });
    view = finder.findRequiredView(source, R.id.left_btn, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * left_btn only has a click handler and no field, so only two fields are cleared.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mChangeUploadWay = null;
  }
}
