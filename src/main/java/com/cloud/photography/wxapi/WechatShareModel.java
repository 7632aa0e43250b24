/*
 * A mutable holder of share content: a share type number, title, description, thumbnail bytes and
 * link. Every field stays null or 0 until its setter runs.
 */
package com.cloud.photography.wxapi;

import java.io.Serializable;

/**
 * 微信分享内容，经 Bundle 传给分享页
 */
public class WechatShareModel implements Serializable {

    /** WechatShareTool.ShareType ordinal */
    private int shareType;
    private String title;
    private String description;
    /**
     * The setter stores the caller's array and the getter returns that same reference, so later
     * edits to the array show in the model.
     */
    private byte[] thumbData;
    private String url;

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public byte[] getThumbData() {
        return thumbData;
    }

    public void setThumbData(byte[] thumbData) {
        this.thumbData = thumbData;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
