/*
 * Binds UserInfoActivity's views from a layout source to its fields and routes clicks to its
 * methods, then clears those fields again on reset. inject looks up each id with findRequiredView,
 * so a layout that lacks any listed id fails at inject time rather than later, and castView checks
 * each view against the field's type. Click handlers wrap the target's methods in
 * DebouncingOnClickListener, so taps repeated in quick succession are collapsed. reset nulls only
 * the fields; the listeners stay on the views.
 */
package com.cloud.photography.app.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

public class UserInfoActivity$$ViewInjector<T extends com.cloud.photography.app.activity.user.UserInfoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mTitle = finder.castView(finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
    target.mAvatar = finder.castView(finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'"), R.id.avatar, "field 'mAvatar'");
    // view is reused for each id that needs both a field and a listener, or only a listener.
    View view;
    // right_btn feeds both mSubmit and the submit() click, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.right_btn, "field 'mSubmit' and method 'submit'");
    target.mSubmit = finder.castView(view, R.id.right_btn, "field 'mSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.submit();
      }
    });
    target.mUserRole = finder.castView(finder.findRequiredView(source, R.id.user_role, "field 'mUserRole'"), R.id.user_role, "field 'mUserRole'");
    target.mNickname = finder.castView(finder.findRequiredView(source, R.id.nickname, "field 'mNickname'"), R.id.nickname, "field 'mNickname'");
    target.mSign = finder.castView(finder.findRequiredView(source, R.id.sign, "field 'mSign'"), R.id.sign, "field 'mSign'");
    // address is both a field and the click that opens the place picker through getAddress.
    view = finder.findRequiredView(source, R.id.address, "field 'mAddress' and method 'getAddress'");
    target.mAddress = finder.castView(view, R.id.address, "field 'mAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.getAddress();
      }
    });
    target.mTeamName = finder.castView(finder.findRequiredView(source, R.id.team_name, "field 'mTeamName'"), R.id.team_name, "field 'mTeamName'");
    target.mTeamIntro = finder.castView(finder.findRequiredView(source, R.id.team_intro, "field 'mTeamIntro'"), R.id.team_intro, "field 'mTeamIntro'");
    target.mWechat = finder.castView(finder.findRequiredView(source, R.id.wechat, "field 'mWechat'"), R.id.wechat, "field 'mWechat'");
    target.mWechatQr = finder.castView(finder.findRequiredView(source, R.id.wechat_qr, "field 'mWechatQr'"), R.id.wechat_qr, "field 'mWechatQr'");
    // The next four lookups bind listeners only: left_btn and personal_card both call back(p0),
    // which tells them apart by id, and avatar_rela and rl_wechat_qr both call getAvatar(p0).
    view = finder.findRequiredView(source, R.id.left_btn, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_card, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.avatar_rela, "method 'getAvatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.getAvatar(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_wechat_qr, "method 'getAvatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.getAvatar(p0);
      }
    });
  }

  /**
   * Drops the target's references to the bound views when the bindings are torn down.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mAvatar = null;
    target.mSubmit = null;
    target.mUserRole = null;
    target.mNickname = null;
    target.mSign = null;
    target.mAddress = null;
    target.mTeamName = null;
    target.mTeamIntro = null;
    target.mWechat = null;
    target.mWechatQr = null;
  }
}
