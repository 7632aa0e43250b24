package com.cloud.photography.camera.ptp.model;

/**
 * The PTP ObjectInfo dataset of one object (ISO 15740, GetObjectInfo).
 */
public class ObjectInfo {
    public int storageId;
    public int objectFormat;
    public int objectCompressedSize;
    public int thumbFormat;
    public int thumbCompressedSize;
    public int imagePixWidth;
    public int imagePixHeight;
    /**
     * In PTP, 0 means the object sits at the storage root.
     */
    public int parentObject;
    public String filename;
    /** "yyyyMMdd'T'HHmmss[.S]", or "" when the camera gives none. */
    public String captureDate;
    public String modificationDate;
}
