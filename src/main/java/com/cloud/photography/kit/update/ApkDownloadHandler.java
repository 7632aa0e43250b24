/*
 * Runs an APK download for one activity and shows its progress. startDownload prepares a reused
 * HttpGetter to write into the activity's external cache directory, shows the dialog and starts
 * the fetch on a cached thread pool. The getter's listener runs on the worker thread and only
 * posts messages here, so handleMessage updates the dialog, starts the installer, or offers a
 * retry or browser download on the Handler's own thread. The activity is held weakly; once it is
 * gone or finishing, the next message cancels an active download and shuts the pool down.
 */
package com.cloud.photography.kit.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.format.Formatter;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApkDownloadHandler extends Handler {

  /**
   * the message indicates that the download of the APK is in progress.
   */
  private static final int WHAT_DOWNLOADING = 1;

  /**
   * the message indicates that the APK has been downloaded.
   */
  private static final int WHAT_DOWNLOADED = 2;

  /**
   * the message indicates that the download of the APK has failed.
   */
  private static final int WHAT_ERROR = 3;

  /**
   * the downloaded APK.
   */
  private static final String DOWNLOADED_APK = "mirrophotocloud.apk";

  /**
   * the WeakReference of Activity.
   */
  private WeakReference<Activity> ref;

  /**
   * the download URL of the APK.
   */
  private String url;

  /**
   * the APK download handler.
   */
  private HttpGetter httpGetter;

  /**
   * the download APK dialogue.
   */
  private ApkDownloadDialog apkDownloadDialog;

  /**
   * the ExecutorService of the thread pool.
   */
  private ExecutorService mExecutorService;

  public ApkDownloadHandler(Activity activity, String url) {
    super();
    this.ref = new WeakReference<>(activity);
    this.url = url;
  }

  @Override
  public void handleMessage(Message msg) {
    // A message that arrives with no getter has nothing to show, so only the pool is released.
    if (httpGetter == null) {
      shutDownExecutor();
      return;
    }
    final Activity activity = ref.get();
    if (activity == null || activity.isFinishing()) {
      // cancel() throws unless the getter is reading or paused, hence this state check.
      if (httpGetter.state == HttpGetter.STATE_READING || httpGetter.state == HttpGetter.STATE_PAUSED) {
        httpGetter.cancel();
      }
      shutDownExecutor();
      return;
    }
    switch (msg.what) {
      case WHAT_DOWNLOADING:
        // size is the Content-Length, -1 when the server gives none; then only the bytes read are
        // shown. Example: 1,500,000 of 3,000,000 bytes gives 1,500,000 * 100L / 3,000,000 = 50 %;
        // the long literal keeps readBytes * 100 from overflowing int.
        if (httpGetter.size >= 0) {
          int downloadProgress = (int) (httpGetter.readBytes * 100L / httpGetter.size);
          apkDownloadDialog.downloadProgressTextView.setText(downloadProgress + " %");
          apkDownloadDialog.apkSizeTextView.setText(Formatter.formatFileSize(activity, httpGetter.readBytes) + " / " + Formatter.formatFileSize(activity, httpGetter.size));
          apkDownloadDialog.downloadProgressBar.setProgress(downloadProgress);
        } else {
          apkDownloadDialog.downloadProgressTextView.setText("");
          apkDownloadDialog.apkSizeTextView.setText(Formatter.formatFileSize(activity, httpGetter.readBytes));
          apkDownloadDialog.downloadProgressBar.setProgress(0);
        }
        break;
      case WHAT_DOWNLOADED:
        if (apkDownloadDialog.isShowing()) {
          apkDownloadDialog.dismiss();
        }
        install(activity, httpGetter.file);
        break;
      case WHAT_ERROR:
        if (apkDownloadDialog.isShowing()) {
          apkDownloadDialog.dismiss();
        }
        // A failure after cancel() finds the state CANCELLED, so the prompt appears only for
        // errors raised while reading.
        if (httpGetter.state == HttpGetter.STATE_READING) {
          new AlertDialog.Builder(activity)
                  .setMessage("下载失败")
                  .setPositiveButton("重新下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      startDownload();
                    }
                  })
                  .setNegativeButton("去浏览器下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      try {
                        // Hands the download URL to any app that handles ACTION_VIEW; if none
                        // does, the exception is printed and ignored.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                      } catch (Exception e) {
                        e.printStackTrace();
                      }
                    }
                  })
                  .setCancelable(false)
                  .show();
        }
        // The pool is shut down right after the prompt is shown; a retry from it builds a new pool
        // in startDownload.
        shutDownExecutor();
        break;
      default:
        break;
    }
  }

  /**
   * start downloading APK.
   */
  public void startDownload() {
    Activity activity = ref.get();
    if (activity == null || activity.isFinishing()) {
      return;
    }
    if (httpGetter == null) {
      httpGetter = new HttpGetter();
    }
    // reset() returns the getter to INIT, which getFile requires, and clears url and file, so both
    // must be set again afterwards.
    httpGetter.reset();
    httpGetter.url = url;
    httpGetter.file = new File(activity.getExternalCacheDir(), DOWNLOADED_APK);
    httpGetter.stateChangeListener = new ApkDownloadStateChangeListener();
    if (apkDownloadDialog == null) {
      apkDownloadDialog = new ApkDownloadDialog(activity);
      // The dialog is built once and reused; cancelling it stops the getter and deletes the
      // partial file.
      apkDownloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
          httpGetter.cancel();
          if (httpGetter.file != null && httpGetter.file.isFile()) {
            httpGetter.file.delete();
          }
        }
      });
    }
    if (!apkDownloadDialog.isShowing()) {
      apkDownloadDialog.show();
    }
    // A pool shut down by an earlier error or closed activity takes no new tasks, so a fresh one
    // is made.
    if (mExecutorService == null || mExecutorService.isShutdown()) {
      mExecutorService = Executors.newCachedThreadPool();
    }
    // append is false, so the fixed-name file is truncated and each download replaces the previous
    // one.
    httpGetter.getFile(mExecutorService, false);
  }

  /**
   * 关闭ExecutorService。
   */
  private void shutDownExecutor() {
    if (mExecutorService != null && !mExecutorService.isShutdown()) {
      mExecutorService.shutdown();
    }
  }

  /**
   * install the APK.
   *
   * @param context the context.
   * @param file the downloaded APK.
   */
  private static void install(Context context, File file) {
    // Sets mode 644, readable by other apps; the process is not awaited, and a failure to start it
    // is ignored.
    String[] chmodExec = new String[]{"chmod", "644", file.getAbsolutePath()};
    ProcessBuilder chmodProcessBuilder = new ProcessBuilder(chmodExec);
    try {
      chmodProcessBuilder.start();
    } catch (IOException e) {
      // nothing to do
    }
    Intent intent = new Intent(Intent.ACTION_VIEW);
    Uri installUri;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      installUri = FileProvider.getUriForFile(context, "com.cloud.photography.fileprovider", file);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    } else {
      installUri = Uri.fromFile(file);
    }
    intent.setDataAndType(installUri, "application/vnd.android.package-archive");
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * Called on the download thread; each callback only posts a message, and handleMessage reads
   * progress from the getter itself, not from the message.
   */
  private final class ApkDownloadStateChangeListener implements HttpGetter.StateChangeListener {

    @Override
    public void onStart() {
      // nothing to do
    }

    @Override
    public void onReading(int length) {
      Message msg = obtainMessage(WHAT_DOWNLOADING);
      sendMessage(msg);
    }

    @Override
    public void onCompleted() {
      Message msg = obtainMessage(WHAT_DOWNLOADED);
      sendMessage(msg);
    }

    @Override
    public void onPause() {
      // nothing to do
    }

    @Override
    public void onResume() {
      // nothing to do
    }

    @Override
    public void onCancel() {
      // nothing to do
    }

    @Override
    public void onError(Throwable t) {
      Message msg = obtainMessage(WHAT_ERROR);
      sendMessage(msg);
    }

  }

}
