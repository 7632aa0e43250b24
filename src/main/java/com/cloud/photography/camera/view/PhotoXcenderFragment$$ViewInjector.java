/*
 * Binds the capture page's empty-state text, the activity selector and its container to fields.
 * Clicks on the selector go to selectActive and clicks on the connect button go to testConnect,
 * both through ButterKnife's debouncing listener, which ignores repeated clicks in quick
 * succession. reset clears only the three fields and leaves the listeners attached.
 */
package com.cloud.photography.camera.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

public class PhotoXcenderFragment$$ViewInjector<T extends PhotoXcenderFragment> implements ButterKnife.Injector<T> {
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // android.R.id.empty is the framework's id, so the layout must give the empty text that
        // id.
        view = finder.findRequiredView(source, android.R.id.empty, "field 'emptyView'");
        target.emptyView = finder.castView(view, android.R.id.empty, "field 'emptyView'");
        view = finder.findRequiredView(source, R.id.select, "field 'mSelect' and method 'selectActive'");
        target.mSelect = finder.castView(view, R.id.select, "field 'mSelect'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.selectActive();
            }
        });
        view = finder.findRequiredView(source, R.id.selectLinear, "field 'mSelectLinear'");
        target.mSelectLinear = finder.castView(view, R.id.selectLinear, "field 'mSelectLinear'");
        ((View) finder.findRequiredView(source, R.id.device_connect, "method 'testConnect'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.testConnect();
            }
        });
    }

    public void reset(T target) {
        target.emptyView = null;
        target.mSelect = null;
        target.mSelectLinear = null;
    }
}
