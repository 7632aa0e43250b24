package com.cloud.photography.app.modle;

import xiaofei.library.datastorage.annotation.ClassId;
import xiaofei.library.datastorage.annotation.ObjectId;

/**
 * Stored objects are keyed by fileName, so saving the same file name again replaces the earlier
 * entry.
 */
@ClassId(CameraImg.CLASS_ID)
public class CameraImg {
    public final static String CLASS_ID = "CameraImg";

    //file name
    @ObjectId
    private String fileName;

    public int getActiveId() {
        return activeId;
    }

    public void setActiveId(int activeId) {
        this.activeId = activeId;
    }

    //activity id
    private int activeId;


    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


}
