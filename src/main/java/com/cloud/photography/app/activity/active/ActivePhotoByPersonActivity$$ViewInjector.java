/*
 * Binds the photo-by-person screen's title, grid, empty view, error text and swipe-refresh layout
 * to their fields by resource id, and routes debounced clicks on the left button to back(). Each
 * lookup is required, so the layout must hold all six ids; reset nulls the five stored fields.
 */
package com.cloud.photography.app.activity.active;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

public class ActivePhotoByPersonActivity$$ViewInjector<T extends ActivePhotoByPersonActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gridview, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.emptyView, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.errorText, "field 'mErrorText'");
    target.mErrorText = finder.castView(view, R.id.errorText, "field 'mErrorText'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mRefreshLayout'");
    // The left button is only a click target, so it is looked up but never stored in a field.
    view = finder.findRequiredView(source, R.id.left_btn, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override public void reset(T target) {
    target.mTitle = null;
    target.mGridView = null;
    target.mEmptyView = null;
    target.mErrorText = null;
    target.mRefreshLayout = null;
  }
}
