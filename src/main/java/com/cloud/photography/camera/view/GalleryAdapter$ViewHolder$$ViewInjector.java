/*
 * Binds the six view fields of a gallery row holder to views found by id in the source, and clears
 * them again. inject looks up each id as a required view and casts it to the field's type, so a
 * layout missing any of the six ids fails during injection rather than when the row is bound.
 * reset nulls the same six fields.
 */
package com.cloud.photography.camera.view;

import android.view.View;

import butterknife.ButterKnife;

import com.cloud.photography.R;

public class GalleryAdapter$ViewHolder$$ViewInjector<T extends GalleryAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    public void inject(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.image1, "field 'image'");
        target.image = finder.castView(view, R.id.image1, "field 'image'");
        view = finder.findRequiredView(source, R.id.filename_field, "field 'filename'");
        target.filename = finder.castView(view, R.id.filename_field, "field 'filename'");
        view = finder.findRequiredView(source, R.id.dimension_field, "field 'dimension'");
        target.dimension = finder.castView(view, R.id.dimension_field, "field 'dimension'");
        view = finder.findRequiredView(source, R.id.date_field, "field 'date'");
        target.date = finder.castView(view, R.id.date_field, "field 'date'");
        view = finder.findRequiredView(source, R.id.upload, "field 'upload'");
        target.upload = finder.castView(view, R.id.upload, "field 'upload'");
        view = finder.findRequiredView(source, R.id.check, "field 'check'");
        target.check = finder.castView(view, R.id.check, "field 'check'");
    }

    /**
     * Nulls exactly the fields that inject set, so the holder no longer keeps the row's views.
     */
    public void reset(T target) {
        target.image = null;
        target.filename = null;
        target.dimension = null;
        target.date = null;
        target.upload = null;
        target.check = null;
    }
}
