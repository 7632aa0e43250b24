package com.cloud.photography.camera.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cloud.photography.R;
import com.lid.lib.LabelImageView;

/**
 * Binds ViewHolder fields for ButterKnife.inject; every lookup is required, so a row layout
 * missing any of these ids fails at injection.
 */
public class GalleryAdapter$ViewHolder$$ViewInjector<T extends GalleryAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    public void inject(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each view is found first, then cast to the field's declared type.
        view = (View) finder.findRequiredView(source, R.id.image1, "field 'image'");
        target.image = (LabelImageView) finder.castView(view, R.id.image1, "field 'image'");
        view = (View) finder.findRequiredView(source, R.id.filename_field, "field 'filename'");
        target.filename = (TextView) finder.castView(view, R.id.filename_field, "field 'filename'");
        view = (View) finder.findRequiredView(source, R.id.dimension_field, "field 'dimension'");
        target.dimension = (TextView) finder.castView(view, R.id.dimension_field, "field 'dimension'");
        view = (View) finder.findRequiredView(source, R.id.date_field, "field 'date'");
        target.date = (TextView) finder.castView(view, R.id.date_field, "field 'date'");
        view = (View) finder.findRequiredView(source, R.id.upload, "field 'upload'");
        target.upload = (ImageView) finder.castView(view, R.id.upload, "field 'upload'");
        view = (View) finder.findRequiredView(source, R.id.check, "field 'check'");
        target.check = (TextView) finder.castView(view, R.id.check, "field 'check'");
    }

    /**
     * Clears every bound field so the holder no longer references views.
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
