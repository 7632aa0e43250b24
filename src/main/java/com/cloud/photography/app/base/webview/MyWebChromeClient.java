/*
 * Sends page loading progress and the page title to the hosting screen, and answers page file
 * inputs with a system image chooser. The constructor casts the given IWebPageView to
 * WebViewActivity, so any other implementation throws ClassCastException; that activity's mTitle
 * shows each received title. onShowFileChooser stores the page's callback and starts the chooser
 * for a result with request code FILECHOOSER_RESULTCODE_FOR_ANDROID_5. The activity must then pass
 * the picked Uri, or null, to onFileChosen, which answers and releases that callback.
 */
package com.cloud.photography.app.base.webview;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class MyWebChromeClient extends WebChromeClient {
    private IWebPageView mIWebPageView;
    private WebViewActivity mActivity;
    public MyWebChromeClient(IWebPageView iWebPageView){
        this.mIWebPageView = iWebPageView;
        mActivity = (WebViewActivity) mIWebPageView;
    }
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        mIWebPageView.startProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        mActivity.mTitle.setText(title);
        mActivity.mTitle.setGravity(Gravity.CENTER);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        openFileChooserImplForAndroid5(filePathCallback);
        // Returning true tells WebView that this client will deliver the result through
        // filePathCallback, so the page waits for onFileChosen.
        return true;
    }

    private ValueCallback<Uri[]> mUploadMessageForAndroid5;
    public static int FILECHOOSER_RESULTCODE = 1;
    public static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    /** Hands the picked file (null on cancel) to the page that opened the chooser. */
    public void onFileChosen(Uri uri) {
        if (mUploadMessageForAndroid5 != null) {
            mUploadMessageForAndroid5.onReceiveValue(uri == null ? null : new Uri[]{uri});
            // Clearing the callback makes any later onFileChosen call, such as a repeated result,
            // do nothing.
            mUploadMessageForAndroid5 = null;
        }
    }

    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        // Only the latest callback is kept; a second chooser request answers the earlier one
        // with no file and replaces it.
        onFileChosen(null);
        mUploadMessageForAndroid5 = uploadMsg;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "图片选择");

        // The request code sent here is the one the activity must check before routing the result
        // to onFileChosen.
        mActivity.startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }
}
