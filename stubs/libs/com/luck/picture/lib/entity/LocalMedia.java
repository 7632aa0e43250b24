// Stand-in for PictureSelector 2.2.x's LocalMedia (not served by any registry): only the members the app calls.
package com.luck.picture.lib.entity;

import java.io.Serializable;

/** One local image or video: its file path (or content Uri), MIME type and place in the grid. */
public class LocalMedia implements Serializable {
    private String path;
    private long duration;
    private int mimeType;
    private String pictureType;
    private int position;

    public LocalMedia(String path, long duration, int mimeType, String pictureType) {
        this.path = path;
        this.duration = duration;
        this.mimeType = mimeType;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public String getPictureType() {
        return pictureType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** This stand-in does no cropping, so no media is ever cut. */
    public boolean isCut() {
        return false;
    }

    /**
     * Always null here. The real LocalMedia returns the path stored after cropping.
     */
    public String getCutPath() {
        return null;
    }
}
