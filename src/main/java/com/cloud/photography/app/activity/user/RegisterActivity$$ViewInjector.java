/*
 * Binds RegisterActivity's views and click handlers to its fields and methods. inject looks up
 * each id in source through the Finder, casts the view onto the matching field, and attaches click
 * listeners that call back into the activity. reset clears the six bound fields.
 * RegisterActivity.onCreate starts this through ButterKnife.inject(this), so every id must be in
 * the layout by then.
 */
package com.cloud.photography.app.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

public class RegisterActivity$$ViewInjector<T extends com.cloud.photography.app.activity.user.RegisterActivity>
    implements ButterKnife.Injector<T>
{
    /**
     * findRequiredView fails with the given description when an id is missing. castView then casts
     * the view to the field's declared type.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mCellPhone = finder.castView(finder.findRequiredView(source, R.id.cellphone, "field 'mCellPhone'"), R.id.cellphone, "field 'mCellPhone'");
        target.mPassword = finder.castView(finder.findRequiredView(source, R.id.password, "field 'mPassword'"), R.id.password, "field 'mPassword'");
        target.captcha = finder.castView(finder.findRequiredView(source, R.id.captcha, "field 'captcha'"), R.id.captcha, "field 'captcha'");
        View view;
        // send_captcha is both stored in a field and given a listener, so the one lookup serves
        // both.
        view = finder.findRequiredView(source, R.id.send_captcha, "field 'send_captcha' and method 'sendCaptcha'");
        target.send_captcha = finder.castView(view, R.id.send_captcha, "field 'send_captcha'");
        // Each handler is a DebouncingOnClickListener, so taps that follow too quickly after a
        // handled one are ignored and do not send a second request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.sendCaptcha();
            }
        });
        view = finder.findRequiredView(source, R.id.user_role, "field 'userRole' and method 'userRole'");
        target.userRole = finder.castView(view, R.id.user_role, "field 'userRole'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.userRole();
            }
        });
        target.cb_agreement = finder.castView(finder.findRequiredView(source, R.id.cb_agreement, "field 'cb_agreement'"), R.id.cb_agreement, "field 'cb_agreement'");
        // password_visibility gets no field, only a click. castParam casts the clicked view to
        // togglePassword's ViewSwitcher parameter, so that view has to be a ViewSwitcher.
        view = finder.findRequiredView(source, R.id.password_visibility, "method 'togglePassword'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.togglePassword(finder.castParam(p0, "doClick", 0, "togglePassword", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.do_register, "method 'doRegister'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.doRegister();
            }
        });
        view = finder.findRequiredView(source, R.id.imgBack, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.back(p0);
            }
        });
        // The agreement link shares back() with the back button, and back() tells them apart by
        // view id.
        view = finder.findRequiredView(source, R.id.user_agreement, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.back(p0);
            }
        });
    }

    /**
     * Only the fields are cleared. The click listeners stay attached to their views.
     */
    @Override public void reset(T target) {
        target.mCellPhone = null;
        target.mPassword = null;
        target.captcha = null;
        target.send_captcha = null;
        target.userRole = null;
        target.cb_agreement = null;
    }
}
