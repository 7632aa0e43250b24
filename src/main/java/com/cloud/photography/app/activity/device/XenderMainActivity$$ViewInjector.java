/*
 * Connects XenderMainActivity to its inflated layout. inject looks up the title view by id and
 * stores it in mTitle, and wires left_btn so a click calls back(). reset clears the stored view
 * reference afterwards.
 */
package com.cloud.photography.app.activity.device;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

public class XenderMainActivity$$ViewInjector<T extends XenderMainActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.mTitle = finder.castView(finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title,
                "field 'mTitle'");
        View backview;
        backview = finder.findRequiredView(source, R.id.left_btn, "method 'back'");
        // The debouncing listener drops clicks that arrive in quick succession, so back() runs
        // once per burst of taps.
        backview.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void reset(T target) {
        target.mTitle = null;
    }
}
