package com.cloud.photography.camera.view;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the views of GalleryFragment and routes clicks. Every id is required, so a layout missing
 * one fails at inject time.
 */
public class GalleryFragment$$ViewInjector<T extends GalleryFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.mEmptyView = (TextView) finder.castView((View) finder.findRequiredView(source, android.R.id.empty, "field 'mEmptyView'"), android.R.id.empty, "field 'mEmptyView'");
        View view = (View) finder.findRequiredView(source, R.id.select, "field 'mSelect' and method 'selectActive'");
        target.mSelect = (TextView) finder.castView(view, R.id.select, "field 'mSelect'");
        // DebouncingOnClickListener drops rapid repeat clicks. This keeps one tap from opening two
        // dialogs or starting two transfers.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // select, tv_select_kind and picture_tv_ok all go to selectActive, which branches
                // on the view id. A new id added here needs a matching case there.
                target.selectActive(p0);
            }
        });
        View view2 = (View) finder.findRequiredView(source, R.id.tv_select_kind, "field 'mSelectKind' and method 'selectActive'");
        target.mSelectKind = (TextView) finder.castView(view2, R.id.tv_select_kind, "field 'mSelectKind'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectActive(p0);
            }
        });
        target.smartRefreshLayout = (SmartRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.smart_rl, "field 'smartRefreshLayout'"), R.id.smart_rl, "field 'smartRefreshLayout'");
        target.mGalleryView = (GridView) finder.castView((View) finder.findRequiredView(source, android.R.id.list, "field 'mGalleryView'"), android.R.id.list, "field 'mGalleryView'");
        View view3 = (View) finder.findRequiredView(source, R.id.tv_storage, "field 'tv_storage' and method 'selectStorage'");
        target.tv_storage = (TextView) finder.castView(view3, R.id.tv_storage, "field 'tv_storage'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // tv_storage, tv_img_format and upload_way share selectStorage, which switches on
                // the view id.
                target.selectStorage(p0);
            }
        });
        View view4 = (View) finder.findRequiredView(source, R.id.tv_img_format, "field 'tv_img_format' and method 'selectStorage'");
        target.tv_img_format = (TextView) finder.castView(view4, R.id.tv_img_format, "field 'tv_img_format'");
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectStorage(p0);
            }
        });
        View view5 = (View) finder.findRequiredView(source, R.id.upload_way, "field 'upload_way' and method 'selectStorage'");
        target.upload_way = (TextView) finder.castView(view5, R.id.upload_way, "field 'upload_way'");
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectStorage(p0);
            }
        });
        View view6 = (View) finder.findRequiredView(source, R.id.picture_tv_ok, "field 'picture_tv_ok' and method 'selectActive'");
        target.picture_tv_ok = (TextView) finder.castView(view6, R.id.picture_tv_ok, "field 'picture_tv_ok'");
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectActive(p0);
            }
        });
    }

    @Override
    public void reset(T target) {
        // Nulls every bound view so the fragment does not hold the destroyed view tree. Code
        // running after reset must not touch these fields.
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
