/*
 * Binds the title and password views of ActivePwdActivity. Taps on left_btn go to finishAty and
 * taps on modify_pass go to onViewClicked, both through debounced listeners; reset nulls the two
 * bound fields.
 */
package com.cloud.photography.app.activity.active;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

public class ActivePwdActivity$$ViewInjector<T extends com.cloud.photography.app.activity.active.ActivePwdActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mTitle = finder.castView(finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
    target.mPassword = finder.castView(finder.findRequiredView(source, R.id.password, "field 'mPassword'"), R.id.password, "field 'mPassword'");
    View view;
    // These two ids are bound for clicks only, with no field, so reset leaves them alone.
    view = finder.findRequiredView(source, R.id.left_btn, "method 'finishAty'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.finishAty();
        }
      });
    view = finder.findRequiredView(source, R.id.modify_pass, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked();
        }
      });
  }

  /**
   * Listeners stay on the views; only the field references are cleared.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mPassword = null;
  }
}
