/*
 * Binds ActiveSpreadActivity's title and its two channel checkboxes by resource ID, wires the back
 * button to finishAty, and lets reset clear the three fields again. A view missing from the layout
 * stops inject with an error naming the field or method it was meant for.
 */
package com.cloud.photography.app.activity.active;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

public class ActiveSpreadActivity$$ViewInjector<T extends com.cloud.photography.app.activity.active.ActiveSpreadActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.cb_cloud_market, "field 'mCbCloudMarket'");
        target.mCbCloudMarket = finder.castView(view, R.id.cb_cloud_market, "field 'mCbCloudMarket'");
        view = finder.findRequiredView(source, R.id.cb_personal, "field 'mCbPersonal'");
        target.mCbPersonal = finder.castView(view, R.id.cb_personal, "field 'mCbPersonal'");
        view = finder.findRequiredView(source, R.id.left_btn, "method 'finishAty'");
        // Only the back button gets a listener here; the two checkboxes receive theirs from the
        // activity in onInitData.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0) {
                target.finishAty();
            }
        });
    }

    @Override public void reset(T target) {
        target.mTitle = null;
        target.mCbCloudMarket = null;
        target.mCbPersonal = null;
    }
}
