/*
 * Read-only holder of one pushed advertisement's content text.
 */
package com.cloud.photography.app.modle;

/**
 * 推送广告
 */
public class PushAds {
    private String content;

    public String getContent() {
        return content;
    }
}
