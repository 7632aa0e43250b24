/*
 * Contract between the camera screens and a connected camera. Session-wide events go to one
 * CameraListener, while each retrieval call reports to the listener passed with it. Listing
 * pictures is a chain in which each step feeds the next: retrieveStorages gives storage handles,
 * retrieveImageHandles lists the objects in one storage, retrieveImageInfo turns handles into
 * CameraDataSource items with thumbnails, and retrieveImage or retrieveRawImage fill those items
 * with full files.
 */
package com.cloud.photography.camera.ptp;

import android.graphics.Bitmap;

import com.cloud.photography.camera.ptp.model.CameraDataSource;
import com.cloud.photography.camera.ptp.model.LiveViewData;

import java.util.List;

/**
 * A connected camera. Requests run on the camera's worker thread; results come back through the
 * listeners.
 */
public interface Camera {

    /**
     * Events that are not tied to one request; onObjectAdded gives the handle and format of an
     * object that has appeared on the camera.
     */
    interface CameraListener {
        void onCameraStarted(Camera camera);

        void onCameraStopped(Camera camera);

        void onNoCameraFound();

        void onError(String message);

        void onPropertyChanged(int property, int value);

        void onPropertyStateChanged(int property, boolean enabled);

        void onPropertyDescChanged(int property, int[] values);

        void onLiveViewStarted();

        void onLiveViewData(LiveViewData data);

        void onLiveViewStopped();

        void onCapturedPictureReceived(int objectHandle, String filename, Bitmap thumbnail, Bitmap bitmap);

        void onBulbStarted();

        void onBulbExposureTime(int seconds);

        void onBulbStopped();

        void onFocusStarted();

        void onFocusEnded(boolean hasFocused);

        void onFocusPointsChanged();

        void onObjectAdded(int handle, int format);
    }

    /**
     * onStorageFound arrives once per storage and is followed by onAllStoragesFound; its handle is
     * the storageId for retrieveImageHandles, whose result comes back to onImageHandlesRetrieved
     * on this same interface.
     */
    interface StorageInfoListener {
        void onStorageFound(int handle, String label);

        void onAllStoragesFound();

        void onImageHandlesRetrieved(int[] handles);
    }

    interface RetrieveImageInfoListener {
        void onImageInfoRetrieved(List<CameraDataSource> images);
    }

    interface RetrieveImageListener {
        void onImageRetrieved(List<CameraDataSource> images);
    }

    interface RetrieveRawImageListener {
        void onRawImageRetrieved(List<CameraDataSource> images);
    }

    /**
     * Decoding scale in the sense of BitmapFactory inSampleSize: 2 gives half the width and
     * height.
     */
    void setCapturedPictureSampleSize(int sampleSize);

    void retrieveStorages(StorageInfoListener listener);

    /** objectFormat 0 means every format. */
    void retrieveImageHandles(StorageInfoListener listener, int storageId, int objectFormat);

    /** Info and thumbnail of each handle. */
    void retrieveImageInfo(RetrieveImageInfoListener listener, int[] handles);

    /** The JPEG of each source: bytes and a bitmap. */
    void retrieveImage(RetrieveImageListener listener, List<CameraDataSource> images);

    /** The RAW file of each source: bytes only. */
    void retrieveRawImage(RetrieveRawImageListener listener, List<CameraDataSource> images);

    /** Ends in CameraListener.onCapturedPictureReceived. */
    void retrievePicture(int objectHandle);

    String getDeviceName();

    boolean isLiveViewOpen();

    void getLiveViewPicture(LiveViewData reuse);
}
