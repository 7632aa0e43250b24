/*
 * Read-only record of one album style: its id, a display name and a preview reference, each
 * exposed through a getter only.
 */
package com.cloud.photography.app.modle;

/**
 * 相册风格
 */
public class AlbumStyle {
    private int id;
    private String name;
    private String preview;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPreview() {
        return preview;
    }
}
