/*
 * Callback interface that every SessionFragment implements. Through it the fragment is told about
 * camera start and stop, property values and their allowed values, focus and live view events, new
 * objects and received pictures. Each method maps to one kind of event.
 */
package com.cloud.photography.camera.view;

import android.graphics.Bitmap;

import com.cloud.photography.camera.ptp.Camera;
import com.cloud.photography.camera.ptp.model.LiveViewData;

/**
 * What a session screen is told about the camera by its SessionActivity.
 */
public interface SessionView {
    void enableUi(boolean enabled);

    void cameraStarted(Camera camera);

    void cameraStopped(Camera camera);

    void propertyChanged(int property, int value);

    void propertyDescChanged(int property, int[] values);

    void setCaptureBtnText(String text);

    void focusStarted();

    void focusEnded(boolean hasFocused);

    void liveViewStarted();

    void liveViewStopped();

    void liveViewData(LiveViewData data);

    void capturedPictureReceived(int objectHandle, String filename, Bitmap thumbnail, Bitmap bitmap);

    void objectAdded(int handle, int format);
}
