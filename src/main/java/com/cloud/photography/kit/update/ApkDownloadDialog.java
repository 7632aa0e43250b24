/*
 * Inflates the download layout into a dialog and keeps its percentage text, size text and progress
 * bar in public fields, which the download handler updates directly on each progress message.
 */
package com.cloud.photography.kit.update;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cloud.photography.R;

/**
 * 它用于显示APK下载进度。
 */
public class ApkDownloadDialog extends Dialog {

  public TextView downloadProgressTextView;

  public TextView apkSizeTextView;

  public ProgressBar downloadProgressBar;

  public ApkDownloadDialog(Context context) {
    super(context);

    View contentView = LayoutInflater.from(context).inflate(R.layout.base_download_apk_dialog, null);
    setContentView(contentView);

    downloadProgressTextView = contentView.findViewById(R.id.downloadProgressTextView);
    apkSizeTextView = contentView.findViewById(R.id.apkSizeTextView);
    downloadProgressBar = contentView.findViewById(R.id.downloadProgressBar);

    // Back presses and outside touches do not cancel it; it closes only when code dismisses it.
    setCancelable(false);
  }

}
