/*
 * Read-only record of one personal album: its id, its name, a cover reference and a particulars
 * text, each exposed through a getter only.
 */
package com.cloud.photography.app.modle;

/**
 * 个人相册
 */
public class PersonalAlbum {
    private int id;
    private String name;
    private String cover;
    private String particulars;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getParticulars() {
        return particulars;
    }
}
