/*
 * Binds ActiveQrcodeActivity's title, QR image, QR title and QR container views. Taps on
 * qr_download go to downloadQr and taps on left_btn go to finishAty through debounced listeners;
 * reset nulls the four bound fields.
 */
package com.cloud.photography.app.activity.active;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cloud.photography.R;

public class ActiveQrcodeActivity$$ViewInjector<T extends com.cloud.photography.app.activity.active.ActiveQrcodeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mTitle = finder.castView(finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
    target.mQrImg = finder.castView(finder.findRequiredView(source, R.id.qr_img, "field 'mQrImg'"), R.id.qr_img, "field 'mQrImg'");
    target.mQrImgTitle = finder.castView(finder.findRequiredView(source, R.id.qr_img_title, "field 'mQrImgTitle'"), R.id.qr_img_title, "field 'mQrImgTitle'");
    // llQrCode is the container that downloadQr turns into a bitmap, so this id must wrap the
    // content to be saved.
    target.llQrCode = finder.castView(finder.findRequiredView(source, R.id.ll_qrCode, "field 'llQrCode'"), R.id.ll_qrCode, "field 'llQrCode'");
    View view;
    // Both clickable ids are bound for clicks only, with no field.
    view = finder.findRequiredView(source, R.id.qr_download, "method 'downloadQr'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.downloadQr();
        }
      });
    view = finder.findRequiredView(source, R.id.left_btn, "method 'finishAty'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.finishAty();
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners remain on their views.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mQrImg = null;
    target.mQrImgTitle = null;
    target.llQrCode = null;
  }
}
