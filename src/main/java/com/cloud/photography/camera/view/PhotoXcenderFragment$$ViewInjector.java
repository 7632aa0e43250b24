package com.cloud.photography.camera.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

/**
 * Binds the fragment's views and click handlers; all lookups are required, so the layout must
 * contain every id.
 */
public class PhotoXcenderFragment$$ViewInjector<T extends PhotoXcenderFragment> implements ButterKnife.Injector<T> {
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, android.R.id.empty, "field 'emptyView'");
        target.emptyView = (TextView) finder.castView(view, android.R.id.empty, "field 'emptyView'");
        view = (View) finder.findRequiredView(source, R.id.select, "field 'mSelect' and method 'selectActive'");
        target.mSelect = (TextView) finder.castView(view, R.id.select, "field 'mSelect'");
        // The debouncing listener suppresses rapid repeat clicks before calling the handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.selectActive();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.selectLinear, "field 'mSelectLinear'");
        target.mSelectLinear = (LinearLayout) finder.castView(view, R.id.selectLinear, "field 'mSelectLinear'");
        ((View) finder.findRequiredView(source, R.id.device_connect, "method 'testConnect'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.testConnect();
            }
        });
    }

    /**
     * Only view fields are cleared; click listeners stay on the views.
     */
    public void reset(T target) {
        target.emptyView = null;
        target.mSelect = null;
        target.mSelectLinear = null;
    }
}
