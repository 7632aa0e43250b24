/*
 * Binds the views of a GalleryFragment layout to the fragment's fields and sends their clicks to
 * two handlers. inject looks up each required view by id in source, casts it into the matching
 * field and, for six of the nine views, adds a click listener. Clicks on select, tv_select_kind
 * and picture_tv_ok call selectActive, and clicks on tv_storage, tv_img_format and upload_way call
 * selectStorage, so both handlers must switch on the view id. reset nulls the same nine fields
 * once the view is no longer used.
 */
package com.cloud.photography.camera.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

/**
 * Typed on T so that the listeners can call the package-private selectActive and selectStorage
 * handlers of GalleryFragment or any subclass of it.
 */
public class GalleryFragment$$ViewInjector<T extends GalleryFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails if the id is missing from the layout, and the quoted description
        // names the field in that failure message.
        target.mEmptyView = finder.castView(finder.findRequiredView(source, android.R.id.empty, "field 'mEmptyView'"), android.R.id.empty, "field 'mEmptyView'");
        // One lookup serves both the field and the click listener, so the same View instance is
        // stored and observed.
        View view = finder.findRequiredView(source, R.id.select, "field 'mSelect' and method 'selectActive'");
        target.mSelect = finder.castView(view, R.id.select, "field 'mSelect'");
        // DebouncingOnClickListener drops clicks that arrive while an earlier click from any
        // debouncing listener is still pending, so a fast double tap runs the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectActive(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_select_kind, "field 'mSelectKind' and method 'selectActive'");
        target.mSelectKind = finder.castView(view, R.id.tv_select_kind, "field 'mSelectKind'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectActive(p0);
            }
        });
        target.smartRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.smart_rl, "field 'smartRefreshLayout'"), R.id.smart_rl, "field 'smartRefreshLayout'");
        target.mGalleryView = finder.castView(finder.findRequiredView(source, android.R.id.list, "field 'mGalleryView'"), android.R.id.list, "field 'mGalleryView'");
        // This view and the two after it route to selectStorage, which tells them apart by
        // view.getId().
        view = finder.findRequiredView(source, R.id.tv_storage, "field 'tv_storage' and method 'selectStorage'");
        target.tv_storage = finder.castView(view, R.id.tv_storage, "field 'tv_storage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectStorage(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_img_format, "field 'tv_img_format' and method 'selectStorage'");
        target.tv_img_format = finder.castView(view, R.id.tv_img_format, "field 'tv_img_format'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectStorage(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.upload_way, "field 'upload_way' and method 'selectStorage'");
        target.upload_way = finder.castView(view, R.id.upload_way, "field 'upload_way'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectStorage(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.picture_tv_ok, "field 'picture_tv_ok' and method 'selectActive'");
        target.picture_tv_ok = finder.castView(view, R.id.picture_tv_ok, "field 'picture_tv_ok'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectActive(p0);
            }
        });
    }

    /**
     * Only the field references are cleared; the listeners stay on the views, which still hold the
     * target through their anonymous classes.
     */
    @Override
    public void reset(T target) {
        target.mEmptyView = null;
        target.mSelect = null;
        target.mSelectKind = null;
        target.smartRefreshLayout = null;
        target.mGalleryView = null;
        target.tv_storage = null;
        target.tv_img_format = null;
        target.upload_way = null;
        target.picture_tv_ok = null;
    }
}
