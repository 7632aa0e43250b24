/*
 * Binds the service form's seven views into the activity and routes two clickable views, save and
 * cl_service_img, to onViewClicked. Each lookup goes by id in source, is cast to the field's type
 * and stored on target. reset nulls all seven fields and leaves the listeners in place.
 */
package com.cloud.photography.app.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class AddServiceActivity$$ViewInjector<T extends AddServiceActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        // Any id missing from the layout makes findRequiredView fail here with the quoted
        // description.
        view = finder.findRequiredView(source, R.id.service_name, "field 'mServiceName'");
        target.mServiceName = finder.castView(view, R.id.service_name, "field 'mServiceName'");
        view = finder.findRequiredView(source, R.id.service_price, "field 'mServicePrice'");
        target.mServicePrice = finder.castView(view, R.id.service_price, "field 'mServicePrice'");
        // The discount-price view fills mServiceDisPrice, the field the activity checks third and
        // parses as the current price.
        view = finder.findRequiredView(source, R.id.service_discount_price, "field 'mServiceDisPrice'");
        target.mServiceDisPrice = finder.castView(view, R.id.service_discount_price, "field 'mServiceDisPrice'");
        view = finder.findRequiredView(source, R.id.service_content, "field 'mServiceContent'");
        target.mServiceContent = finder.castView(view, R.id.service_content, "field 'mServiceContent'");
        view = finder.findRequiredView(source, R.id.service_img, "field 'mServiceImg'");
        target.mServiceImg = finder.castView(view, R.id.service_img, "field 'mServiceImg'");
        view = finder.findRequiredView(source, R.id.upload, "field 'mUpload'");
        target.mUpload = finder.castView(view, R.id.upload, "field 'mUpload'");
        view = finder.findRequiredView(source, R.id.save, "method 'onViewClicked'");
        // Both listeners pass the clicked view itself, so onViewClicked switches on its id to
        // choose between saving and picking an image.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.cl_service_img, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Only field references are cleared; the two click listeners remain on their views.
     */
    @Override public void reset(T target) {
        target.mTitle = null;
        target.mServiceName = null;
        target.mServicePrice = null;
        target.mServiceDisPrice = null;
        target.mServiceContent = null;
        target.mServiceImg = null;
        target.mUpload = null;
    }
}
