/*
 * Binds ActivePhotosActivity's views by layout id through ButterKnife and sends taps on four
 * controls (modify_kind, cancel, confirm, left_btn) to its single back method through debouncing
 * click listeners. inject must run before the activity touches these fields, and reset nulls the
 * nine bound fields afterwards. The quoted descriptions only feed the error ButterKnife raises
 * when a required view is absent from the layout.
 */
package com.cloud.photography.app.activity.active;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

public class ActivePhotosActivity$$ViewInjector<T extends com.cloud.photography.app.activity.active.ActivePhotosActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mUserName = finder.castView(finder.findRequiredView(source, R.id.username, "field 'mUserName'"), R.id.username, "field 'mUserName'");
    target.mTime = finder.castView(finder.findRequiredView(source, R.id.time, "field 'mTime'"), R.id.time, "field 'mTime'");
    target.mPlace = finder.castView(finder.findRequiredView(source, R.id.place, "field 'mPlace'"), R.id.place, "field 'mPlace'");
    target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'"), R.id.viewPager, "field 'mViewPager'");
    target.mCommonTab = finder.castView(finder.findRequiredView(source, R.id.commonTab, "field 'mCommonTab'"), R.id.commonTab, "field 'mCommonTab'");
    target.mTitle = finder.castView(finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
    // One local is reused for each clickable id, so the same View instance is both cast into its
    // field and given its listener.
    View view;
    view = finder.findRequiredView(source, R.id.modify_kind, "field 'mModifyKind' and method 'back'");
    target.mModifyKind = finder.castView(view, R.id.modify_kind, "field 'mModifyKind'");
    // Every clickable control calls the same back method, which tells them apart by the clicked
    // view's id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'back'");
    target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'back'");
    target.mConfirm = finder.castView(view, R.id.confirm, "field 'mConfirm'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back(p0);
        }
      });
    // left_btn is bound for its click only and has no field, which is why reset does not touch it.
    view = finder.findRequiredView(source, R.id.left_btn, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back(p0);
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void reset(T target) {
    target.mUserName = null;
    target.mTime = null;
    target.mPlace = null;
    target.mViewPager = null;
    target.mCommonTab = null;
    target.mTitle = null;
    target.mModifyKind = null;
    target.mCancel = null;
    target.mConfirm = null;
  }
}
