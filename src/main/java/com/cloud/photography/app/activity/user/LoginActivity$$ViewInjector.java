/*
 * Binds LoginActivity's views and click handlers from a layout source. Each required view is
 * looked up by id with ButterKnife's finder, which fails with the given description when the view
 * is missing. The view is then cast into one of the target's package-visible fields. Clickable
 * views get debouncing listeners that forward to the activity's handler methods. reset clears only
 * the three bound fields.
 */
package com.cloud.photography.app.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

public class LoginActivity$$ViewInjector<T extends com.cloud.photography.app.activity.user.LoginActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cellphone, "field 'mCellPhone'");
    target.mCellPhone = finder.castView(view, R.id.cellphone, "field 'mCellPhone'");
    view = finder.findRequiredView(source, R.id.password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.cb_agreement, "field 'cb_agreement'");
    target.cb_agreement = finder.castView(view, R.id.cb_agreement, "field 'cb_agreement'");
    // The click handler casts the clicked view to ViewSwitcher before calling togglePassword, so
    // the password_visibility view in the layout must be a ViewSwitcher or the click fails in
    // castParam.
    view = finder.findRequiredView(source, R.id.password_visibility, "method 'togglePassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.togglePassword(
          finder.<android.widget.ViewSwitcher>castParam(p0, "doClick", 0, "togglePassword", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.do_login, "method 'login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.login(
        );
      }
    });
    // to_register and user_agreement both forward to toRegister with the clicked view. toRegister
    // tells them apart by id, so passing p0 through is required.
    view = finder.findRequiredView(source, R.id.to_register, "method 'toRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.toRegister(
          p0
        );
      }
    });
    view = finder.findRequiredView(source, R.id.user_agreement, "method 'toRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.toRegister(
          p0
        );
      }
    });
    view = finder.findRequiredView(source, R.id.forget_password, "method 'editPass'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.editPass(
        );
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners set in inject stay attached to their views.
   */
  @Override public void reset(T target) {
    target.mCellPhone = null;
    target.mPassword = null;
    target.cb_agreement = null;
  }
}
