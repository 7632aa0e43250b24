/*
 * Attaches EditPassActivity's views to its fields and connects four clickable views to its
 * methods. inject looks up each required view by id in the given source, casts it to the field's
 * type and assigns it. For send_captcha, password_visibility, left_btn and reset_password it sets
 * a listener that calls sendCaptcha, togglePassword, back or edit on the target. reset clears the
 * five view fields but leaves the click listeners on the views. The quoted text in each lookup
 * names the field or method in the error raised when an id is missing from the layout.
 */
package com.cloud.photography.app.activity.user;

import android.view.View;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

public class EditPassActivity$$ViewInjector<T extends EditPassActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mTitle = finder.castView(finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
    target.mCellPhone = finder.castView(finder.findRequiredView(source, R.id.cellphone, "field 'mCellPhone'"), R.id.cellphone, "field 'mCellPhone'");
    target.mCaptcha = finder.castView(finder.findRequiredView(source, R.id.captcha, "field 'mCaptcha'"), R.id.captcha, "field 'mCaptcha'");
    target.mPassWord = finder.castView(finder.findRequiredView(source, R.id.password, "field 'mPassWord'"), R.id.password, "field 'mPassWord'");
    // A single lookup of send_captcha serves both the field and the click binding, so the field
    // and the listener are attached to the same view.
    view = finder.findRequiredView(source, R.id.send_captcha, "field 'send_captcha' and method 'sendCaptcha'");
    target.send_captcha = finder.castView(view, R.id.send_captcha, "field 'send_captcha'");
        // A DebouncingOnClickListener drops a second tap that arrives before the first has been
        // handled, so a double tap sends only one captcha request.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.sendCaptcha();
          }
        });
    view = finder.findRequiredView(source, R.id.password_visibility, "method 'togglePassword'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            // castParam casts the clicked view to a ViewSwitcher so togglePassword gets the
            // password_visibility view itself; that view must really be a ViewSwitcher.
            target.togglePassword(
              finder.<ViewSwitcher>castParam(p0, "doClick", 0, "togglePassword", 0)
            );
          }
        });
    view = finder.findRequiredView(source, R.id.left_btn, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.back();
          }
        });
    view = finder.findRequiredView(source, R.id.reset_password, "method 'edit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.edit();
          }
        });
  }

  /**
   * Only the fields are cleared here; the listeners set in inject still hold the target until
   * their views are gone.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mCellPhone = null;
    target.mCaptcha = null;
    target.mPassWord = null;
    target.send_captcha = null;
  }
}
