/*
 * Binds BuyMemberActivity's nine view fields and its two button clicks to views found in the given
 * source, and clears those fields again. inject looks each view up by id with a required lookup
 * and casts it into the matching target field. The confirm and left buttons both get a debouncing
 * listener that calls the same finishAty(View) with the clicked view, and finishAty tells them
 * apart by id. reset nulls only the nine fields; the listeners stay on the buttons.
 */
package com.cloud.photography.app.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

public class BuyMemberActivity$$ViewInjector<T extends BuyMemberActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup fails with the quoted description when its view is missing from the source or has
   * the wrong type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gridview, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.money, "field 'money'");
    target.money = finder.castView(view, R.id.money, "field 'money'");
    view = finder.findRequiredView(source, R.id.old_money, "field 'oldPrice'");
    target.oldPrice = finder.castView(view, R.id.old_money, "field 'oldPrice'");
    view = finder.findRequiredView(source, R.id.banner, "field 'mBanner'");
    target.mBanner = finder.castView(view, R.id.banner, "field 'mBanner'");
    view = finder.findRequiredView(source, R.id.video, "field 'mVideo'");
    target.mVideo = finder.castView(view, R.id.video, "field 'mVideo'");
    view = finder.findRequiredView(source, R.id.ads, "field 'mAds'");
    target.mAds = finder.castView(view, R.id.ads, "field 'mAds'");
    view = finder.findRequiredView(source, R.id.active_num, "field 'mActiveNum'");
    target.mActiveNum = finder.castView(view, R.id.active_num, "field 'mActiveNum'");
    view = finder.findRequiredView(source, R.id.sub_account, "field 'mSubAccount'");
    target.mSubAccount = finder.castView(view, R.id.sub_account, "field 'mSubAccount'");
    // The confirm button keeps no field; only its listener is attached, and it passes the clicked
    // view through.
    view = finder.findRequiredView(source, R.id.ok, "method 'finishAty'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.finishAty(p0);
      }
    });
    // Same handler as the confirm button, so finishAty has to switch on v.getId() to choose
    // between closing the page and paying.
    view = finder.findRequiredView(source, R.id.left_btn, "method 'finishAty'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.finishAty(p0);
      }
    });
  }

  @Override public void reset(T target) {
    target.mTitle = null;
    target.mGridView = null;
    target.money = null;
    target.oldPrice = null;
    target.mBanner = null;
    target.mVideo = null;
    target.mAds = null;
    target.mActiveNum = null;
    target.mSubAccount = null;
  }
}
