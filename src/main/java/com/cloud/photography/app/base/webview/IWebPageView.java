package com.cloud.photography.app.base.webview;

/**
 * Callbacks from the page's web clients into the hosting screen; the names hindWebView and
 * hindProgressBar are used as they stand.
 */
public interface IWebPageView {
    void startProgress(int newProgress);
    void showWebView();
    void hindWebView();
    void addJsListener();
    void hindProgressBar();
}
