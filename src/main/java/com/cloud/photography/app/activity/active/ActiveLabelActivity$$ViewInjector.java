/*
 * Binds the label screen's title, confirm button and tag flow layout to their fields by resource
 * id. Debounced clicks on both the left and right buttons go to the single finishAty(View)
 * handler, which tells them apart by the clicked view's id.
 */
package com.cloud.photography.app.activity.active;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class ActiveLabelActivity$$ViewInjector<T extends ActiveLabelActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    // The right button is both a field and a click target, so one lookup serves the cast and the
    // listener.
    view = finder.findRequiredView(source, R.id.right_btn, "field 'mConfirm' and method 'finishAty'");
    target.mConfirm = finder.castView(view, R.id.right_btn, "field 'mConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.finishAty(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flowLayout, "field 'mTagFlowLayout'");
    target.mTagFlowLayout = finder.castView(view, R.id.flowLayout, "field 'mTagFlowLayout'");
    view = finder.findRequiredView(source, R.id.left_btn, "method 'finishAty'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.finishAty(p0);
      }
    });
  }

  @Override public void reset(T target) {
    target.mTitle = null;
    target.mConfirm = null;
    target.mTagFlowLayout = null;
  }
}
