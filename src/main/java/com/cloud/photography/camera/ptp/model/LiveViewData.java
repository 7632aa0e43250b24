package com.cloud.photography.camera.ptp.model;

/**
 * One live view frame. The PTP camera here has no live view, so no frame is ever made.
 */
public class LiveViewData {
}
