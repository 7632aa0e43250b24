package com.cloud.photography.app.base.webview;

/**
 * Callbacks from the page's web clients into the hosting screen.
 */
public interface IWebPageView {
    void startProgress(int newProgress);
    void showWebView();
    void hindWebView();
    void addJsListener();
    void hindProgressBar();
}
