/*
 * Binds WithdrawActivity's views from the given source onto its fields, and routes taps on the
 * back, history and confirm buttons to its single click method. reset clears the view fields
 * again. Each lookup is required, so a layout missing one of these ids makes inject fail, with the
 * quoted field or method name in the message.
 */
package com.cloud.photography.app.activity.user;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

public class WithdrawActivity$$ViewInjector<T extends com.cloud.photography.app.activity.user.WithdrawActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.mTitle = finder.castView(finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
        // One lookup of right_btn serves both the mHistory field and the click listener.
        view = finder.findRequiredView(source, R.id.right_btn, "field 'mHistory' and method 'click'");
        target.mHistory = finder.castView(view, R.id.right_btn, "field 'mHistory'");
        // DebouncingOnClickListener ignores a second tap that arrives before the first has been
        // handled, so a quick double tap calls click only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.click(p0);
            }
        });
        target.mBalance = finder.castView(finder.findRequiredView(source, R.id.balance, "field 'mBalance'"), R.id.balance, "field 'mBalance'");
        target.mGridView = finder.castView(finder.findRequiredView(source, R.id.gridview, "field 'mGridView'"), R.id.gridview, "field 'mGridView'");
        // ok and left_btn have no fields. They are looked up only to attach the same handler, and
        // click tells the three buttons apart by view id.
        view = finder.findRequiredView(source, R.id.ok, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.left_btn, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.click(p0);
            }
        });
    }

    /**
     * Only the four field references are cleared. The listeners stay attached to the views.
     */
    @Override public void reset(T target) {
        target.mTitle = null;
        target.mHistory = null;
        target.mBalance = null;
        target.mGridView = null;
    }
}
