/*
 * Watermark placement read from JSON with Gson: x, y and width as floats, an int width-to-height
 * ratio pair, and the image address.
 */
package com.cloud.photography.app.modle;

import com.google.gson.annotations.SerializedName;

/**
 * 相册水印：位置和宽度是相对于图片的比例
 */
public class Watermark {
    @SerializedName("Xaxis")
    private float xaxis;
    @SerializedName("Yaxis")
    private float yaxis;
    private float width;
    private int widthRatio;
    private int heightRatio;
    private String watermarkURL;

    public float getXaxis() {
        return xaxis;
    }

    public float getYaxis() {
        return yaxis;
    }

    public float getWidth() {
        return width;
    }

    public int getWidthRatio() {
        return widthRatio;
    }

    public int getHeightRatio() {
        return heightRatio;
    }

    public String getWatermarkURL() {
        return watermarkURL;
    }
}
