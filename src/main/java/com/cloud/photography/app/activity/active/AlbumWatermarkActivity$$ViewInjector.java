/*
 * Binds the watermark activity's title, save button and sticker view from the given source,
 * failing when any of them is missing, and sends clicks on the save, back and upload views to
 * finishAty through debouncing listeners. reset clears only the three bound fields and leaves the
 * listeners attached.
 */
package com.cloud.photography.app.activity.active;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

public class AlbumWatermarkActivity$$ViewInjector<T extends AlbumWatermarkActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mTitle = finder.castView(finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
    // The save button is looked up once, and that single view serves as both the mSave field and
    // the click target.
    view = finder.findRequiredView(source, R.id.right_btn, "field 'mSave' and method 'finishAty'");
    target.mSave = finder.castView(view, R.id.right_btn, "field 'mSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.finishAty(v);
      }
    });
    target.mStickerView = finder.castView(finder.findRequiredView(source, R.id.stickerView, "field 'mStickerView'"), R.id.stickerView, "field 'mStickerView'");
    // The back and upload views get no field; they are only found so that a listener can be
    // attached.
    view = finder.findRequiredView(source, R.id.left_btn, "method 'finishAty'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.finishAty(v);
      }
    });
    view = finder.findRequiredView(source, R.id.upload, "method 'finishAty'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.finishAty(v);
      }
    });
  }

  @Override public void reset(T target) {
    target.mTitle = null;
    target.mSave = null;
    target.mStickerView = null;
  }
}
