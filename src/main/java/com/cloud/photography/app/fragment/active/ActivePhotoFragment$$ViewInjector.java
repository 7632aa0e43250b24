/*
 * Binds the four view fields of ActivePhotoFragment to views found by id in the given source, and
 * clears them again. inject uses findRequiredView, so a missing id fails with a message naming the
 * field. castView then converts each view to the type of its field.
 */
package com.cloud.photography.app.fragment.active;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cloud.photography.R;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

public class ActivePhotoFragment$$ViewInjector<T extends ActivePhotoFragment> implements ButterKnife.Injector<T> {
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    android.view.View view;
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gridview, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.emptyView, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.errorText, "field 'mErrorText'");
    target.mErrorText = finder.castView(view, R.id.errorText, "field 'mErrorText'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mRefreshLayout'");
  }

  /**
   * Nulling the four fields drops the fragment's references to a view hierarchy that is being torn
   * down.
   */
  public void reset(T target) {
    target.mGridView = null;
    target.mEmptyView = null;
    target.mErrorText = null;
    target.mRefreshLayout = null;
  }
}
