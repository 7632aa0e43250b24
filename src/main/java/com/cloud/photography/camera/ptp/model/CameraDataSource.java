/*
 * Pairs an object handle and ObjectInfo, which are fixed at construction, with three slots that
 * setters fill in later. The thumbnail, the decoded picture and the file bytes each read back null
 * until their setter has run, and each setter stores the reference it is given.
 */
package com.cloud.photography.camera.ptp.model;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * One camera object: its handle and info, its thumbnail, and once retrieved the picture and the
 * file's bytes.
 */
public class CameraDataSource {
    private final int objectHandle;
    private final ObjectInfo objectInfo;
    private Bitmap thumbBitmap;
    private Bitmap bitmap;
    /**
     * The buffer's position is whatever its producer left; ImgKit.saveByteBuffer2File writes from
     * a rewound duplicate, so the position does not matter there.
     */
    private ByteBuffer byteBuffer;

    public CameraDataSource(int objectHandle, ObjectInfo objectInfo) {
        this.objectHandle = objectHandle;
        this.objectInfo = objectInfo;
    }

    public int getObjectHandle() {
        return objectHandle;
    }

    public ObjectInfo getObjectInfo() {
        return objectInfo;
    }

    public Bitmap getThumbBitmap() {
        return thumbBitmap;
    }

    public void setThumbBitmap(Bitmap thumbBitmap) {
        this.thumbBitmap = thumbBitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public ByteBuffer getByteBuffer() {
        return byteBuffer;
    }

    public void setByteBuffer(ByteBuffer byteBuffer) {
        this.byteBuffer = byteBuffer;
    }
}
