/*
 * Binds the three text inputs of an AddAdsActivity to its fields, and routes taps on the save and
 * close views to its single onViewClicked handler. reset clears the bound fields again. Every
 * lookup goes through findRequiredView, so a layout missing any of these ids fails during inject
 * instead of leaving a null field.
 */
package com.cloud.photography.app.activity.active;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

public class AddAdsActivity$$ViewInjector<T extends AddAdsActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.name, "field 'mName'");
        target.mName = finder.castView(view, R.id.name, "field 'mName'");

        view = finder.findRequiredView(source, R.id.identity, "field 'mIdentity'");
        target.mIdentity = finder.castView(view, R.id.identity, "field 'mIdentity'");

        view = finder.findRequiredView(source, R.id.call, "field 'mCall'");
        target.mCall = finder.castView(view, R.id.call, "field 'mCall'");
        view = finder.findRequiredView(source, R.id.save, "method 'onViewClicked'");
        // Both listeners call the same target method, which tells the two views apart by id. The
        // debouncing base class ignores taps that arrive in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        view = finder.findRequiredView(source, R.id.close, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });


    }

    @Override
    public void reset(T target) {
        // Only the fields are cleared here; the click listeners stay attached to their views.
        target.mName = null;
        target.mIdentity = null;
        target.mCall = null;
    }
}
