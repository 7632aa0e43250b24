/*
 * Shows the page at the "url" extra in a WebView with JavaScript and DOM storage turned on. The
 * progress bar follows load progress through startProgress and hides at 100 or when the page
 * finishes. A load error on the main frame hides the WebView. When a "wechat_share" extra is
 * present, a share button opens ShareActivity with it. File-chooser results come back through
 * onActivityResult to the chrome client, and Back steps through the page history before leaving.
 */
package com.cloud.photography.app.base.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cloud.photography.R;
import com.cloud.photography.app.activity.active.ShareActivity;
import com.cloud.photography.app.base.BaseActivity;
import com.cloud.photography.kit.UIKit;

/**
 * 网页：extra "url"，有 "wechat_share" 时显示分享按钮。
 */
public class WebViewActivity extends BaseActivity implements IWebPageView {
    // Set from the page title by MyWebChromeClient.
    TextView mTitle;
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private MyWebChromeClient mChromeClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_page);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onInitView() {
        super.onInitView();
        mTitle = (TextView) findViewById(R.id.title);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        mWebView = (WebView) findViewById(R.id.webview);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The share button stays hidden unless the extra exists.
        if (mExtras.getSerializable("wechat_share") != null) {
            View share = findViewById(R.id.right_btn);
            share.setVisibility(View.VISIBLE);
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The same serializable is passed on under the same key, which ShareActivity
                    // reads back.
                    bundle.putSerializable("wechat_share", mExtras.getSerializable("wechat_share"));
                    UIKit.open(WebViewActivity.this, ShareActivity.class, bundle);
                }
            });
        }
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Kept in a field because onActivityResult must hand the chosen file back to this same
        // client.
        mChromeClient = new MyWebChromeClient(this);
        mWebView.setWebChromeClient(mChromeClient);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each finished page hides the bar and shows the WebView again, so a view hidden
                // by an earlier error reappears after a later load succeeds.
                hindProgressBar();
                showWebView();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors on subresources such as images leave the page visible; only a failed main
                // document hides it.
                if (request.isForMainFrame()) {
                    hindWebView();
                }
            }
        });
        addJsListener();
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        // String.valueOf turns a missing url into the text "null", and that text is what gets
        // loaded.
        mWebView.loadUrl(String.valueOf(mExtras.getString("url")));
    }

    @Override
    public void startProgress(int newProgress) {
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setProgress(newProgress);
        // At 100 the bar is hidden right after being shown, so a finished load leaves no bar on
        // screen.
        if (newProgress >= 100) {
            hindProgressBar();
        }
    }

    @Override
    public void showWebView() {
        mWebView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hindWebView() {
        mWebView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void addJsListener() {
        // Pages call window.injectedObject.downloadImg(fileName, src).
        mWebView.addJavascriptInterface(new MyJavascriptInterface(this), "injectedObject");
    }

    @Override
    public void hindProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code belongs to the chrome client's file chooser, and every other
        // result is ignored here.
        if (requestCode != MyWebChromeClient.FILECHOOSER_RESULTCODE_FOR_ANDROID_5 || mChromeClient == null) {
            return;
        }
        // A cancelled pick, or a result with no data, passes null instead of a Uri.
        mChromeClient.onFileChosen(resultCode == RESULT_OK && data != null ? data.getData() : null);
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView's history first and closes the screen only when no earlier page
        // is left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the activity finishes its own teardown.
        mWebView.destroy();
        super.onDestroy();
    }
}
