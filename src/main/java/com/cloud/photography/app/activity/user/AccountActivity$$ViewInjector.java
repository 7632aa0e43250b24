/*
 * Binds the account screen's title, bill button, balance text, storage progress bar, storage text
 * and percentage text into the target activity. It sends clicks on the back, bill, buy and
 * withdraw buttons to the target's single finishAty handler through debouncing listeners. inject
 * must run before the activity reads these fields. reset clears the six view fields afterwards but
 * leaves the listeners on their views.
 */
package com.cloud.photography.app.activity.user;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

public class AccountActivity$$ViewInjector<T extends com.cloud.photography.app.activity.user.AccountActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    // The right_btn view is stored as mBill and is also given a click listener, which is why its
    // label names both a field and a method.
    view = finder.findRequiredView(source, R.id.right_btn, "field 'mBill' and method 'finishAty'");
    target.mBill = finder.castView(view, R.id.right_btn, "field 'mBill'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.finishAty(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.money, "field 'mMoney'");
    target.mMoney = finder.castView(view, R.id.money, "field 'mMoney'");
    view = finder.findRequiredView(source, R.id.pb_space, "field 'mPbSpace'");
    target.mPbSpace = finder.castView(view, R.id.pb_space, "field 'mPbSpace'");
    view = finder.findRequiredView(source, R.id.space, "field 'mSpace'");
    target.mSpace = finder.castView(view, R.id.space, "field 'mSpace'");
    view = finder.findRequiredView(source, R.id.space_percent, "field 'mSpacePercent'");
    target.mSpacePercent = finder.castView(view, R.id.space_percent, "field 'mSpacePercent'");
    // left_btn, buy and withdraw are bound only for clicks and are not stored on the target.
    view = finder.findRequiredView(source, R.id.left_btn, "method 'finishAty'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.finishAty(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.buy, "method 'finishAty'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.finishAty(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.withdraw, "method 'finishAty'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.finishAty(p0);
        }
      });
  }

  /**
   * Clears only the stored view references; it does not remove any click listener set in inject.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mBill = null;
    target.mMoney = null;
    target.mPbSpace = null;
    target.mSpace = null;
    target.mSpacePercent = null;
  }
}
