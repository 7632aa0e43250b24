/*
 * Binds the iv_style field of AlbumStyleFragment to the required view with id iv_style and casts
 * it to the field's type. A missing view fails with a message naming the field, and reset nulls
 * the field again.
 */
package com.cloud.photography.app.fragment.active;

import android.view.View;

import butterknife.ButterKnife;

import com.cloud.photography.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class AlbumStyleFragment$$ViewInjector<T extends AlbumStyleFragment> implements ButterKnife.Injector<T> {
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    android.view.View view;
    view = finder.findRequiredView(source, R.id.iv_style, "field 'iv_style'");
    target.iv_style = finder.castView(view, R.id.iv_style, "field 'iv_style'");
  }

  public void reset(T target) {
    target.iv_style = null;
  }
}
